/*
 * Block item for one materializer tier whose tooltip shows that tier's energy capacity and
 * processing time from HavenConfig. The tier is fixed when the item is built, and each tooltip
 * call looks up its settings. Capacity is shortened with K, M or B, and time is converted from
 * ticks to seconds.
 */
package net.melrilin.havenresourcetokens.item;

import java.util.List;
import java.util.Locale;

import net.melrilin.havenresourcetokens.config.HavenConfig;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class MaterializerBlockItem extends BlockItem {
    /**
     * Chooses which tier settings the tooltip reads and whether capacity shows as unlimited.
     */
    private final MaterializerTier tier;

    public MaterializerBlockItem(Block block, Properties properties, MaterializerTier tier) {
        super(block, properties);
        this.tier = tier;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        HavenConfig.TierSettings settings = HavenConfig.getTierSettings(tier);
        // The creative tier prints the infinity sign instead of any configured capacity.
        addDetail(tooltip, "RF Capacity: ", tier.isCreative() ? "∞ RF" : compact(settings.energyCapacity()) + " RF", ChatFormatting.DARK_AQUA);
        addDetail(tooltip, "Speed: ", seconds(settings.ticks()) + "s", ChatFormatting.GOLD);
    }

    private static void addDetail(List<Component> tooltip, String label, String value, ChatFormatting color) {
        tooltip.add(Component.literal(label)
                .withStyle(color)
                .append(Component.literal(value).withStyle(ChatFormatting.GRAY)));
    }

    private static String seconds(int ticks) {
        // Divides by 20 ticks per second and keeps one decimal, so 50 ticks reads "2.5" and 40
        // reads "2.0". Locale.ROOT keeps the decimal mark a dot.
        return String.format(Locale.ROOT, "%.1f", ticks / 20.0D);
    }

    /**
     * Shortens to B, M or K with at most one decimal, so 2_500_000 becomes "2.5M" and 1_000_000
     * becomes "1M". Values under 1000, including negatives, print as they are. A value that would
     * round to "1000.0" takes the next suffix, so 999_999 becomes "1.0M".
     */
    private static String compact(int value) {
        // At the int maximum of 2_147_483_647 this gives 2.147483647, which prints "2.1B".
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
        // Only exact whole results drop the decimal, so 64_000 gives 64.0 and prints "64". 999_999
        // gives 0.999999, which is not whole, so it is rounded to "1.0" and keeps the ".0".
        if (value == Math.floor(value)) {
            return Integer.toString((int) value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
