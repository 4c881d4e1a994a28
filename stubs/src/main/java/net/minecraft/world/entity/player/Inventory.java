// Stand-in of Minecraft's player Inventory: 36 main slots (0-8 hotbar) and the selected slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /**
     * Holds only the 36 main slots; the game's inventory also keeps armor and offhand lists.
     */
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    /** Merges into matching stacks, selected slot first, then fills empty slots; the passed stack shrinks. */
    public boolean add(ItemStack stack) {
        // Unlike the game, a creative player's leftover stack is not discarded.
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = pass == 0 ? -1 : 0; n < items.size() && !stack.isEmpty(); n++) {
                int i = n < 0 ? selected : n;
                ItemStack here = items.get(i);
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int move = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
                    if (move > 0) {
                        here.grow(move);
                        stack.shrink(move);
                    }
                } else if (pass == 1 && here.isEmpty()) {
                    int move = Math.min(stack.getCount(), getMaxStackSize(stack));
                    ItemStack put = stack.copy();
                    put.setCount(move);
                    items.set(i, put);
                    stack.shrink(move);
                }
            }
        }
        return stack.getCount() < before;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /**
     * Does nothing here, while the game counts each change.
     */
    @Override
    public void setChanged() {
    }
}
