/*
 * Defines the JEI category that lays out and draws the recipes of one materializer tier on a 167
 * by 78 background. setRecipe places the token input slot and a grid of output slots three columns
 * wide. draw paints the background, energy and fluid bars filled in proportion to the tier's
 * configured capacities, the fluid bar's frame overlay and an animated progress arrow. getTooltip
 * hit-tests the same rectangles to show the exact RF cost, the fluid output or the craft time.
 * Tier settings are read from HavenConfig on every draw and tooltip call rather than cached.
 */
package net.melrilin.havenresourcetokens.compat.jei;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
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
import net.melrilin.havenresourcetokens.config.HavenConfig;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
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

public class MaterializerJeiCategory implements IRecipeCategory<MaterializerJeiRecipe> {
    private static final ResourceLocation BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "havenresourcetokens",
            "textures/gui/jei/jei_materializer_recipe.png"
    );
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "havenresourcetokens",
            "textures/gui/resource_materializer_gui.png"
    );
    /**
     * Full pixel size of GUI_TEXTURE, passed to blit so the texture offsets below are resolved
     * against this sheet size.
     */
    private static final int GUI_TEXTURE_WIDTH = 288;
    private static final int GUI_TEXTURE_HEIGHT = 166;
    private static final int BACKGROUND_WIDTH = 167;
    private static final int BACKGROUND_HEIGHT = 78;
    /**
     * The energy and fluid bars share BAR_WIDTH and BAR_HEIGHT, and the same rectangles drive both
     * drawing and tooltip hit-testing.
     */
    private static final int ENERGY_X = 4;
    private static final int ENERGY_Y = 4;
    private static final int BAR_WIDTH = 15;
    private static final int BAR_HEIGHT = 70;
    private static final int ENERGY_TEXTURE_X = 177;
    private static final int ENERGY_TEXTURE_Y = 0;
    private static final int FLUID_X = 148;
    private static final int FLUID_Y = 4;
    private static final int FLUID_OVERLAY_TEXTURE_X = 216;
    private static final int FLUID_OVERLAY_TEXTURE_Y = 0;
    private static final int TOKEN_SLOT_X = 40;
    private static final int TOKEN_SLOT_Y = 29;
    private static final int FIRST_OUTPUT_X = 94;
    private static final int FIRST_OUTPUT_Y = 11;
    private static final int PROGRESS_X = 62;
    private static final int PROGRESS_Y = 29;
    private static final int PROGRESS_WIDTH = 23;
    private static final int PROGRESS_HEIGHT = 16;
    private static final int PROGRESS_TEXTURE_X = 192;
    private static final int PROGRESS_TEXTURE_Y = 0;

    private final IDrawable icon;
    private final MaterializerTier tier;
    private final RecipeType<MaterializerJeiRecipe> recipeType;

    /**
     * Each instance serves exactly one tier and recipe type; its icon is that tier's materializer
     * block item.
     */
    public MaterializerJeiCategory(IGuiHelper guiHelper, MaterializerTier tier, RecipeType<MaterializerJeiRecipe> recipeType) {
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, getMachine(tier));
        this.tier = tier;
        this.recipeType = recipeType;
    }

    @Override
    public @NotNull RecipeType<MaterializerJeiRecipe> getRecipeType() {
        return recipeType;
    }

    @Override
    public @NotNull Component getTitle() {
        // The title key ends in the lower-cased enum name, e.g. IRON gives
        // jei.havenresourcetokens.materializing.iron; Locale.ROOT keeps the lowercasing
        // independent of the user's locale.
        return Component.translatable("jei.havenresourcetokens.materializing." + tier.name().toLowerCase(Locale.ROOT));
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
    public void setRecipe(IRecipeLayoutBuilder builder, MaterializerJeiRecipe recipe, @NotNull IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, TOKEN_SLOT_X, TOKEN_SLOT_Y)
                .addItemStack(recipe.getToken());

        List<ItemStack> outputs = recipe.getOutputDisplayStacks();
        // Outputs fill 18-pixel slots row by row, three per row: index 4 gives row 1, column 1, at
        // 112, 29. The recipe caps the list at nine stacks, so there are at most three rows.
        for (int i = 0; i < outputs.size(); i++) {
            int row = i / 3;
            int column = i % 3;
            builder.addSlot(RecipeIngredientRole.OUTPUT, FIRST_OUTPUT_X + column * 18, FIRST_OUTPUT_Y + row * 18)
                    .addItemStack(outputs.get(i));
        }
    }

    @Override
    public void draw(@NotNull MaterializerJeiRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView, @NotNull GuiGraphics graphics, double mouseX, double mouseY) {
        // The background goes first so nothing is covered, and the fluid overlay follows the fluid
        // so its frame sits on top.
        drawBackground(graphics);
        drawEnergy(graphics, recipe);
        drawFluid(graphics, recipe);
        drawFluidOverlay(graphics);
        drawProgress(graphics, HavenConfig.getTierSettings(tier).ticks(), PROGRESS_X, PROGRESS_Y);
    }

    @Override
    public void getTooltip(@NotNull ITooltipBuilder tooltip, @NotNull MaterializerJeiRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY) {
        // Regions are checked in order and only the first match adds lines. The fluid region
        // counts only for fluid resources.
        if (isHovering(ENERGY_X, ENERGY_Y, BAR_WIDTH, BAR_HEIGHT, mouseX, mouseY)) {
            tooltip.add(Component.translatable("jei.havenresourcetokens.tooltip.rf_cost", formatExact(recipe.getEffectiveRfCost())));
            return;
        }

        if (isHovering(FLUID_X, FLUID_Y, BAR_WIDTH, BAR_HEIGHT, mouseX, mouseY) && recipe.getEntry().isFluid()) {
            FluidStack output = recipe.getOutputFluid();
            tooltip.add(output.getHoverName());
            tooltip.add(Component.translatable("jei.havenresourcetokens.tooltip.fluid_output", formatExact(output.getAmount())));
            return;
        }

        if (isHovering(PROGRESS_X, PROGRESS_Y, PROGRESS_WIDTH, PROGRESS_HEIGHT, mouseX, mouseY)) {
            tooltip.add(Component.translatable("jei.havenresourcetokens.tooltip.craft_time", formatDuration(HavenConfig.getTierSettings(tier).ticks())));
        }
    }

    private void drawBackground(GuiGraphics graphics) {
        graphics.blit(BACKGROUND_TEXTURE, 0, 0, 0.0F, 0.0F, BACKGROUND_WIDTH, BACKGROUND_HEIGHT, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
    }

    private void drawEnergy(GuiGraphics graphics, MaterializerJeiRecipe recipe) {
        // Shows the RF cost as a share of the tier's energy capacity, growing from the bottom.
        // Both the screen y and the texture source y are shifted down by BAR_HEIGHT minus fill, so
        // the bottom part of the sprite is used.
        int fill = getBarFill(recipe.getEffectiveRfCost(), HavenConfig.getTierSettings(tier).energyCapacity());
        if (fill <= 0) {
            return;
        }

        int drawY = ENERGY_Y + BAR_HEIGHT - fill;
        graphics.blit(
                GUI_TEXTURE,
                ENERGY_X,
                drawY,
                ENERGY_TEXTURE_X,
                ENERGY_TEXTURE_Y + BAR_HEIGHT - fill,
                BAR_WIDTH,
                fill,
                GUI_TEXTURE_WIDTH,
                GUI_TEXTURE_HEIGHT
        );
    }

    private void drawFluid(GuiGraphics graphics, MaterializerJeiRecipe recipe) {
        if (!recipe.getEntry().isFluid()) {
            return;
        }

        FluidStack fluid = recipe.getOutputFluid();
        // Fill is the output amount relative to the tier's fluid capacity, anchored at the bar's
        // bottom edge like the energy bar.
        int fill = getBarFill(fluid.getAmount(), HavenConfig.getTierSettings(tier).fluidCapacity());
        renderFluidBar(graphics, fluid, FLUID_X, FLUID_Y + BAR_HEIGHT - fill, BAR_WIDTH, fill);
    }

    private void drawFluidOverlay(GuiGraphics graphics) {
        graphics.blit(
                GUI_TEXTURE,
                FLUID_X,
                FLUID_Y,
                FLUID_OVERLAY_TEXTURE_X,
                FLUID_OVERLAY_TEXTURE_Y,
                BAR_WIDTH,
                BAR_HEIGHT,
                GUI_TEXTURE_WIDTH,
                GUI_TEXTURE_HEIGHT
        );
    }

    private void drawProgress(GuiGraphics graphics, int ticks, int x, int y) {
        int progress = getAnimatedProgress(ticks);
        if (progress <= 0) {
            return;
        }

        graphics.blit(
                GUI_TEXTURE,
                x,
                y,
                PROGRESS_TEXTURE_X,
                PROGRESS_TEXTURE_Y,
                progress,
                PROGRESS_HEIGHT,
                GUI_TEXTURE_WIDTH,
                GUI_TEXTURE_HEIGHT
        );
    }

    /**
     * Loops with the wall clock over the craft time at 50 ms per tick, with a minimum of 1 tick.
     * E.g. 100 ticks lasts 5000 ms, and 2500 ms into the cycle the width is 23 * 2500 / 5000 = 11
     * pixels. The result is kept between 1 and 23.
     */
    private static int getAnimatedProgress(int ticks) {
        long durationMillis = Math.max(1L, ticks) * 50L;
        long cycleTime = System.currentTimeMillis() % durationMillis;
        int progress = (int) (PROGRESS_WIDTH * cycleTime / durationMillis);
        return Math.max(1, Math.min(PROGRESS_WIDTH, progress));
    }

    /**
     * Scales amount to pixels out of BAR_HEIGHT using long math, clamping amounts above capacity
     * to a full bar and any positive amount to at least 1. E.g. 5,000 of 100,000 gives 70 * 5000 /
     * 100000 = 3, while 10 of 100,000 rounds to 0 and becomes 1. A zero or negative amount or
     * capacity gives 0.
     */
    private static int getBarFill(int amount, int capacity) {
        if (amount <= 0 || capacity <= 0) {
            return 0;
        }

        long clampedAmount = Math.min(amount, capacity);
        return (int) Math.max(1L, Math.min(BAR_HEIGHT, BAR_HEIGHT * clampedAmount / capacity));
    }

    /**
     * Tints the fluid's still texture from the block atlas with its ARGB tint, treating zero alpha
     * as opaque. The shader color is reset to white afterward so later GUI drawing is not tinted.
     */
    private static void renderFluidBar(GuiGraphics graphics, FluidStack fluid, int x, int y, int width, int fill) {
        if (fluid.isEmpty() || fill <= 0) {
            return;
        }

        IClientFluidTypeExtensions clientFluid = IClientFluidTypeExtensions.of(fluid.getFluid());
        ResourceLocation texture = clientFluid.getStillTexture();
        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                .apply(texture);

        int color = clientFluid.getTintColor();
        float alpha = ((color >> 24) & 0xFF) / 255.0f;
        float red = ((color >> 16) & 0xFF) / 255.0f;
        float green = ((color >> 8) & 0xFF) / 255.0f;
        float blue = (color & 0xFF) / 255.0f;
        if (alpha <= 0.0f) {
            alpha = 1.0f;
        }

        RenderSystem.setShaderColor(red, green, blue, alpha);
        renderTiledSprite(graphics, sprite, x, y, width, fill);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    private static void renderTiledSprite(GuiGraphics graphics, TextureAtlasSprite sprite, int x, int y, int width, int fill) {
        // Stacks 16-pixel tiles upward from the bottom of the fill area. A final partial tile uses
        // the sprite's bottom rows, so fill 40 draws tiles of 16, 16 and 8, the last at y with
        // textureY 8.
        for (int drawn = 0; drawn < fill; ) {
            int drawHeight = Math.min(16, fill - drawn);
            int drawY = y + fill - drawn - drawHeight;
            int textureY = drawHeight == 16 ? 0 : 16 - drawHeight;
            blitSpritePart(graphics, sprite, x, drawY, width, drawHeight, 0, textureY);
            drawn += drawHeight;
        }
    }

    /**
     * Emits one textured quad with the position-texture shader through the current pose matrix.
     * Pixel offsets within the 16-pixel sprite are mapped to atlas UVs.
     */
    private static void blitSpritePart(GuiGraphics graphics, TextureAtlasSprite sprite, int x, int y, int width, int height, int textureX, int textureY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, sprite.atlasLocation());

        Matrix4f matrix = graphics.pose().last().pose();
        float u0 = sprite.getU(textureX / 16.0f);
        float u1 = sprite.getU((textureX + width) / 16.0f);
        float v0 = sprite.getV(textureY / 16.0f);
        float v1 = sprite.getV((textureY + height) / 16.0f);

        BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        buffer.addVertex(matrix, x, y + height, 0.0f).setUv(u0, v1);
        buffer.addVertex(matrix, x + width, y + height, 0.0f).setUv(u1, v1);
        buffer.addVertex(matrix, x + width, y, 0.0f).setUv(u1, v0);
        buffer.addVertex(matrix, x, y, 0.0f).setUv(u0, v0);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
    }

    /**
     * Half-open test: the left and top edges count, the right and bottom edges do not.
     */
    private static boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Groups thousands with commas regardless of the user's locale, e.g. 12500 becomes 12,500.
     */
    private static String formatExact(int value) {
        return String.format(Locale.US, "%,d", value);
    }

    /**
     * Converts at 20 ticks per second and uses the largest unit whose value stays under 60. E.g.
     * 900 ticks shows 45 seconds, and 1200 ticks is 60 seconds, so it shows 1 minute.
     */
    private static String formatDuration(int ticks) {
        double seconds = ticks / 20.0;
        if (seconds < 60.0) {
            return Component.translatable("jei.havenresourcetokens.duration.seconds", trim(seconds)).getString();
        }

        double minutes = seconds / 60.0;
        if (minutes < 60.0) {
            return Component.translatable("jei.havenresourcetokens.duration.minutes", trim(minutes)).getString();
        }

        double hours = minutes / 60.0;
        return Component.translatable("jei.havenresourcetokens.duration.hours", trim(hours)).getString();
    }

    /**
     * Values within 0.0001 of a whole number print without decimals; others get one decimal, so
     * 2.0 gives 2 and 2.5 gives 2.5.
     */
    private static String trim(double value) {
        if (Math.abs(value - Math.rint(value)) < 0.0001) {
            return Integer.toString((int) Math.rint(value));
        }

        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * The switch has no default, so a new tier needs a case here for this to compile.
     */
    private static ItemStack getMachine(MaterializerTier tier) {
        return new ItemStack(switch (tier) {
            case COPPER -> ModBlocks.COPPER_RESOURCE_MATERIALIZER.get();
            case IRON -> ModBlocks.IRON_RESOURCE_MATERIALIZER.get();
            case GOLD -> ModBlocks.GOLD_RESOURCE_MATERIALIZER.get();
            case DIAMOND -> ModBlocks.DIAMOND_RESOURCE_MATERIALIZER.get();
            case EMERALD -> ModBlocks.EMERALD_RESOURCE_MATERIALIZER.get();
            case NETHERITE -> ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get();
            case CREATIVE -> ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get();
        });
    }
}
