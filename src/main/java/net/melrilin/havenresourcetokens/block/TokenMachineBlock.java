/*
 * Builds the Token Machine block, which creates a TokenMachineBlockEntity and ticks it only on the
 * server. A right-click first offers the held item to the machine as an upgrade. If the machine
 * does not take it, the click falls through to useWithoutItem, which opens the menu with the block
 * position in the buffer. When the block is replaced by a different block, the inventory is
 * dropped.
 */
package net.melrilin.havenresourcetokens.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Token Machine block: ticks its block entity on the server, takes an upgrade from the player's hand
 * and otherwise opens the machine's menu, and drops the inventory when removed.
 */
public class TokenMachineBlock extends BaseEntityBlock {

    public TokenMachineBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<TokenMachineBlock> codec() {
        // The block has no per-instance fields, so the plain constructor is enough for the codec.
        return simpleCodec(TokenMachineBlock::new);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TokenMachineBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. On the server, the ticker is only created for the registered
        // TOKEN_MACHINE type.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.TOKEN_MACHINE.get(),
                (tickLevel, pos, tickState, blockEntity) -> blockEntity.tickServer());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the client this condition is always false, so the client also passes and reaches
        // useWithoutItem. On the server, SUCCESS ends the click only when insertUpgradeFromPlayer
        // reports that it took the item.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof TokenMachineBlockEntity machine
                && machine.insertUpgradeFromPlayer(player, hand)) {
            return ItemInteractionResult.SUCCESS;
        }
        // Passing lets the game go on to useWithoutItem, so a hand item that is not an upgrade
        // still opens the menu.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof TokenMachineBlockEntity machine) {
            // TokenMachineMenu's buffer constructor reads this position back to look up the block
            // entity on the client.
            player.openMenu(machine, buffer -> buffer.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change on the same block keeps the inventory. Dropping happens before
        // super.onRemove takes away the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof TokenMachineBlockEntity machine) {
            machine.dropInventory();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
