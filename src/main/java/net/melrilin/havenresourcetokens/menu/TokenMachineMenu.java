/*
 * Builds the Token Machine menu: blank token slot, input slot, one slot per upgrade, then the
 * player inventory and the split int data slots. On the client, the block entity comes from the
 * position the server wrote when opening the menu. Tank contents are read from that block entity,
 * while the flush flag comes from the synced data.
 */
package net.melrilin.havenresourcetokens.menu;

import net.melrilin.havenresourcetokens.block.TokenMachineBlockEntity;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Token Machine menu. Slots 0 and 1 are the blank token and the input, 2 to 5 the upgrades. Data
 * index 7 tells whether the fluid may be flushed.
 */
public class TokenMachineMenu extends MachineMenu {

    /**
     * One y position per upgrade slot, indexed by the loop below, so it holds four entries.
     */
    private static final int[] UPGRADE_SLOT_Y = {8, 26, 44, 62};

    private final TokenMachineBlockEntity blockEntity;

    /**
     * Client side: the server sends the machine's position when it opens the menu.
     */
    public TokenMachineMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        // Eight values, so data index 7, the flush flag, exists on the client as well.
        this(containerId, inventory,
                (TokenMachineBlockEntity) inventory.player.level().getBlockEntity(extraData.readBlockPos()),
                new SimpleContainerData(8));
    }

    public TokenMachineMenu(int containerId, Inventory inventory, TokenMachineBlockEntity blockEntity, ContainerData data) {
        // The block entity's upgrade end index is given as the machine slot count, which covers
        // the slots added below in the same order.
        super(ModMenuTypes.TOKEN_MACHINE.get(), containerId, blockEntity, data, TokenMachineBlockEntity.SLOT_UPGRADE_END);
        this.blockEntity = blockEntity;

        addSlot(new SlotItemHandler(blockEntity.getItemHandler(), TokenMachineBlockEntity.SLOT_BLANK_TOKEN, 116, 33));
        addSlot(new SlotItemHandler(blockEntity.getItemHandler(), TokenMachineBlockEntity.SLOT_ITEM_INPUT, 62, 33));
        for (int i = 0; i < TokenMachineBlockEntity.UPGRADE_SLOT_COUNT; i++) {
            addSlot(new SlotItemHandler(blockEntity.getItemHandler(), TokenMachineBlockEntity.SLOT_UPGRADE_START + i, 152, UPGRADE_SLOT_Y[i]));
        }
        addPlayerInventory(inventory);
        addIntDataSlots();
    }

    public TokenMachineBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public FluidStack getFluidStack() {
        return blockEntity.getFluidTank().getFluid();
    }

    public boolean isFluidFlushEnabled() {
        // Any nonzero value counts as enabled.
        return data.get(7) != 0;
    }
}
