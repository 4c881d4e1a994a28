/*
 * Wraps one ResourceEntry as a JEI recipe and builds its display stacks from the entry on demand.
 * Each input getter returns an empty stack when the entry is not of its kind.
 */
package net.melrilin.havenresourcetokens.compat.jei;

import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public class TokenCreationJeiRecipe {
    private final ResourceEntry entry;

    public TokenCreationJeiRecipe(ResourceEntry entry) {
        this.entry = entry;
    }

    public ResourceEntry getEntry() {
        return entry;
    }

    public ItemStack getInputDisplay() {
        return entry.isItem() ? entry.createInputItemStack() : ItemStack.EMPTY;
    }

    public FluidStack getInputFluid() {
        return entry.isFluid() ? entry.createInputFluidStack() : FluidStack.EMPTY;
    }

    /**
     * The token stack comes from ResourceTokenData on each call; nothing is cached here.
     */
    public ItemStack getToken() {
        return ResourceTokenData.createToken(entry);
    }
}
