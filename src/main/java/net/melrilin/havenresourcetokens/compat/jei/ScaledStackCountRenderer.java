/*
 * Draws item stacks in JEI slots as the item icon with a stack count in the bottom-right corner,
 * abbreviating and shrinking large counts so they fit the 16-pixel slot. render draws the item,
 * then drawCount builds the text with formatCount and picks its size with getScale. Both tooltip
 * methods return the stack's own tooltip lines, built from the client's current level and player.
 */
package net.melrilin.havenresourcetokens.compat.jei;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.NotNull;

public class ScaledStackCountRenderer implements IIngredientRenderer<ItemStack> {
    /**
     * One shared instance serves every slot, since the renderer keeps no state; the private
     * constructor stops other instances being made.
     */
    public static final ScaledStackCountRenderer INSTANCE = new ScaledStackCountRenderer();

    private static final float COMPACT_SCALE = 0.75F;
    private static final float DEFAULT_SCALE = 1.0F;
    /**
     * Same value as COMPACT_SCALE, so three-digit counts and abbreviated counts such as "12K" draw
     * at the same size.
     */
    private static final float THREE_DIGIT_SCALE = 0.75F;
    private static final float COUNT_X_OFFSET = -1.0F;
    private static final float COUNT_Y_OFFSET = -1.0F;

    private ScaledStackCountRenderer() {
    }

    @Override
    public void render(GuiGraphics guiGraphics, ItemStack ingredient) {
        guiGraphics.renderItem(ingredient, 0, 0);
        drawCount(guiGraphics, ingredient.getCount());
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, ItemStack ingredient, TooltipFlag tooltipFlag) {
        var mc = Minecraft.getInstance();
        tooltip.addAll(ingredient.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, tooltipFlag));
    }

    @Override
    public @NotNull List<Component> getTooltip(ItemStack ingredient, @NotNull TooltipFlag tooltipFlag) {
        var mc = Minecraft.getInstance();
        return ingredient.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, tooltipFlag);
    }

    private static void drawCount(GuiGraphics guiGraphics, int count) {
        // A count of 1 or less draws no text, so single items show only their icon.
        if (count <= 1) {
            return;
        }

        String text = formatCount(count);
        Font font = Minecraft.getInstance().font;
        float scale = getScale(count);
        // Width and height are scaled before placement so the text's bottom-right corner sits one
        // pixel inside the slot edge; for count 250 at scale 0.75 the height is round(6.0) = 6,
        // giving y = 17 - 6 - 1 = 10.
        int scaledWidth = Math.round(font.width(text) * scale);
        int scaledHeight = Math.round(8.0F * scale);
        float x = 17.0F - scaledWidth + COUNT_X_OFFSET;
        float y = 17.0F - scaledHeight + COUNT_Y_OFFSET;

        PoseStack pose = guiGraphics.pose();
        // Push and pop keep the translation and scale from leaking into whatever JEI draws after
        // this slot.
        pose.pushPose();
        // The z offset of 200 places the text in front of the item model drawn just before.
        pose.translate(x, y, 200.0F);
        pose.scale(scale, scale, 1.0F);
        guiGraphics.drawString(font, text, 0, 0, 0xFFFFFF, true);
        pose.popPose();
    }

    /**
     * Abbreviation uses integer division, so it truncates rather than rounds: 1,999 gives "1K" and
     * 2,500,000 gives "2M"; the largest int gives "2B".
     */
    private static String formatCount(int count) {
        if (count < 1000) {
            return Integer.toString(count);
        }

        if (count < 1_000_000) {
            return (count / 1000) + "K";
        }

        if (count < 1_000_000_000) {
            return (count / 1_000_000) + "M";
        }

        return (count / 1_000_000_000) + "B";
    }

    /**
     * Thresholds: 1000 and above and 100 to 999 both get 0.75, anything below 100 draws at full
     * size.
     */
    private static float getScale(int count) {
        if (count >= 1000) {
            return COMPACT_SCALE;
        }

        if (count >= 100) {
            return THREE_DIGIT_SCALE;
        }

        return DEFAULT_SCALE;
    }
}
