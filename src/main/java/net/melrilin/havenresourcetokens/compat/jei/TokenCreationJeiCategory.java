/*
 * Defines the JEI category showing a resource entry turned into a token in the token machine: an
 * item resource slot (item entries only), a blank token input and the resulting token output over
 * a 144x78 background. draw layers the background, energy and fluid bars scaled against the
 * configured machine capacities, the fluid gauge overlay, a wall-clock-driven progress arrow and a
 * result label. getTooltip tests the mouse against the same region constants used for drawing and
 * slot layout, so moving a region means changing one constant for both.
 */
package net.melrilin.havenresourcetokens.compat.jei;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Locale;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.melrilin.havenresourcetokens.compat.JEIHavenResourceTokensPlugin;
import net.melrilin.havenresourcetokens.config.HavenConfig;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class TokenCreationJeiCategory implements IRecipeCategory<TokenCreationJeiRecipe> {
    private static final ResourceLocation BACKGROUND_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("havenresourcetokens",
                    "textures/gui/jei/jei_token_recipe.png");

    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("havenresourcetokens",
                    "textures/gui/token_machine_gui.png");

    /**
     * Size of the machine GUI sheet; every blit from GUI_TEXTURE passes these so its pixel u/v
     * offsets land on the right part of the sheet.
     */
    private static final int GUI_TEXTURE_WIDTH = 288;
    private static final int GUI_TEXTURE_HEIGHT = 166;

    private static final int BACKGROUND_WIDTH = 144;
    private static final int BACKGROUND_HEIGHT = 78;

    /**
     * The energy bar is drawn at (4,4), 15x70; its filled part is copied from column 177 of the
     * sheet. The fluid bar reuses BAR_WIDTH and BAR_HEIGHT.
     */
    private static final int ENERGY_X = 4;
    private static final int ENERGY_Y = 4;
    private static final int BAR_WIDTH = 15;
    private static final int BAR_HEIGHT = 70;
    private static final int ENERGY_TEXTURE_X = 177;
    private static final int ENERGY_TEXTURE_Y = 0;

    private static final int FLUID_X = 21;
    private static final int FLUID_Y = 4;
    private static final int FLUID_OVERLAY_TEXTURE_X = 216;
    private static final int FLUID_OVERLAY_TEXTURE_Y = 0;

    /**
     * Top-left corners of the 16x16 slots in category coordinates; getTooltip tests the same 16x16
     * boxes.
     */
    private static final int RESOURCE_SLOT_X = 58;
    private static final int RESOURCE_SLOT_Y = 19;
    private static final int TOKEN_SLOT_X = 112;
    private static final int TOKEN_SLOT_Y = 19;
    private static final int RESULT_SLOT_X = 83;
    private static final int RESULT_SLOT_Y = 55;
    /**
     * Horizontal center for the result label, drawn at y 43 just above the result slot at y 55.
     */
    private static final int RESULT_CENTER_X = 90;
    private static final int RESULT_TEXT_Y = 43;

    private static final int PROGRESS_X = 80;
    private static final int PROGRESS_Y = 18;
    private static final int PROGRESS_WIDTH = 23;
    private static final int PROGRESS_HEIGHT = 16;
    private static final int PROGRESS_TEXTURE_X = 192;
    private static final int PROGRESS_TEXTURE_Y = 0;

    /**
     * Built once from the token machine block's item and returned on every getIcon call.
     */
    private final IDrawable icon;

    public TokenCreationJeiCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableIngredient(
                VanillaTypes.ITEM_STACK,
                new ItemStack(ModBlocks.TOKEN_MACHINE.get())
        );
    }

    @Override
    public @NotNull RecipeType<TokenCreationJeiRecipe> getRecipeType() {
        return JEIHavenResourceTokensPlugin.TOKEN_CREATION;
    }

    @Override
    public @NotNull Component getTitle() {
        return Component.translatable("jei.havenresourcetokens.token_creation");
    }

    @Override
    public int getWidth() {
        return BACKGROUND_WIDTH;
    }

    @Override
    public int getHeight() {
        return BACKGROUND_HEIGHT;
    }

    @Override
    public @NotNull IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder,
                          TokenCreationJeiRecipe recipe,
                          @NotNull IFocusGroup focuses) {
        // Only item entries get a resource slot; fluid entries show their input only through the
        // fluid bar. The custom renderer lets large input counts fit the slot.
        if (recipe.getEntry().isItem()) {
            builder.addSlot(RecipeIngredientRole.INPUT, RESOURCE_SLOT_X, RESOURCE_SLOT_Y)
                    .addItemStack(recipe.getInputDisplay())
                    .setCustomRenderer(VanillaTypes.ITEM_STACK, ScaledStackCountRenderer.INSTANCE);
        }

        // The blank token input is the same for every recipe.
        builder.addSlot(RecipeIngredientRole.INPUT, TOKEN_SLOT_X, TOKEN_SLOT_Y)
                .addItemStack(new ItemStack(ModItems.BLANK_TOKEN.get()));

        builder.addSlot(RecipeIngredientRole.OUTPUT, RESULT_SLOT_X, RESULT_SLOT_Y)
                .addItemStack(recipe.getToken());
    }

    @Override
    public void draw(TokenCreationJeiRecipe recipe,
                     @NotNull IRecipeSlotsView recipeSlotsView,
                     @NotNull GuiGraphics guiGraphics,
                     double mouseX,
                     double mouseY) {
        // Order matters: the background first, bars over it, the gauge overlay after the fluid so
        // its markings sit on top, then the arrow and the label.
        drawBackground(guiGraphics);
        drawEnergy(guiGraphics, recipe);
        drawFluid(guiGraphics, recipe);
        drawFluidOverlay(guiGraphics);
        // The tick count is read from config on every frame rather than stored in the recipe.
        drawProgress(guiGraphics, HavenConfig.tokenMachineTicks, PROGRESS_X, PROGRESS_Y);

        drawCenteredString(guiGraphics,
                Component.translatable("jei.havenresourcetokens.result").getString(),
                RESULT_CENTER_X,
                RESULT_TEXT_Y,
                0x404040);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip,
                           @NotNull TokenCreationJeiRecipe recipe,
                           @NotNull IRecipeSlotsView recipeSlotsView,
                           double mouseX,
                           double mouseY) {
        // Regions are checked in order and the first match returns, so one hover adds one group of
        // lines. The energy tooltip appears even when the bar has no fill.
        if (isHovering(ENERGY_X, ENERGY_Y, BAR_WIDTH, BAR_HEIGHT, mouseX, mouseY)) {
            tooltip.add(Component.translatable(
                    "jei.havenresourcetokens.tooltip.rf_cost",
                    formatExact(recipe.getEntry().creationRf())
            ));
            return;
        }

        // For item entries the fluid gauge is empty; hovering it falls through, and as no later
        // region overlaps it, no line is added.
        if (isHovering(FLUID_X, FLUID_Y, BAR_WIDTH, BAR_HEIGHT, mouseX, mouseY) && recipe.getEntry().isFluid()) {
            FluidStack fluid = recipe.getInputFluid();
            tooltip.add(fluid.getHoverName());
            tooltip.add(Component.translatable(
                    "jei.havenresourcetokens.tooltip.fluid_cost",
                    formatExact(fluid.getAmount())
            ));
            return;
        }

        if (isHovering(PROGRESS_X, PROGRESS_Y, PROGRESS_WIDTH, PROGRESS_HEIGHT, mouseX, mouseY)) {
            tooltip.add(Component.translatable(
                    "jei.havenresourcetokens.tooltip.craft_time",
                    formatDuration(HavenConfig.tokenMachineTicks)
            ));
            return;
        }

        // The blank token slot's tooltip names the token it becomes, taken from the recipe's token
        // stack.
        if (isHovering(TOKEN_SLOT_X, TOKEN_SLOT_Y, 16, 16, mouseX, mouseY)) {
            tooltip.add(Component.translatable(
                    "jei.havenresourcetokens.tooltip.turns_into",
                    recipe.getToken().getHoverName()
            ));
            return;
        }

        if (isHovering(RESULT_SLOT_X, RESULT_SLOT_Y, 16, 16, mouseX, mouseY)) {
            tooltip.add(Component.translatable(
                    "jei.havenresourcetokens.tooltip.creates",
                    recipe.getToken().getHoverName()
            ));
            return;
        }

        // Matches setRecipe: the resource slot only exists for item entries, so the check on the
        // entry type comes first.
        if (recipe.getEntry().isItem() && isHovering(RESOURCE_SLOT_X, RESOURCE_SLOT_Y, 16, 16, mouseX, mouseY)) {
            tooltip.add(Component.translatable(
                    "jei.havenresourcetokens.tooltip.item_cost",
                    formatExact(recipe.getEntry().inputAmount())
            ));
        }
    }

    private void drawBackground(GuiGraphics guiGraphics) {
        guiGraphics.blit(BACKGROUND_TEXTURE,
                0, 0,
                0, 0,
                BACKGROUND_WIDTH, BACKGROUND_HEIGHT,
                BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
    }

    /**
     * The bar fills upward. With capacity 100,000 and cost 25,000, filled = 70 * 25,000 / 100,000
     * = 17, drawn at y 4 + 70 - 17 = 57 from source row 53, so the bottom 17 rows of the texture
     * show at the bottom of the bar.
     */
    private void drawEnergy(GuiGraphics guiGraphics, TokenCreationJeiRecipe recipe) {
        int max = getMaxTokenRfCost();
        int filled = getBarFill(recipe.getEntry().creationRf(), max);
        if (filled <= 0) {
            return;
        }

        int drawY = ENERGY_Y + BAR_HEIGHT - filled;
        int sourceY = ENERGY_TEXTURE_Y + BAR_HEIGHT - filled;
        guiGraphics.blit(GUI_TEXTURE,
                ENERGY_X, drawY,
                ENERGY_TEXTURE_X, sourceY,
                BAR_WIDTH, filled,
                GUI_TEXTURE_WIDTH, GUI_TEXTURE_HEIGHT);
    }

    private void drawFluid(GuiGraphics guiGraphics, TokenCreationJeiRecipe recipe) {
        if (!recipe.getEntry().isFluid()) {
            return;
        }

        FluidStack fluid = recipe.getInputFluid();
        // Same scaling as energy but against the fluid capacity; the y passed below puts the
        // fluid's bottom at the bar's bottom so it rises upward.
        int filled = getBarFill(fluid.getAmount(), getMaxTokenFluidCost());
        renderFluidBar(guiGraphics, fluid,
                FLUID_X, FLUID_Y + BAR_HEIGHT - filled,
                BAR_WIDTH, filled);
    }

    private void drawFluidOverlay(GuiGraphics guiGraphics) {
        guiGraphics.blit(GUI_TEXTURE,
                FLUID_X, FLUID_Y,
                FLUID_OVERLAY_TEXTURE_X, FLUID_OVERLAY_TEXTURE_Y,
                BAR_WIDTH, BAR_HEIGHT,
                GUI_TEXTURE_WIDTH, GUI_TEXTURE_HEIGHT);
    }

    /**
     * The arrow grows left to right; only its width changes, its height stays 16.
     */
    private void drawProgress(GuiGraphics guiGraphics, int craftingTimeTicks, int x, int y) {
        int filled = getAnimatedProgress(craftingTimeTicks);
        if (filled <= 0) {
            return;
        }

        guiGraphics.blit(GUI_TEXTURE,
                x, y,
                PROGRESS_TEXTURE_X, PROGRESS_TEXTURE_Y,
                filled, PROGRESS_HEIGHT,
                GUI_TEXTURE_WIDTH, GUI_TEXTURE_HEIGHT);
    }

    /**
     * One cycle lasts the craft time at 50 ms per tick; a tick count of 0 or less is treated as
     * one tick. For 200 ticks the cycle is 10,000 ms, and at 2,500 ms into it the width is 23 *
     * 2,500 / 10,000 = 5.
     */
    private static int getAnimatedProgress(int craftingTimeTicks) {
        long durationMillis = Math.max(1L, craftingTimeTicks) * 50L;
        long progress = System.currentTimeMillis() % durationMillis;

        int filled = (int) ((PROGRESS_WIDTH * progress) / durationMillis);
        // Clamped to 1..23, so the arrow always shows at least one pixel and never overruns its
        // sprite.
        return Math.max(1, Math.min(PROGRESS_WIDTH, filled));
    }

    /**
     * Capacities are raised to at least 1, so the division in getBarFill never divides by zero.
     */
    private static int getMaxTokenRfCost() {
        return Math.max(1, HavenConfig.tokenMachineEnergyCapacity);
    }

    private static int getMaxTokenFluidCost() {
        return Math.max(1, HavenConfig.tokenMachineFluidCapacity);
    }

    /**
     * A non-positive amount gives 0 and the caller draws nothing; any positive amount gives at
     * least 1 pixel, and amounts above capacity give the full 70. Example: 1 against 100,000
     * computes 0 and is raised to 1. The long arithmetic keeps 70 * amount from overflowing int
     * for large amounts.
     */
    private static int getBarFill(int amount, int capacity) {
        if (amount <= 0 || capacity <= 0) {
            return 0;
        }

        long clampedAmount = Math.min(amount, capacity);
        return (int) Math.max(1L, Math.min(BAR_HEIGHT, (BAR_HEIGHT * clampedAmount) / capacity));
    }

    private static void renderFluidBar(GuiGraphics guiGraphics,
                                       FluidStack fluidStack,
                                       int x,
                                       int y,
                                       int width,
                                       int height) {
        if (fluidStack.isEmpty() || height <= 0) {
            return;
        }

        IClientFluidTypeExtensions fluidTypeExtensions = IClientFluidTypeExtensions.of(fluidStack.getFluid());
        // The fluid's still texture is looked up as a sprite in the block atlas.
        ResourceLocation still = fluidTypeExtensions.getStillTexture();

        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                .apply(still);

        // The tint is split as ARGB into 0..1 channels for the shader color.
        int color = fluidTypeExtensions.getTintColor();
        float alpha = ((color >> 24) & 0xFF) / 255.0F;
        float red = ((color >> 16) & 0xFF) / 255.0F;
        float green = ((color >> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;
        // A tint with no alpha byte would otherwise draw fully transparent, so zero alpha is
        // treated as opaque.
        if (alpha <= 0.0F) {
            alpha = 1.0F;
        }

        RenderSystem.setShaderColor(red, green, blue, alpha);
        renderTiledSprite(guiGraphics, sprite, x, y, width, height);
        // The shader color is reset to white so later drawing in this frame is not tinted.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Tiles the sprite in 16-pixel rows from the bottom up; a shorter top tile uses the lower part
     * of the sprite. Example, height 40: full tiles at y+24 and y+8, then an 8-pixel tile at y
     * with sprite offset 8.
     */
    private static void renderTiledSprite(GuiGraphics guiGraphics,
                                          TextureAtlasSprite sprite,
                                          int x,
                                          int y,
                                          int width,
                                          int height) {
        int remaining = height;
        int offset = 0;

        while (remaining > 0) {
            int tileHeight = Math.min(16, remaining);
            int drawY = y + height - offset - tileHeight;
            int spriteOffset = tileHeight == 16 ? 0 : 16 - tileHeight;
            blitSpritePart(guiGraphics, sprite, x, drawY, width, tileHeight, 0, spriteOffset);

            remaining -= tileHeight;
            offset += tileHeight;
        }
    }

    /**
     * Draws one textured quad through the current pose matrix, so JEI's translation of the
     * category applies. Offsets and sizes are sprite pixels out of 16, turned into atlas UVs by
     * getU and getV; a width of 15 samples 15/16 of the sprite.
     */
    private static void blitSpritePart(GuiGraphics guiGraphics,
                                       TextureAtlasSprite sprite,
                                       int x,
                                       int y,
                                       int width,
                                       int height,
                                       int spriteXOffset,
                                       int spriteYOffset) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, sprite.atlasLocation());

        Matrix4f matrix = guiGraphics.pose().last().pose();
        float u0 = sprite.getU(spriteXOffset / 16.0F);
        float u1 = sprite.getU((spriteXOffset + width) / 16.0F);
        float v0 = sprite.getV(spriteYOffset / 16.0F);
        float v1 = sprite.getV((spriteYOffset + height) / 16.0F);

        BufferBuilder buffer = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);

        // Vertices run from bottom-left counter-clockwise, each paired with the matching corner's
        // UV.
        buffer.addVertex(matrix, x, y + height, 0.0F).setUv(u0, v1);
        buffer.addVertex(matrix, x + width, y + height, 0.0F).setUv(u1, v1);
        buffer.addVertex(matrix, x + width, y, 0.0F).setUv(u1, v0);
        buffer.addVertex(matrix, x, y, 0.0F).setUv(u0, v0);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
    }

    /**
     * The left edge is the center minus half the text width, with integer division, and the text
     * is drawn without shadow.
     */
    private static void drawCenteredString(GuiGraphics guiGraphics, String text, int centerX, int y, int color) {
        guiGraphics.drawString(Minecraft.getInstance().font,
                text,
                centerX - Minecraft.getInstance().font.width(text) / 2,
                y,
                color,
                false);
    }

    /**
     * Bounds are half-open: a 16-wide slot at x 58 covers 58 up to but not including 74.
     */
    private static boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Locale.US fixes comma grouping whatever the client locale: 1234567 gives "1,234,567".
     */
    private static String formatExact(int value) {
        return String.format(Locale.US, "%,d", value);
    }

    /**
     * Ticks become seconds at 20 per second, then the unit is the largest one below 60 of the
     * next. Example: 1,800 ticks is 90 seconds, not under 60, so 1.5 minutes, passed as "1.5" to
     * the minutes key.
     */
    private static String formatDuration(int ticks) {
        double seconds = ticks / 20.0D;

        if (seconds < 60.0D) {
            return Component.translatable("jei.havenresourcetokens.duration.seconds", trim(seconds)).getString();
        }

        double minutes = seconds / 60.0D;
        if (minutes < 60.0D) {
            return Component.translatable("jei.havenresourcetokens.duration.minutes", trim(minutes)).getString();
        }

        double hours = minutes / 60.0D;
        return Component.translatable("jei.havenresourcetokens.duration.hours", trim(hours)).getString();
    }

    /**
     * Values within 0.0001 of a whole number print without decimals, so 2.0 gives "2"; others get
     * one decimal in US format, so 1.333 gives "1.3".
     */
    private static String trim(double value) {
        if (Math.abs(value - Math.rint(value)) < 0.0001D) {
            return Integer.toString((int) Math.rint(value));
        }

        return String.format(Locale.US, "%.1f", value);
    }
}
