/*
 * Client screen for the resource materializer menu. Each frame it draws a 176x166 panel cut from a
 * 288-wide sheet, then layers energy and fluid gauges, a progress arrow, a tank overlay and a
 * faint token hint in the empty token slot, all read from the menu's synced values. render records
 * the cursor position so keyPressed, which receives no coordinates, can hit-test the same regions.
 * Hovering a gauge shows compact amounts, or exact ones while Shift is held. Clicks or JEI key
 * bindings over the arrow area or the tank open JEI pages, and each of those paths first checks
 * that JEI is loaded.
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

import mezz.jei.api.recipe.RecipeType;

import net.melrilin.havenresourcetokens.block.ResourceMaterializerBlockEntity;
import net.melrilin.havenresourcetokens.compat.JEIHavenResourceTokensPlugin;
import net.melrilin.havenresourcetokens.compat.jei.JeiRuntimeHelper;
import net.melrilin.havenresourcetokens.compat.jei.MaterializerJeiRecipe;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.melrilin.havenresourcetokens.menu.ResourceMaterializerMenu;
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

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class ResourceMaterializerScreen extends AbstractContainerScreen<ResourceMaterializerMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("havenresourcetokens", "textures/gui/resource_materializer_gui.png");
    /**
     * The sheet is wider than the 176-pixel panel; the columns past the panel hold the fill strips
     * and the tank overlay that are copied onto it.
     */
    private static final int TEXTURE_WIDTH = 288;
    private static final int TEXTURE_HEIGHT = 166;
    /**
     * Gauge rectangles are in panel-relative pixels, and both the energy and fluid bars fill
     * upward from the bottom of their 70-pixel height.
     */
    private static final int ENERGY_X = 8;
    private static final int ENERGY_Y = 8;
    private static final int ENERGY_WIDTH = 15;
    private static final int ENERGY_HEIGHT = 70;
    /**
     * Top-left of the full energy strip on the sheet; a partly full bar copies only the lower part
     * of this strip.
     */
    private static final int ENERGY_TEXTURE_X = 177;
    private static final int ENERGY_TEXTURE_Y = 0;
    private static final int FLUID_X = 152;
    private static final int FLUID_Y = 6;
    private static final int FLUID_WIDTH = 15;
    private static final int FLUID_HEIGHT = 70;
    private static final int PROGRESS_X = 66;
    private static final int PROGRESS_Y = 33;
    private static final int PROGRESS_WIDTH = 23;
    private static final int PROGRESS_HEIGHT = 16;
    /**
     * Click and hover box for the recipe lookup: it extends 4 pixels beyond the 23x16 progress
     * arrow on every side (62 = 66 - 4, 31 = 23 + 8).
     */
    private static final int RECIPE_CLICK_X = 62;
    private static final int RECIPE_CLICK_Y = 29;
    private static final int RECIPE_CLICK_WIDTH = 31;
    private static final int RECIPE_CLICK_HEIGHT = 24;
    private static final int PROGRESS_TEXTURE_X = 192;
    private static final int PROGRESS_TEXTURE_Y = 0;
    private static final int FLUID_OVERLAY_TEXTURE_X = 216;
    private static final int FLUID_OVERLAY_TEXTURE_Y = 0;
    private static final int TITLE_CENTER_X = 93;
    private static final int TITLE_Y = 5;

    /**
     * Cursor position from the last render call, in screen coordinates, used by keyPressed for its
     * hit tests.
     */
    private int lastMouseX;
    private int lastMouseY;

    public ResourceMaterializerScreen(ResourceMaterializerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Only the left 176 columns of the sheet form the panel; imageWidth and imageHeight set
        // the area used for centring and for slot and region hit tests.
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The sheet size is passed so UVs are scaled against 288x166, and drawing imageWidth
        // columns from u=0 copies only the panel.
        graphics.blit(TEXTURE, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        this.renderEnergy(graphics);
        this.renderFluid(graphics);
        // The fluid must be drawn before the overlay so the overlay sits on top of it; the token
        // hint is drawn last.
        this.renderProgress(graphics);
        this.renderFluidOverlay(graphics);
        this.renderResourceTokenGhost(graphics);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Shortens a title containing " Resource Materializer", e.g. "Iron Resource Materializer"
        // becomes "Iron Materializer". Because super is not called, the default title and player
        // inventory labels are not drawn.
        String titleText = this.title.getString().replace(" Resource Materializer", " Materializer");
        graphics.drawString(this.font, titleText, TITLE_CENTER_X - this.font.width(titleText) / 2, TITLE_Y, 0x404040, false);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Stored before anything else so keyPressed hit-tests against the latest cursor position.
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;
        this.renderBackground(graphics, mouseX, mouseY, delta);
        super.render(graphics, mouseX, mouseY, delta);
        this.renderTooltip(graphics, mouseX, mouseY);
        // Drawn after the item tooltip so the gauge and recipe tooltips appear on top.
        this.renderBarTooltip(graphics, mouseX, mouseY);
    }

    private void renderEnergy(GuiGraphics graphics) {
        // An early return on a zero or negative maximum keeps the division below from dividing by
        // zero.
        if (this.menu.getMaxEnergy() <= 0 || this.menu.getEnergy() <= 0) return;

        // Long math keeps 70 * energy from overflowing int. Example: 25,000 of 100,000 RF gives
        // 70*25000/100000 = 17 pixels.
        int filled = (int)((long) ENERGY_HEIGHT * this.menu.getEnergy() / this.menu.getMaxEnergy());
        if (filled <= 0) return;

        int y = this.topPos + ENERGY_Y + ENERGY_HEIGHT - filled;
        // The bar is anchored at its bottom edge. Both the screen y and the sheet v start filled
        // pixels above that edge, so the lower part of the strip is shown.
        graphics.blit(TEXTURE, this.leftPos + ENERGY_X, y, ENERGY_TEXTURE_X, ENERGY_HEIGHT - filled, ENERGY_WIDTH, filled, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    private void renderFluid(GuiGraphics graphics) {
        FluidStack stack = this.menu.getFluidStack();
        if (stack.isEmpty() || this.menu.getFluidCapacity() <= 0) return;

        // Example: 4,000 of 16,000 mB gives 70*4000/16000 = 17 pixels. Amounts under capacity/70
        // round down to zero, and then nothing is drawn.
        int filled = FLUID_HEIGHT * this.menu.getFluidAmount() / this.menu.getFluidCapacity();
        if (filled <= 0) return;

        // The still texture of the fluid is looked up in the block atlas, so it can be drawn as an
        // atlas sprite.
        IClientFluidTypeExtensions fluidType = IClientFluidTypeExtensions.of(stack.getFluid());
        ResourceLocation stillTexture = fluidType.getStillTexture();
        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                .apply(stillTexture);

        int color = fluidType.getTintColor();
        // The tint is unpacked as ARGB bytes into 0-1 floats.
        float alpha = ((color >> 24) & 0xFF) / 255.0F;
        float red = ((color >> 16) & 0xFF) / 255.0F;
        float green = ((color >> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;

        // An alpha byte of 0 is treated as fully opaque, so a tint given without an alpha byte
        // still shows the fluid.
        if (alpha <= 0.0F) {
            alpha = 1.0F;
        }

        // The shader colour tints the tiled sprite and is reset to white afterwards, so later
        // draws are not tinted.
        RenderSystem.setShaderColor(red, green, blue, alpha);
        this.renderTiledSprite(graphics, sprite, this.leftPos + FLUID_X, this.topPos + FLUID_Y + FLUID_HEIGHT - filled, FLUID_WIDTH, filled);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    // Draws the sprite in 16px tiles stacked from the bottom up.
    private void renderTiledSprite(GuiGraphics graphics, TextureAtlasSprite sprite, int x, int y, int width, int height) {
        // Example for height 17: the first pass draws a full tile at y+1 from texY 0, and the
        // second draws a 1-pixel sliver at y from texY 15. The partial top tile therefore uses the
        // bottom rows of the sprite.
        for (int drawn = 0; drawn < height; drawn += 16) {
            int drawHeight = Math.min(16, height - drawn);
            int drawY = y + height - drawn - drawHeight;
            int texY = drawHeight == 16 ? 0 : 16 - drawHeight;
            this.blitSpritePart(graphics, sprite, x, drawY, width, drawHeight, 0, texY);
        }
    }

    /**
     * Emits one textured quad. Pixel offsets within the 16-pixel sprite are divided by 16, because
     * getU and getV take a 0-1 fraction here. A 15-pixel width maps to 15/16 of the sprite, so the
     * sprite is cropped rather than stretched.
     */
    private void blitSpritePart(GuiGraphics graphics, TextureAtlasSprite sprite, int x, int y, int width, int height, int texX, int texY) {
        // The shader and texture are set before building the buffer because drawWithShader draws
        // with the current RenderSystem state.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, sprite.atlasLocation());
        Matrix4f matrix = graphics.pose().last().pose();

        float u0 = sprite.getU(texX / 16.0F);
        float u1 = sprite.getU((texX + width) / 16.0F);
        float v0 = sprite.getV(texY / 16.0F);
        float v1 = sprite.getV((texY + height) / 16.0F);

        // Vertices go bottom-left, bottom-right, top-right, top-left, each with position and UV
        // only, matching the POSITION_TEX format given to begin.
        BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        buffer.addVertex(matrix, x, y + height, 0.0F).setUv(u0, v1);
        buffer.addVertex(matrix, x + width, y + height, 0.0F).setUv(u1, v1);
        buffer.addVertex(matrix, x + width, y, 0.0F).setUv(u1, v0);
        buffer.addVertex(matrix, x, y, 0.0F).setUv(u0, v0);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
    }

    private void renderResourceTokenGhost(GuiGraphics graphics) {
        // Only shown while the token slot is empty: the token item is drawn at panel offset (44,
        // 33) at 35% alpha with blending on, and the colour and blend state are restored
        // afterwards.
        if (this.menu.getSlot(ResourceMaterializerBlockEntity.SLOT_TOKEN).hasItem()) return;

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.35F);
        graphics.renderItem(new ItemStack(ModItems.RESOURCE_TOKEN.get()), this.leftPos + 44, this.topPos + 33);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    private void renderFluidOverlay(GuiGraphics graphics) {
        // Drawn every frame, even with an empty tank, and after the fluid so it covers it.
        graphics.blit(TEXTURE, this.leftPos + FLUID_X, this.topPos + FLUID_Y, FLUID_OVERLAY_TEXTURE_X, FLUID_OVERLAY_TEXTURE_Y, FLUID_WIDTH, FLUID_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    private void renderProgress(GuiGraphics graphics) {
        if (this.menu.getMaxProgress() <= 0 || this.menu.getProgress() <= 0) return;

        // Example: progress 50 of 200 gives 23*50/200 = 5 pixels. The strip is copied from its
        // left edge, so the arrow grows rightward.
        int filled = PROGRESS_WIDTH * this.menu.getProgress() / this.menu.getMaxProgress();
        if (filled <= 0) return;

        graphics.blit(TEXTURE, this.leftPos + PROGRESS_X, this.topPos + PROGRESS_Y, PROGRESS_TEXTURE_X, PROGRESS_TEXTURE_Y, filled, PROGRESS_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    private void renderBarTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Shift switches both gauges from compact to exact figures and hides the hint line about
        // Shift.
        boolean details = hasShiftDown();

        // With JEI loaded, hovering the recipe box shows only its hint, and the method returns
        // before the gauge checks.
        if (ModList.get().isLoaded("jei") && this.isHovering(RECIPE_CLICK_X, RECIPE_CLICK_Y, RECIPE_CLICK_WIDTH, RECIPE_CLICK_HEIGHT, mouseX, mouseY)) {
            graphics.renderComponentTooltip(
                    this.font,
                    List.of(Component.translatable("tooltip.havenresourcetokens.show_recipes").withStyle(ChatFormatting.GRAY)),
                    mouseX,
                    mouseY
            );
            return;
        }

        if (this.isHovering(ENERGY_X, ENERGY_Y, ENERGY_WIDTH, ENERGY_HEIGHT, mouseX, mouseY)) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.literal(formatAmount(this.menu.getEnergy(), "RF", details)
                    + "/" + formatAmount(this.menu.getMaxEnergy(), "RF", details)));
            if (!details) {
                tooltip.add(Component.translatable("tooltip.havenresourcetokens.shift_details").withStyle(ChatFormatting.GRAY));
            }
            graphics.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
        }

        // The energy and fluid regions do not overlap, so at most one gauge tooltip is drawn per
        // frame.
        if (this.isHovering(FLUID_X, FLUID_Y, FLUID_WIDTH, FLUID_HEIGHT, mouseX, mouseY)) {
            FluidStack stack = this.menu.getFluidStack();
            List<Component> tooltip = new ArrayList<>();
            // An empty tank still gets the amount line, e.g. "0 mb/16K mb" for a 16,000 mB tank.
            if (!stack.isEmpty()) {
                tooltip.add(stack.getHoverName());
            }
            tooltip.add(Component.literal(
                    formatAmount(this.menu.getFluidAmount(), "mb", details) + "/" + formatAmount(this.menu.getFluidCapacity(), "mb", details)));
            if (!details) {
                tooltip.add(Component.translatable("tooltip.havenresourcetokens.shift_details").withStyle(ChatFormatting.GRAY));
            }
            graphics.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click on the arrow area opens the recipe list for this tier. If that returns
        // false, the click falls through to the tank check and then to normal slot handling.
        if (button == 0 && this.isHovering(RECIPE_CLICK_X, RECIPE_CLICK_Y, RECIPE_CLICK_WIDTH, RECIPE_CLICK_HEIGHT, mouseX, mouseY)) {
            if (this.showMaterializerRecipes()) {
                return true;
            }
        }

        FluidStack stack = this.menu.getFluidStack();
        if (this.isHovering(FLUID_X, FLUID_Y, FLUID_WIDTH, FLUID_HEIGHT, mouseX, mouseY) && !stack.isEmpty()) {
            // Over a non-empty tank, left click asks JEI for the fluid's recipes and right click
            // for its usages. Any other button, or a lookup that returns false, goes to the
            // superclass.
            if (button == 0 && showFluidRecipes(stack)) {
                return true;
            }
            if (button == 1 && showFluidUsages(stack)) {
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key is matched against JEI's own bindings by name, so keys the player has rebound
        // still work. The saved render position stands in for the cursor because key events carry
        // none.
        if (this.isHovering(RECIPE_CLICK_X, RECIPE_CLICK_Y, RECIPE_CLICK_WIDTH, RECIPE_CLICK_HEIGHT, this.lastMouseX, this.lastMouseY)
                && matchesKey("key.jei.showRecipe", keyCode, scanCode)) {
            if (this.showMaterializerRecipes()) {
                return true;
            }
        }

        FluidStack stack = this.menu.getFluidStack();
        if (this.isHovering(FLUID_X, FLUID_Y, FLUID_WIDTH, FLUID_HEIGHT, this.lastMouseX, this.lastMouseY) && !stack.isEmpty()) {
            if (matchesKey("key.jei.showRecipe", keyCode, scanCode) && showFluidRecipes(stack)) {
                return true;
            }
            if (matchesKey("key.jei.showUses", keyCode, scanCode) && showFluidUsages(stack)) {
                return true;
            }
        }

        // Keys not handled above, including the usual close and inventory keys, go to the
        // superclass.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private boolean showMaterializerRecipes() {
        // The isLoaded check short-circuits, so the JEI helper is not called when JEI is absent.
        return ModList.get().isLoaded("jei") && JeiRuntimeHelper.showRecipeType(getRecipeType(this.menu.getTier()));
    }

    private static RecipeType<MaterializerJeiRecipe> getRecipeType(MaterializerTier tier) {
        // The switch expression has no default, so it must cover every tier; a new
        // MaterializerTier constant without a case here fails to compile.
        return switch (tier) {
            case COPPER -> JEIHavenResourceTokensPlugin.COPPER_MATERIALIZING;
            case IRON -> JEIHavenResourceTokensPlugin.IRON_MATERIALIZING;
            case GOLD -> JEIHavenResourceTokensPlugin.GOLD_MATERIALIZING;
            case DIAMOND -> JEIHavenResourceTokensPlugin.DIAMOND_MATERIALIZING;
            case EMERALD -> JEIHavenResourceTokensPlugin.EMERALD_MATERIALIZING;
            case NETHERITE -> JEIHavenResourceTokensPlugin.NETHERITE_MATERIALIZING;
            case CREATIVE -> JEIHavenResourceTokensPlugin.CREATIVE_MATERIALIZING;
        };
    }

    private static boolean showFluidRecipes(FluidStack stack) {
        // Short-circuits like showMaterializerRecipes, so JEI code runs only with JEI loaded.
        return ModList.get().isLoaded("jei") && JeiRuntimeHelper.showFluidRecipes(stack);
    }

    private static boolean showFluidUsages(FluidStack stack) {
        return ModList.get().isLoaded("jei") && JeiRuntimeHelper.showFluidUsages(stack);
    }

    private static boolean matchesKey(String name, int keyCode, int scanCode) {
        // Scans all registered key mappings for one with this exact name whose current binding
        // matches the key or scan code. It returns false if no mapping has that name.
        for (KeyMapping keyMapping : Minecraft.getInstance().options.keyMappings) {
            if (name.equals(keyMapping.getName()) && keyMapping.matches(keyCode, scanCode)) {
                return true;
            }
        }
        return false;
    }

    private static String formatAmount(int value, String unit, boolean exact) {
        // Example: 12,500 RF reads "12,500 RF" when exact and "12.5K RF" when compact.
        return (exact ? formatExactAmount(value) : formatCompactAmount(value)) + " " + unit;
    }

    private static String formatExactAmount(int value) {
        // Locale.US fixes the grouping separator to a comma, whatever locale the player uses.
        return String.format(Locale.US, "%,d", value);
    }

    private static String formatCompactAmount(int value) {
        // Values below 1000, negatives included, print as plain integers. Any value that reaches
        // the loop is at least 1000, so the loop runs at least once and suffix never stays at -1.
        if (value < 1000) {
            return Integer.toString(value);
        }

        double amount = value;
        String[] suffixes = {"K", "M", "B"};
        int suffix = -1;
        // Divides by 1000 at most three times. B is the last suffix, so int max shows as "2.1B".
        // From 999.5 on, "%.0f" would print 1000, so 999999 moves on and shows "1.0M".
        while (amount >= 999.5 && suffix < suffixes.length - 1) {
            amount /= 1000.0;
            suffix++;
        }

        // Values of 100 or more, and whole values, drop the decimal: 150,000 gives "150K" and
        // 2,000,000 gives "2M", while 1,500 gives "1.5K".
        if (amount >= 100.0 || amount == Math.floor(amount)) {
            return String.format(Locale.US, "%.0f%s", amount, suffixes[suffix]);
        }
        return String.format(Locale.US, "%.1f%s", amount, suffixes[suffix]);
    }
}
