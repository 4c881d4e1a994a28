/*
 * Pairs one configured resource with a materializer tier for JEI display. It derives the token
 * input, the item or fluid output scaled by the tier's output multiplier, and the RF cost scaled
 * by the tier's RF percent, reading HavenConfig on each call.
 */
package net.melrilin.havenresourcetokens.compat.jei;

import java.util.ArrayList;
import java.util.List;

import net.melrilin.havenresourcetokens.config.HavenConfig;
import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public class MaterializerJeiRecipe {
    private final ResourceEntry entry;
    private final MaterializerTier tier;

    public MaterializerJeiRecipe(ResourceEntry entry, MaterializerTier tier) {
        this.entry = entry;
        this.tier = tier;
    }

    public ResourceEntry getEntry() {
        return entry;
    }

    public MaterializerTier getTier() {
        return tier;
    }

    public ItemStack getToken() {
        return ResourceTokenData.createToken(entry);
    }

    public ItemStack getOutputDisplay() {
        if (!entry.isItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack output = entry.createOutputItemStack();
        if (!output.isEmpty()) {
            // Single-stack form: the scaled amount, capped at one max stack and raised to at least
            // 1.
            int count = Math.max(1, Math.min(output.getMaxStackSize(), entry.outputAmount() * getOutputMultiplier()));
            output.setCount(count);
        }

        return output;
    }

    public List<ItemStack> getOutputDisplayStacks() {
        List<ItemStack> outputs = new ArrayList<>();
        if (!entry.isItem()) {
            return outputs;
        }

        // Splits the scaled amount into stacks of at most the max stack size, up to nine stacks.
        // E.g. 200 of a 64-stack item gives 64, 64, 64 and 8.
        int remaining = entry.outputAmount() * getOutputMultiplier();
        ItemStack template = entry.createOutputItemStack();
        if (template.isEmpty()) {
            return outputs;
        }

        int maxStackSize = Math.max(1, template.getMaxStackSize());
        while (remaining > 0 && outputs.size() < 9) {
            int stackSize = Math.min(maxStackSize, remaining);
            ItemStack output = template.copy();
            output.setCount(stackSize);
            outputs.add(output);
            remaining -= stackSize;
        }

        return outputs;
    }

    public FluidStack getOutputFluid() {
        return entry.isFluid() ? entry.createFluidStack(entry.outputAmount() * getOutputMultiplier()) : FluidStack.EMPTY;
    }

    /**
     * Creative tiers cost nothing. Otherwise the cost is outputRf times rfPercent in long math,
     * divided by 100 and rounded up: 333 RF at 50 percent gives 166.5, shown as 167.
     */
    public int getEffectiveRfCost() {
        if (tier.isCreative()) {
            return 0;
        }

        long cost = ((long) entry.outputRf()) * HavenConfig.getTierSettings(tier).rfPercent();
        return (int) Math.max(0L, Math.ceil(cost / 100.0));
    }

    /**
     * Floored at 1, so a zero or negative configured multiplier still shows the base amount.
     */
    public int getOutputMultiplier() {
        return Math.max(1, HavenConfig.getTierSettings(tier).outputMultiplier());
    }
}
