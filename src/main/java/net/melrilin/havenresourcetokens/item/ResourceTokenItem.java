/*
 * Resource token item that names itself after its configured resource and marks unset tokens in
 * its tooltip. For fluids the name comes from the entry's output fluid stack. For items it comes
 * from a display stack built from the stored id and data component. When the resource is not
 * configured or cannot be shown, the default item name is kept.
 */
package net.melrilin.havenresourcetokens.item;

import java.util.List;
import java.util.Optional;

import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ResourceTokenItem extends Item {
    public ResourceTokenItem(Properties properties) { super(properties); }

    @Override
    public Component getName(ItemStack stack) {
        // A token whose stored resource is not in the config keeps the plain item name.
        Optional<ResourceEntry> entry = ResourceTokenData.getEntry(stack);
        if (entry.isEmpty()) {
            return super.getName(stack);
        }

        if (entry.get().isFluid()) {
            return Component.translatable(
                    "item.havenresourcetokens.resource_token.named",
                    entry.get().createOutputFluidStack().getHoverName()
            ).withStyle(ChatFormatting.DARK_PURPLE);
        } else {
            // The display stack is built from the stored id and data component, not from the
            // entry. An id that is missing from the item registry gives an empty stack and falls
            // back to the default name.
            ItemStack display = ResourceTokenData.createDisplayStack(stack);
            if (!display.isEmpty()) {
                return Component.translatable(
                        "item.havenresourcetokens.resource_token.named",
                        display.getHoverName()
                ).withStyle(ChatFormatting.DARK_PURPLE);
            }
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Only tokens missing their resource keys get this line. A set token whose resource is no
        // longer configured shows no tooltip line.
        if (!ResourceTokenData.isSet(stack)) {
            tooltip.add(Component.translatable("tooltip.havenresourcetokens.unset").withStyle(ChatFormatting.GRAY));
        }
    }
}
