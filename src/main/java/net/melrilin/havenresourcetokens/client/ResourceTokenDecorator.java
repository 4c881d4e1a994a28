/*
 * Draws the item a token stands for over the token's slot icon, at half size in the slot's
 * top-right quarter, and draws nothing when the display stack is empty.
 */
package net.melrilin.havenresourcetokens.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.IItemDecorator;

public class ResourceTokenDecorator implements IItemDecorator {
    @Override
    public boolean render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        ItemStack display = ResourceTokenData.createDisplayStack(stack);
        if (display.isEmpty()) {
            return false;
        }

        // Resets the shader colour so a leftover tint does not colour the small icon; the reset
        // after drawing leaves later draws white as well.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        PoseStack poseStack = guiGraphics.pose();
        poseStack.pushPose();
        // Shifts 8 px right and 200 in depth so the icon sits above the regular item. After
        // halving, the 16 px item covers x+8 to x+16 and y to y+8.
        poseStack.translate(xOffset + 8.0F, yOffset, 200.0F);
        poseStack.scale(0.5F, 0.5F, 0.5F);
        guiGraphics.renderItem(display, 0, 0);
        poseStack.popPose();

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        return false;
    }
}
