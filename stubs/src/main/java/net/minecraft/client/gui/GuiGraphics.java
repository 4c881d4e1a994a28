// Stand-in of Minecraft's GuiGraphics: draws nothing, records every call in `draws` so a test can read it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import havenhost.ClientHost;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.IItemDecorator;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    /**
     * One recorded call. subject: texture (blit), colour (drawString), stack (renderItem*), line strings (tooltips).
     * x as passed; screenX/scale after the current pose.
     */
    public record Draw(String call, Object subject, int x, int height, float u, String text, float screenX, float scale) {}

    public final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    /** Host only: the recorded draws of one kind, e.g. "blit", "drawString", "renderItem", "renderComponentTooltip". */
    public List<Draw> draws(String call) { return draws.stream().filter(d -> d.call().equals(call)).toList(); }

    private void record(String call, Object subject, int x, int y, int height, float u, String text) {
        Matrix4f m = pose.last().pose();
        Vector3f at = m.transformPosition(x, y, 0, new Vector3f());
        draws.add(new Draw(call, subject, x, height, u, text, at.x, m.m00()));
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
        record("blit", atlasLocation, x, y, height, uOffset, null);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        record("drawString", color, x, y, font.lineHeight, 0, text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("renderItem", stack.copy(), x, y, 16, 0, null);
    }

    /** Records the stack and runs the item's registered decorators, as NeoForge does. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        // Only the count text is kept here, while Minecraft also draws the durability bar and the
        // cooldown overlay.
        record("renderItemDecorations", stack.copy(), x, y, 16, 0, stack.getCount() > 1 ? String.valueOf(stack.getCount()) : null);
        for (IItemDecorator decorator : ClientHost.decorators.getOrDefault(stack.getItem(), List.of())) decorator.render(this, font, stack, x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> tooltipLines, int mouseX, int mouseY) {
        List<String> lines = tooltipLines.stream().map(Component::getString).toList();
        record("renderComponentTooltip", lines, mouseX, mouseY, 0, 0, String.join("\n", lines));
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        // Always asks for the normal tooltip, while Minecraft uses the advanced one when advanced
        // item tooltips are turned on in the options.
        List<String> lines = stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        record("renderTooltip", lines, mouseX, mouseY, 0, 0, String.join("\n", lines));
    }
}
