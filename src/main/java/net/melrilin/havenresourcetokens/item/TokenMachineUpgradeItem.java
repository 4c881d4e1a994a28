/*
 * Token machine upgrade item that carries a fixed upgrade type and shows a tooltip for that type.
 * ModItems reads the type through getType to tell speed upgrades from energy upgrades. Each
 * tooltip line is a translated label followed by a translated value in its own color.
 */
package net.melrilin.havenresourcetokens.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class TokenMachineUpgradeItem extends Item {
    /**
     * Set once at construction, this type chooses the tooltip and decides which typed upgrade
     * checks the stack passes.
     */
    private final TokenMachineUpgradeType type;

    public TokenMachineUpgradeItem(TokenMachineUpgradeType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public TokenMachineUpgradeType getType() {
        return type;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (type == TokenMachineUpgradeType.SPEED) {
            // Speed upgrades get two lines: a gray speed label with a green value, then the RF
            // usage label and value in red.
            tooltip.add(Component.translatable("tooltip.havenresourcetokens.upgrade.speed.speed")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.translatable("tooltip.havenresourcetokens.upgrade.speed.speed_value").withStyle(ChatFormatting.GREEN)));
            tooltip.add(Component.translatable("tooltip.havenresourcetokens.upgrade.speed.rf_usage")
                    .withStyle(ChatFormatting.RED)
                    .append(Component.translatable("tooltip.havenresourcetokens.upgrade.speed.rf_usage_value").withStyle(ChatFormatting.RED)));
        } else if (type == TokenMachineUpgradeType.ENERGY) {
            // Energy upgrades get a single line, with a red RF usage label and a green value.
            tooltip.add(Component.translatable("tooltip.havenresourcetokens.upgrade.energy.rf_usage")
                    .withStyle(ChatFormatting.RED)
                    .append(Component.translatable("tooltip.havenresourcetokens.upgrade.energy.rf_usage_value").withStyle(ChatFormatting.GREEN)));
        }
    }
}
