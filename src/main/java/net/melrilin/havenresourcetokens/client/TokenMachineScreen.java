/*
 * Draws the token machine's container screen and handles input on its fluid tank. renderBg paints
 * the 176×166 panel from the left part of a 288×166 sheet whose right part holds the energy,
 * progress and tank-overlay sprites. It then draws the energy bar, the tiled fluid, the progress
 * arrow, the tank overlay and faded ghosts for empty slots. render stores the mouse position each
 * frame for keyPressed. Shift switches bar tooltips from compact to exact amounts, and clicks on a
 * filled tank either send a flush packet to the server or open JEI recipe or usage views.
 */
package net.melrilin.havenresourcetokens.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.melrilin.havenresourcetokens.block.TokenMachineBlockEntity;
import net.melrilin.havenresourcetokens.compat.jei.JeiRuntimeHelper;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.menu.TokenMachineMenu;
import net.melrilin.havenresourcetokens.network.FlushTokenMachineFluidPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class TokenMachineScreen extends AbstractContainerScreen<TokenMachineMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "havenresourcetokens",
            "textures/gui/token_machine_gui.png"
    );
    private static final ResourceLocation UPGRADE_GHOST_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "havenresourcetokens",
            "textures/gui/upgrade_slot.png"
    );

    /**
     * Sheet size passed to every blit of TEXTURE; the panel is only its left 176 pixels.
     */
    private static final int TEXTURE_WIDTH = 288;
    private static final int TEXTURE_HEIGHT = 166;

    private static final int ENERGY_X = 8;
    private static final int ENERGY_Y = 8;
    private static final int ENERGY_WIDTH = 15;
    private static final int ENERGY_HEIGHT = 70;
    /**
     * The bar sprite sits to the right of the panel on the same sheet.
     */
    private static final int ENERGY_TEXTURE_X = 177;
    private static final int ENERGY_TEXTURE_Y = 0;

    private static final int FLUID_X = 25;
    private static final int FLUID_Y = 8;
    private static final int FLUID_WIDTH = 15;
    private static final int FLUID_HEIGHT = 70;

    private static final int PROGRESS_X = 84;
    private static final int PROGRESS_Y = 32;
    private static final int PROGRESS_WIDTH = 23;
    private static final int PROGRESS_HEIGHT = 16;
    private static final int PROGRESS_TEXTURE_X = 192;
    private static final int PROGRESS_TEXTURE_Y = 0;
    private static final int FLUID_OVERLAY_TEXTURE_X = 216;
    private static final int FLUID_OVERLAY_TEXTURE_Y = 0;

    /**
     * The title is centred on x 93 rather than on the panel midpoint 88.
     */
    private static final int TITLE_CENTER_X = 93;
    private static final int TITLE_Y = 9;
    private static final int UPGRADE_SLOT_X = 152;
    /**
     * Four upgrade slots in one column, 18 pixels apart; the array length sets how many ghosts
     * renderUpgradeGhosts checks.
     */
    private static final int[] UPGRADE_SLOT_Y = {8, 26, 44, 62};
    /**
     * Last mouse position seen by render, reused by keyPressed, which receives no coordinates.
     */
    private int lastMouseX;
    private int lastMouseY;

    public TokenMachineScreen(TokenMachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The base class centres the panel from these sizes to compute leftPos and topPos.
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Fluid is drawn before the tank overlay so the overlay lands on top of it.
        guiGraphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        renderEnergy(guiGraphics);
        renderFluid(guiGraphics);
        renderProgress(guiGraphics);
        renderFluidOverlay(guiGraphics);
        renderBlankTokenGhost(guiGraphics);
        renderUpgradeGhosts(guiGraphics);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel; false draws the text without a shadow.
        guiGraphics.drawString(font, title, TITLE_CENTER_X - font.width(title) / 2, TITLE_Y, 0x404040, false);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        // Item tooltips come before the bar tooltips, and both run after super.render so they draw
        // over the slots.
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
        renderBarTooltip(guiGraphics, mouseX, mouseY);
    }

    private void renderEnergy(GuiGraphics guiGraphics) {
        // Returning early on a zero maximum avoids dividing by zero.
        if (menu.getMaxEnergy() <= 0 || menu.getEnergy() <= 0) {
            return;
        }

        // long math so large energy values do not overflow
        int height = (int) ((long) ENERGY_HEIGHT * menu.getEnergy() / menu.getMaxEnergy());
        // Small values truncate to zero; for example, 1 of 100 gives 70*1/100 = 0, and nothing is
        // drawn.
        if (height <= 0) {
            return;
        }

        // The bar fills upward. With 35 of 100 energy, the height is 24 (24.5 truncated), so it
        // starts at topPos + 54. The sprite is read from 46 pixels down, which keeps its bottom
        // aligned.
        int y = topPos + ENERGY_Y + ENERGY_HEIGHT - height;
        guiGraphics.blit(
                TEXTURE,
                leftPos + ENERGY_X, y,
                ENERGY_TEXTURE_X, ENERGY_TEXTURE_Y + ENERGY_HEIGHT - height,
                ENERGY_WIDTH, height,
                TEXTURE_WIDTH, TEXTURE_HEIGHT
        );
    }

    private void renderFluid(GuiGraphics guiGraphics) {
        FluidStack fluidStack = menu.getFluidStack();
        if (fluidStack.isEmpty() || menu.getFluidCapacity() <= 0) {
            return;
        }

        // Same scaling as the energy bar in int math: 500 of 4000 mb gives 70*500/4000 = 8 pixels.
        int height = FLUID_HEIGHT * menu.getFluidAmount() / menu.getFluidCapacity();
        if (height <= 0) {
            return;
        }

        // The fluid's still texture is looked up on the block atlas, where fluid sprites are
        // stitched.
        IClientFluidTypeExtensions fluidExtensions = IClientFluidTypeExtensions.of(fluidStack.getFluid());
        ResourceLocation stillTexture = fluidExtensions.getStillTexture();
        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                .apply(stillTexture);
        // The tint is ARGB; each byte is scaled to 0..1 for setShaderColor.
        int color = fluidExtensions.getTintColor();
        float alpha = (color >> 24 & 0xFF) / 255.0F;
        float red = (color >> 16 & 0xFF) / 255.0F;
        float green = (color >> 8 & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;
        // A tint with a zero alpha byte, such as 0x00FF8040, would draw nothing, so it is treated
        // as fully opaque.
        if (alpha <= 0.0F) {
            alpha = 1.0F;
        }

        RenderSystem.setShaderColor(red, green, blue, alpha);
        renderTiledSprite(guiGraphics, sprite, leftPos + FLUID_X, topPos + FLUID_Y + FLUID_HEIGHT - height, FLUID_WIDTH, height);
        // Resets the colour so later draws are not tinted with the fluid colour.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private void renderTiledSprite(GuiGraphics guiGraphics, TextureAtlasSprite sprite, int x, int y, int width, int height) {
        // Tiles 16-pixel rows from the bottom up. For height 40, the rows are 16 at y+24, 16 at
        // y+8 and 8 at y; the last row uses v = 8, the lower half of the sprite.
        for (int drawn = 0; drawn < height; drawn += 16) {
            int drawHeight = Math.min(16, height - drawn);
            int drawY = y + height - drawn - drawHeight;
            int u = 0;
            int v = drawHeight == 16 ? 0 : 16 - drawHeight;
            blitSpritePart(guiGraphics, sprite, x, drawY, width, drawHeight, u, v);
        }
    }

    private void blitSpritePart(GuiGraphics guiGraphics, TextureAtlasSprite sprite, int x, int y, int width, int height, int u, int v) {
        // The position-texture shader is set directly because this quad bypasses GuiGraphics; it
        // still applies the shader colour set by renderFluid.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, sprite.atlasLocation());
        Matrix4f pose = guiGraphics.pose().last().pose();
        // u and v are pixels on a 16-pixel sprite, turned into 0..1 fractions for getU and getV;
        // width 15 ends at 15/16 of the sprite.
        float minU = sprite.getU(u / 16.0F);
        float maxU = sprite.getU((u + width) / 16.0F);
        float minV = sprite.getV(v / 16.0F);
        float maxV = sprite.getV((v + height) / 16.0F);

        // Exactly four vertices are always added, so buildOrThrow has data to return.
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // Corners go bottom-left, bottom-right, top-right, top-left in screen space, with the
        // current pose applied.
        builder.addVertex(pose, x, y + height, 0.0F).setUv(minU, maxV);
        builder.addVertex(pose, x + width, y + height, 0.0F).setUv(maxU, maxV);
        builder.addVertex(pose, x + width, y, 0.0F).setUv(maxU, minV);
        builder.addVertex(pose, x, y, 0.0F).setUv(minU, minV);
        BufferUploader.drawWithShader(builder.buildOrThrow());
    }

    private void renderBlankTokenGhost(GuiGraphics guiGraphics) {
        // The ghost only shows while the blank token slot is empty.
        if (menu.getSlot(TokenMachineBlockEntity.SLOT_BLANK_TOKEN).hasItem()) {
            return;
        }

        RenderSystem.enableBlend();
        // Blending plus alpha 0.35 gives a faded hint; both are reset afterwards.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.35F);
        guiGraphics.renderItem(new ItemStack(ModItems.BLANK_TOKEN.get()), leftPos + 116, topPos + 33);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    private void renderUpgradeGhosts(GuiGraphics guiGraphics) {
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.35F);
        for (int index = 0; index < UPGRADE_SLOT_Y.length; index++) {
            // Menu slot indices for upgrades start at SLOT_UPGRADE_START and follow the
            // UPGRADE_SLOT_Y order.
            if (menu.getSlot(TokenMachineBlockEntity.SLOT_UPGRADE_START + index).hasItem()) {
                continue;
            }

            guiGraphics.blit(
                    UPGRADE_GHOST_TEXTURE,
                    leftPos + UPGRADE_SLOT_X,
                    topPos + UPGRADE_SLOT_Y[index],
                    0,
                    0,
                    16,
                    16,
                    16,
                    16
            );
        }
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    private void renderFluidOverlay(GuiGraphics guiGraphics) {
        // Drawn every frame, even when the tank is empty.
        guiGraphics.blit(
                TEXTURE,
                leftPos + FLUID_X,
                topPos + FLUID_Y,
                FLUID_OVERLAY_TEXTURE_X,
                FLUID_OVERLAY_TEXTURE_Y,
                FLUID_WIDTH,
                FLUID_HEIGHT,
                TEXTURE_WIDTH,
                TEXTURE_HEIGHT
        );
    }

    private void renderProgress(GuiGraphics guiGraphics) {
        // As with energy, a zero maximum is skipped. Width grows left to right: progress 30 of 60
        // gives 23*30/60 = 11 pixels.
        if (menu.getMaxProgress() <= 0 || menu.getProgress() <= 0) {
            return;
        }

        int width = PROGRESS_WIDTH * menu.getProgress() / menu.getMaxProgress();
        if (width <= 0) {
            return;
        }

        guiGraphics.blit(
                TEXTURE,
                leftPos + PROGRESS_X,
                topPos + PROGRESS_Y,
                PROGRESS_TEXTURE_X,
                PROGRESS_TEXTURE_Y,
                width,
                PROGRESS_HEIGHT,
                TEXTURE_WIDTH,
                TEXTURE_HEIGHT
        );
    }

    private void renderBarTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Shift swaps compact amounts for exact ones and drops the hint line.
        boolean details = hasShiftDown();
        if (isHovering(ENERGY_X, ENERGY_Y, ENERGY_WIDTH, ENERGY_HEIGHT, mouseX, mouseY)) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.literal(
                    formatAmount(menu.getEnergy(), "RF", details) + "/" + formatAmount(menu.getMaxEnergy(), "RF", details)
            ));
            if (!details) {
                tooltip.add(Component.translatable("tooltip.havenresourcetokens.shift_details").withStyle(ChatFormatting.GRAY));
            }
            guiGraphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
        }

        if (isHovering(FLUID_X, FLUID_Y, FLUID_WIDTH, FLUID_HEIGHT, mouseX, mouseY)) {
            FluidStack fluidStack = menu.getFluidStack();
            List<Component> tooltip = new ArrayList<>();
            if (!fluidStack.isEmpty()) {
                tooltip.add(fluidStack.getHoverName());
            }
            tooltip.add(Component.literal(
                    formatAmount(menu.getFluidAmount(), "mb", details) + "/" + formatAmount(menu.getFluidCapacity(), "mb", details)
            ));
            if (!details) {
                tooltip.add(Component.translatable("tooltip.havenresourcetokens.shift_details").withStyle(ChatFormatting.GRAY));
            }
            // The flush hint uses the same conditions that let a shift-left-click flush in
            // mouseClicked.
            if (menu.isFluidFlushEnabled() && !fluidStack.isEmpty()) {
                tooltip.add(Component.translatable("tooltip.havenresourcetokens.shift_click_flush"));
            }
            guiGraphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        FluidStack fluidStack = menu.getFluidStack();
        // Tank input only applies while the tank holds fluid; otherwise the click goes to the base
        // class.
        if (isHovering(FLUID_X, FLUID_Y, FLUID_WIDTH, FLUID_HEIGHT, mouseX, mouseY) && !fluidStack.isEmpty()) {
            // Shift plus left click asks the server to flush the tank at this block position and
            // consumes the click.
            if (button == 0 && hasShiftDown() && menu.isFluidFlushEnabled()) {
                PacketDistributor.sendToServer(new FlushTokenMachineFluidPacket(menu.getBlockEntity().getBlockPos()));
                return true;
            }

            // Without shift, left click opens recipes and right click opens usages. If JEI is
            // absent or shows nothing, the click falls through to the base class.
            if (!hasShiftDown() && button == 0 && showFluidRecipes(fluidStack)) {
                return true;
            }

            if (!hasShiftDown() && button == 1 && showFluidUsages(fluidStack)) {
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        FluidStack fluidStack = menu.getFluidStack();
        // keyPressed has no mouse position, so the one stored by render is used.
        if (isHovering(FLUID_X, FLUID_Y, FLUID_WIDTH, FLUID_HEIGHT, lastMouseX, lastMouseY) && !fluidStack.isEmpty()) {
            // Keys are matched by JEI's own key-mapping names, so the player's bindings for those
            // actions apply here.
            if (matchesKey("key.jei.showRecipe", keyCode, scanCode) && showFluidRecipes(fluidStack)) {
                return true;
            }

            if (matchesKey("key.jei.showUses", keyCode, scanCode) && showFluidUsages(fluidStack)) {
                return true;
            }
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private static boolean showFluidRecipes(FluidStack fluidStack) {
        // The helper is called only when a mod with id jei is loaded; otherwise false lets the
        // input fall through.
        return ModList.get().isLoaded("jei") && JeiRuntimeHelper.showFluidRecipes(fluidStack);
    }

    private static boolean showFluidUsages(FluidStack fluidStack) {
        return ModList.get().isLoaded("jei") && JeiRuntimeHelper.showFluidUsages(fluidStack);
    }

    private static boolean matchesKey(String name, int keyCode, int scanCode) {
        // Scans every registered key mapping on each call. Returns false when no mapping has the
        // name or its key does not match.
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            if (name.equals(mapping.getName()) && mapping.matches(keyCode, scanCode)) {
                return true;
            }
        }

        return false;
    }

    private static String formatAmount(int amount, String unit, boolean exact) {
        // Exact mode gives 1234567 as "1,234,567 RF"; compact mode gives "1.2M RF".
        return (exact ? formatExactAmount(amount) : formatCompactAmount(amount)) + " " + unit;
    }

    private static String formatExactAmount(int amount) {
        return String.format(Locale.US, "%,d", amount);
    }

    private static String formatCompactAmount(int amount) {
        // Values under 1000, negatives included, are printed as they are.
        if (amount < 1000) {
            return Integer.toString(amount);
        }

        double scaled = amount;
        String[] suffixes = {"K", "M", "B"};
        // Starts at -1, but any amount reaching here is at least 1000, so the loop runs at least
        // once before the index is used.
        int suffixIndex = -1;
        // Stops at "B". An int tops out around 2.1 billion, so B is never exceeded. From 999.5 on,
        // "%.0f" would print 1000, so such values move to the next suffix: 999999 shows "1.0M".
        while (scaled >= 999.5D && suffixIndex < suffixes.length - 1) {
            scaled /= 1000.0D;
            suffixIndex++;
        }

        // Whole numbers and values of 100 or more drop the decimal: 5000 shows "5K" and 250000
        // shows "250K", while 1500 shows "1.5K" and 12345 shows "12.3K".
        if (scaled >= 100.0D || scaled == Math.floor(scaled)) {
            return String.format(Locale.US, "%.0f%s", scaled, suffixes[suffixIndex]);
        }

        return String.format(Locale.US, "%.1f%s", scaled, suffixes[suffixIndex]);
    }
}
