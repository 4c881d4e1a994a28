/*
 * Builds the block for one materializer tier and wires it to a ResourceMaterializerBlockEntity.
 * The block keeps the tier it was constructed with and ticks the entity only on the server. It
 * opens the entity's menu, writing the block position into the open buffer so the client menu can
 * find the same entity. When the block is replaced by a different block, it drops the entity's
 * inventory.
 */
package net.melrilin.havenresourcetokens.block;

import com.mojang.serialization.MapCodec;

import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
 * One Resource Materializer tier. The block entity reads its numbers from the tier given here.
 */
public class ResourceMaterializerBlock extends BaseEntityBlock {

    /**
     * Set once per block instance, so each tier needs its own registered block instance.
     */
    private final MaterializerTier tier;

    public ResourceMaterializerBlock(Properties properties, MaterializerTier tier) {
        super(properties);
        this.tier = tier;
    }

    public MaterializerTier getTier() {
        return tier;
    }

    @Override
    protected MapCodec<ResourceMaterializerBlock> codec() {
        // The codec rebuilds a block from properties alone, so it reuses this instance's tier,
        // which the properties do not carry.
        return simpleCodec(properties -> new ResourceMaterializerBlock(properties, tier));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ResourceMaterializerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client. On the server, createTickerHelper yields a ticker only
        // when the requested type is the registered RESOURCE_MATERIALIZER type.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.RESOURCE_MATERIALIZER.get(),
                (tickLevel, pos, tickState, blockEntity) -> blockEntity.tickServer());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ResourceMaterializerBlockEntity materializer) {
            // The position written here is what ResourceMaterializerMenu's buffer constructor
            // reads back with readBlockPos, so both sides must agree on this one field.
            player.openMenu(materializer, buffer -> buffer.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Comparing blocks skips the drop when only the state of the same block changes. The
        // inventory is dropped before super.onRemove, while the block entity is still there to
        // read.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ResourceMaterializerBlockEntity materializer) {
            materializer.dropInventory();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
