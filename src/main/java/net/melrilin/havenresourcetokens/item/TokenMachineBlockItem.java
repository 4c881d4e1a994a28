/*
 * Block item for the token machine whose tooltip shows the machine's energy capacity and
 * processing time from HavenConfig's static fields. Capacity is shortened with K, M or B, and
 * ticks are converted to seconds, using helpers identical to the materializer block item's.
 */
package net.melrilin.havenresourcetokens.item;

import java.util.List;
import java.util.Locale;

import net.melrilin.havenresourcetokens.config.HavenConfig;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class TokenMachineBlockItem extends BlockItem {
    public TokenMachineBlockItem(Block block, Properties properties) { super(block, properties); }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // A capacity of zero or less makes the tooltip bake the config before reading these
        // fields.
        if (HavenConfig.tokenMachineEnergyCapacity <= 0) {
            HavenConfig.bake();
        }
        addDetail(tooltip, "RF Capacity: ", compact(HavenConfig.tokenMachineEnergyCapacity) + " RF", ChatFormatting.DARK_AQUA);
        addDetail(tooltip, "Speed: ", seconds(HavenConfig.tokenMachineTicks) + "s", ChatFormatting.GOLD);
    }

    private static void addDetail(List<Component> tooltip, String label, String value, ChatFormatting color) {
        tooltip.add(Component.literal(label)
                .withStyle(color)
                .append(Component.literal(value).withStyle(ChatFormatting.GRAY)));
    }

    private static String seconds(int ticks) {
        // At 20 ticks per second, 100 ticks prints "5.0" and 30 prints "1.5".
        return String.format(Locale.ROOT, "%.1f", ticks / 20.0D);
    }

    /**
     * 1_500 becomes "1.5K" and 64_000 becomes "64K". Values under 1000 print as they are. A value
     * that would round to "1000.0" takes the next suffix, so 999_999 becomes "1.0M".
     */
    private static String compact(int value) {
        // At the int maximum of 2_147_483_647 this prints "2.1B".
        if (value >= 999_950_000) {
            return formatDecimal(value / 1_000_000_000.0D) + "B";
        }
        if (value >= 999_950) {
            return formatDecimal(value / 1_000_000.0D) + "M";
        }
        if (value >= 1_000) {
            return formatDecimal(value / 1_000.0D) + "K";
        }
        return Integer.toString(value);
    }

    private static String formatDecimal(double value) {
        // 64_000 gives exactly 64.0 and prints "64", while 1_540 gives 1.54 and prints "1.5".
        if (value == Math.floor(value)) {
            return Integer.toString((int) value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
