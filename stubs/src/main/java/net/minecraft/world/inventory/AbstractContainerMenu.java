// Stand-in of Minecraft's AbstractContainerMenu: slots, data slots, shift-click moves and server-to-client sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    /**
     * Never incremented here, while the game increments it on each full state send.
     */
    private int stateId;
    /** Host link: the client's copy of this server menu (set by ServerPlayer.openMenu), fed by broadcastChanges. */
    @Nullable
    public AbstractContainerMenu clientMenu;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    /**
     * Returns null for a menu without a type, where the game throws UnsupportedOperationException.
     */
    public MenuType<?> getType() {
        return menuType;
    }

    /**
     * Unlike the game, this does not assign the slot's index.
     */
    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        remoteData.add(0);
        return dataSlot;
    }

    public Slot getSlot(int slotId) {
        return slots.get(slotId);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Uses a fixed 8-block radius from the block centre, where the game measures to the block's
     * box against the player's interaction range plus a margin.
     */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    /** Only shift-clicks (QUICK_MOVE) are modelled: quickMoveStack repeats while it keeps moving the same item. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType != ClickType.QUICK_MOVE || slotId < 0 || (button != 0 && button != 1)) return;
        Slot slot = slots.get(slotId);
        if (!slot.mayPickup(player)) return;
        ItemStack moved = quickMoveStack(player, slotId);
        while (!moved.isEmpty() && slot.getItem().getItem() == moved.getItem()) moved = quickMoveStack(player, slotId);
    }

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int step = reverseDirection ? -1 : 1;
        if (stack.getMaxStackSize() > 1) {
            for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && i >= startIndex && i < endIndex; i += step) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (here.isEmpty() || !ItemStack.isSameItemSameComponents(stack, here)) continue;
                int move = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
                if (move > 0) {
                    stack.shrink(move);
                    here.grow(move);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && i >= startIndex && i < endIndex; i += step) {
            Slot slot = slots.get(i);
            if (!slot.getItem().isEmpty() || !slot.mayPlace(stack)) continue;
            ItemStack put = stack.copy();
            put.setCount(Math.min(stack.getCount(), slot.getMaxStackSize(stack)));
            stack.shrink(put.getCount());
            slot.setByPlayer(put);
            slot.setChanged();
            moved = true;
            break;
        }
        return moved;
    }

    /** Sends changed slots and data slots to the client copy; data goes as 16-bit values, as on the wire. */
    public void broadcastChanges() {
        sync(false);
    }

    public void broadcastFullState() {
        sync(true);
    }

    /**
     * Unlike the game, neither the carried stack nor menu listeners are synced here.
     */
    private void sync(boolean all) {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            ItemStack sent = remoteSlots.get(i);
            if (all || now.getCount() != sent.getCount() || !ItemStack.isSameItemSameComponents(now, sent)) {
                remoteSlots.set(i, now.copy());
                if (clientMenu != null) clientMenu.setItem(i, stateId, now.copy());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (all || value != remoteData.get(i)) {
                remoteData.set(i, value);
                if (clientMenu != null) clientMenu.setData(i, (short) value);
            }
        }
    }

    public void setItem(int slotId, int stateId, ItemStack stack) {
        getSlot(slotId).set(stack);
        this.stateId = stateId;
    }

    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    /**
     * Empty here; the game's version gives the carried stack back to the player or drops it.
     */
    public void removed(Player player) {
    }
}
