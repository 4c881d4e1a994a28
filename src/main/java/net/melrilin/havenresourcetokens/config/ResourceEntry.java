/*
 * Holds one validated resource and turns it into the item or fluid stacks that the rest of the mod
 * uses. Each stack creation looks the id up in the registry and returns an empty stack when the
 * kind does not match or the id resolves to air or the empty fluid. Item stacks get the optional
 * dataComp applied, read either as a component list such as
 * potion_contents={...},custom_data={...} or as a single SNBT compound. Only potion contents and
 * custom data are applied, and a parse error leaves the stack plain.
 */
package net.melrilin.havenresourcetokens.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public record ResourceEntry(
        ResourceKind kind,
        ResourceLocation id,
        int inputAmount,
        int creationRf,
        int outputAmount,
        int outputRf,
        String dataComp) {

    public boolean isItem() {
        return kind == ResourceKind.ITEM;
    }

    public boolean isFluid() {
        return kind == ResourceKind.FLUID;
    }

    /**
     * The amount is used as given, so createInputItemStack yields a count equal to inputAmount,
     * which is 512 for the defaults.
     */
    public ItemStack createItemStack(int amount) {
        if (!isItem()) {
            return ItemStack.EMPTY;
        }

        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == Items.AIR) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = new ItemStack(item, amount);
        applyDataComponents(stack);
        return stack;
    }

    public ItemStack createInputItemStack() {
        return createItemStack(inputAmount);
    }

    public ItemStack createOutputItemStack() {
        return createItemStack(outputAmount);
    }

    public FluidStack createFluidStack(int amount) {
        if (!isFluid()) {
            return FluidStack.EMPTY;
        }

        Fluid fluid = BuiltInRegistries.FLUID.get(id);
        if (fluid == Fluids.EMPTY) {
            return FluidStack.EMPTY;
        }

        return new FluidStack(fluid, amount);
    }

    public FluidStack createInputFluidStack() {
        return createFluidStack(inputAmount);
    }

    public FluidStack createOutputFluidStack() {
        return createFluidStack(outputAmount);
    }

    /**
     * Without dataComp only the item is compared, so any potion matches a potion entry that has no
     * dataComp. With dataComp, every component must equal those of a freshly built stack, so extra
     * components such as a custom name make the match fail.
     */
    public boolean matchesInput(ItemStack stack) {
        if (!isItem() || stack.isEmpty()) {
            return false;
        }

        ItemStack expected = createItemStack(1);
        if (expected.isEmpty()) {
            return false;
        }

        if (stack.getItem() != expected.getItem()) {
            return false;
        }

        return dataComp == null || ItemStack.isSameItemSameComponents(stack, expected);
    }

    /**
     * Never null, so ResourceConfig.find can compare with equals.
     */
    public String dataCompString() {
        return dataComp == null ? "" : dataComp;
    }

    private void applyDataComponents(ItemStack stack) {
        if (dataComp == null || dataComp.isBlank()) {
            return;
        }

        try {
            String value = dataComp.trim();
            // Square brackets around the whole string are stripped first. Text containing = that
            // does not start with { is read as a component list; anything else is parsed as one
            // compound.
            if (value.startsWith("[") && value.endsWith("]")) {
                value = value.substring(1, value.length() - 1).trim();
            }

            if (value.contains("=") && !value.startsWith("{")) {
                applyDataComponentList(stack, value);
                return;
            }

            CompoundTag tag = TagParser.parseTag(value);
            applyPotionContents(stack, tag);
            applyCustomData(stack, tag);
        } catch (Exception ignored) {
            // Bad NBT/component data should not prevent the resource entry from loading.
        }
    }

    /**
     * Parts with no key before = and unknown keys are skipped. A parse failure in one part throws
     * and stops later parts, while earlier parts stay applied.
     */
    private static void applyDataComponentList(ItemStack stack, String value) throws Exception {
        for (String part : splitDataComponents(value)) {
            int index = part.indexOf('=');
            if (index <= 0) {
                continue;
            }

            String key = part.substring(0, index).trim();
            String componentValue = part.substring(index + 1).trim();

            if ("potion_contents".equals(key) || "minecraft:potion_contents".equals(key)) {
                applyPotionContents(stack, TagParser.parseTag(componentValue));
            } else if ("custom_data".equals(key) || "minecraft:custom_data".equals(key)) {
                CustomData.set(DataComponents.CUSTOM_DATA, stack, TagParser.parseTag(componentValue));
            }
        }
    }

    /**
     * Splits on commas only at depth 0 and outside quotes, so
     * potion_contents={potion:"a"},custom_data={x:[1,2]} gives two parts. A quote preceded by a
     * backslash does not toggle quoting.
     */
    private static List<String> splitDataComponents(String value) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        boolean quoted = false;

        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' && (i == 0 || value.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            }

            if (quoted) {
                continue;
            }

            if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(value.substring(start, i).trim());
                start = i + 1;
            }
        }

        parts.add(value.substring(start).trim());
        return parts;
    }

    /**
     * For potion_contents={potion:"minecraft:strong_healing"}, the list path passes {potion:...},
     * which takes the third branch. An unregistered potion id leaves the stack unchanged.
     */
    private static void applyPotionContents(ItemStack stack, CompoundTag tag) {
        CompoundTag potionContents = null;

        if (tag.contains("potion_contents")) {
            potionContents = tag.getCompound("potion_contents");
        } else if (tag.contains("minecraft:potion_contents")) {
            potionContents = tag.getCompound("minecraft:potion_contents");
        } else if (tag.contains("potion")) {
            potionContents = tag;
        }

        if (potionContents == null || !potionContents.contains("potion")) {
            return;
        }

        ResourceLocation potionId = ResourceLocation.parse(potionContents.getString("potion"));
        BuiltInRegistries.POTION.getHolder(potionId)
                .ifPresent(holder -> stack.set(DataComponents.POTION_CONTENTS, new PotionContents(holder)));
    }

    private static void applyCustomData(ItemStack stack, CompoundTag tag) {
        CompoundTag customData = null;
        if (tag.contains("custom_data")) {
            customData = tag.getCompound("custom_data");
        } else if (tag.contains("minecraft:custom_data")) {
            customData = tag.getCompound("minecraft:custom_data");
        }

        // The compound is copied before it is stored, so the stack does not share the parsed tag;
        // an empty compound is not applied.
        if (customData != null && !customData.isEmpty()) {
            CustomData.set(DataComponents.CUSTOM_DATA, stack, customData.copy());
        }
    }
}
