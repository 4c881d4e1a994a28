package net.melrilin.havenresourcetokens.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Layout shared by both machine menus: the machine's slots come first, then the player inventory at
 * (8,84) and the hotbar at (8,142). Indices 0 to 5 of the block entity's data are progress, max
 * progress, energy, max energy, fluid amount and fluid capacity on both machines.
 */
public abstract class MachineMenu extends AbstractContainerMenu {

    protected final ContainerData data;
    private final BlockEntity machine;
    private final int machineSlots;

    protected MachineMenu(MenuType<?> type, int containerId, BlockEntity machine, ContainerData data, int machineSlots) {
        super(type, containerId);
        this.machine = machine;
        this.data = data;
        this.machineSlots = machineSlots;
    }

    protected void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    /**
     * Data slots reach the client as 16-bit values, so every int is sent as a low and a high half and
     * put together again on the client's data.
     */
    protected void addIntDataSlots() {
        for (int i = 0; i < data.getCount(); i++) {
            int index = i;
            addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return data.get(index) & 0xFFFF;
                }

                @Override
                public void set(int value) {
                    data.set(index, (data.get(index) & 0xFFFF0000) | (value & 0xFFFF));
                }
            });
            addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return data.get(index) >>> 16;
                }

                @Override
                public void set(int value) {
                    data.set(index, (data.get(index) & 0xFFFF) | (value << 16));
                }
            });
        }
    }

    /**
     * Machine slots go to the player inventory; player slots go to whichever machine slot accepts
     * the stack.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < machineSlots
                ? moveItemStackTo(stack, machineSlots, slots.size(), true)
                : moveItemStackTo(stack, 0, machineSlots, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(ContainerLevelAccess.create(machine.getLevel(), machine.getBlockPos()), player, machine.getBlockState().getBlock());
    }

    public int getProgress() {
        return data.get(0);
    }

    public int getMaxProgress() {
        return data.get(1);
    }

    public int getEnergy() {
        return data.get(2);
    }

    public int getMaxEnergy() {
        return data.get(3);
    }

    public int getFluidAmount() {
        return data.get(4);
    }

    public int getFluidCapacity() {
        return data.get(5);
    }
}
