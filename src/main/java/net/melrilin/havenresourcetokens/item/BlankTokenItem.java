/*
 * Blank token item whose tooltip shows how far a fill has progressed. It reads the filling
 * resource and amount that ResourceTokenData keeps in the stack's custom data.
 */
package net.melrilin.havenresourcetokens.item;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.NotNull;

public class BlankTokenItem extends Item {
    public BlankTokenItem(Properties properties) { super(properties); }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull Item.TooltipContext context, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        // This is empty when the stack has no filling keys, or when the stored kind, id and data
        // component no longer match a configured resource. Such a token gets no extra line.
        Optional<ResourceEntry> entry = ResourceTokenData.getFillingEntry(stack);
        if (entry.isEmpty()) {
            return;
        }

        ResourceEntry resource = entry.get();
        int current = ResourceTokenData.getFillingAmount(stack);
        String name = resource.isFluid()
                ? resource.createInputFluidStack().getHoverName().getString()
                : resource.createItemStack(1).getHoverName().getString();
        // Fluid amounts take an mb suffix, while item counts take none.
        String unit = resource.isFluid() ? "mb" : "";

        // Example: an item resource with 1500 of 64000 filled reads "Name 1,500/64,000" in gray.
        tooltip.add(Component.literal(name + " " + format(current) + unit + "/" + format(resource.inputAmount()) + unit)
                .withStyle(ChatFormatting.GRAY));
    }

    private static String format(int value) {
        // The US locale gives comma grouping whatever the player's locale is.
        return NumberFormat.getIntegerInstance(Locale.US).format(value);
    }
}
