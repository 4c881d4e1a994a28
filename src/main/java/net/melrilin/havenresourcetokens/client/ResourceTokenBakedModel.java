/*
 * Wraps a resource token's item model so each stack can show the item it stands for as an overlay.
 * The overrides call ResourceTokenData.createDisplayStack on the stack, fetch that item's resolved
 * model from the item renderer, and return a new wrapper. That wrapper's base is a
 * ResolvedResourceTokenModel holding the plain token model and the display model. When the
 * renderer calls applyTransform with a display context, the resolved model rebuilds itself with
 * that context. Outside GUI contexts, its unculled quads gain two flat quads textured with the
 * display model's particle sprite, one facing south and one facing north.
 */
package net.melrilin.havenresourcetokens.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResourceTokenBakedModel implements BakedModel {
    private final BakedModel base;
    private final ItemOverrides overrides;

    /**
     * Public entry point for wrapping a plain token model: geometry, transforms and flags come
     * from the base, and the custom overrides pick the display item for each stack.
     */
    public ResourceTokenBakedModel(BakedModel base) {
        this.base = base;
        this.overrides = new ResourceTokenOverrides(base);
    }

    /**
     * Built only by the overrides after a display model is found. The base becomes a resolved
     * model starting in GUI context, and EMPTY overrides stop the result from being resolved a
     * second time.
     */
    private ResourceTokenBakedModel(BakedModel base, BakedModel overlay) {
        this.base = new ResolvedResourceTokenModel(base, overlay, ItemDisplayContext.GUI);
        this.overrides = ItemOverrides.EMPTY;
    }

    @Override
    public @NotNull List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource random) {
        return base.getQuads(state, side, random);
    }

    @Override
    public boolean useAmbientOcclusion() {
        return base.useAmbientOcclusion();
    }

    @Override
    public boolean isGui3d() {
        return base.isGui3d();
    }

    @Override
    public boolean usesBlockLight() {
        return base.usesBlockLight();
    }

    @Override
    public boolean isCustomRenderer() {
        return false;
    }

    @Override
    public @NotNull TextureAtlasSprite getParticleIcon() {
        return base.getParticleIcon();
    }

    @Override
    public @NotNull ItemTransforms getTransforms() {
        return base.getTransforms();
    }

    /**
     * For a resolved instance, base is a ResolvedResourceTokenModel, so this returns a fresh model
     * that remembers the display context.
     */
    @Override
    public @NotNull BakedModel applyTransform(@NotNull ItemDisplayContext transformType, @NotNull PoseStack poseStack, boolean applyLeftHandTransform) {
        return base.applyTransform(transformType, poseStack, applyLeftHandTransform);
    }

    @Override
    public @NotNull ItemOverrides getOverrides() {
        return overrides;
    }

    private static final class ResourceTokenOverrides extends ItemOverrides {
        private final BakedModel base;

        private ResourceTokenOverrides(BakedModel base) {
            this.base = base;
        }

        @Override
        public @NotNull BakedModel resolve(@NotNull BakedModel model, @NotNull ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
            ItemStack display = ResourceTokenData.createDisplayStack(stack);
            // No display item, or one that is itself a resource token, keeps the unmodified model;
            // asking the item renderer for a token's model would run this same resolve again.
            if (display.isEmpty() || display.is(ModItems.RESOURCE_TOKEN.get())) {
                return model;
            }

            Minecraft minecraft = Minecraft.getInstance();
            // Resolves the display item's own model with the same level, entity and seed, so that
            // item's overrides apply too; only its particle sprite is used later.
            BakedModel displayModel = minecraft.getItemRenderer().getModel(display, level, entity, seed);
            // Uses the base captured at construction rather than the incoming model, so the result
            // is always built on the plain token geometry.
            return new ResourceTokenBakedModel(base, displayModel);
        }
    }

    private static final class ResolvedResourceTokenModel implements BakedModel {
        private final BakedModel base;
        private final BakedModel overlay;
        /**
         * Stays GUI until applyTransform supplies the real context; in GUI the overlay quads are
         * left out.
         */
        private final ItemDisplayContext context;

        private ResolvedResourceTokenModel(BakedModel base, BakedModel overlay, ItemDisplayContext context) {
            this.base = base;
            this.overlay = overlay;
            this.context = context;
        }

        @Override
        public @NotNull List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource random) {
            // Copied so that adding overlay quads never alters the list the base model returned.
            List<BakedQuad> quads = new ArrayList<>(base.getQuads(state, side, random));
            // Only the unculled (null side) query gets the overlay, so it is added once per draw
            // rather than once per face direction.
            if (context != ItemDisplayContext.GUI && side == null) {
                TextureAtlasSprite sprite = overlay.getParticleIcon();
                quads.add(createFlatOverlayQuad(sprite, Direction.SOUTH));
                quads.add(createFlatOverlayQuad(sprite, Direction.NORTH));
            }
            return quads;
        }

        private static BakedQuad createFlatOverlayQuad(TextureAtlasSprite sprite, Direction direction) {
            // Four vertices of eight ints each, the layout putVertex writes.
            int[] vertices = new int[32];
            // The quad spans x and y from 0.5 to 1.0, the upper-right quarter of the unit model
            // space.
            float x0 = 0.5F;
            float y0 = 0.5F;
            float x1 = 1.0F;
            float y1 = 1.0F;
            // South sits 0.035 in front of the centre plane at 0.5 and north 0.035 behind it, so
            // one face shows on each side of the model.
            float z = direction == Direction.SOUTH ? 0.535F : 0.465F;
            // South vertices run counter-clockwise seen from the front, with V1 at the bottom so
            // the sprite is upright; the north face uses the opposite winding so it is visible
            // from behind.
            if (direction == Direction.SOUTH) {
                putVertex(vertices, 0, x0, y0, z, sprite.getU0(), sprite.getV1());
                putVertex(vertices, 1, x1, y0, z, sprite.getU1(), sprite.getV1());
                putVertex(vertices, 2, x1, y1, z, sprite.getU1(), sprite.getV0());
                putVertex(vertices, 3, x0, y1, z, sprite.getU0(), sprite.getV0());
            } else {
                putVertex(vertices, 0, x0, y1, z, sprite.getU0(), sprite.getV0());
                putVertex(vertices, 1, x1, y1, z, sprite.getU1(), sprite.getV0());
                putVertex(vertices, 2, x1, y0, z, sprite.getU1(), sprite.getV1());
                putVertex(vertices, 3, x0, y0, z, sprite.getU0(), sprite.getV1());
            }
            // Tint index -1 leaves the quad untinted, and false turns off shading.
            return new BakedQuad(vertices, -1, direction, sprite, false);
        }

        private static void putVertex(int[] vertices, int vertex, float x, float y, float z, float u, float v) {
            // Each vertex takes eight ints: position, packed colour, UV, then two zeroed ints.
            // Vertex 2 fills ints 16 to 23.
            int index = vertex * 8;
            vertices[index] = Float.floatToRawIntBits(x);
            vertices[index + 1] = Float.floatToRawIntBits(y);
            vertices[index + 2] = Float.floatToRawIntBits(z);
            // All bits set is opaque white, so the sprite keeps its own colours.
            vertices[index + 3] = 0xFFFFFFFF;
            vertices[index + 4] = Float.floatToRawIntBits(u);
            vertices[index + 5] = Float.floatToRawIntBits(v);
            vertices[index + 6] = 0;
            vertices[index + 7] = 0;
        }

        @Override
        public boolean useAmbientOcclusion() {
            return base.useAmbientOcclusion();
        }

        @Override
        public boolean isGui3d() {
            return base.isGui3d();
        }

        @Override
        public boolean usesBlockLight() {
            return base.usesBlockLight();
        }

        @Override
        public boolean isCustomRenderer() {
            return false;
        }

        @Override
        public @NotNull TextureAtlasSprite getParticleIcon() {
            return base.getParticleIcon();
        }

        @Override
        public @NotNull ItemTransforms getTransforms() {
            return base.getTransforms();
        }

        @Override
        public @NotNull ItemOverrides getOverrides() {
            return ItemOverrides.EMPTY;
        }

        @Override
        public @NotNull BakedModel applyTransform(@NotNull ItemDisplayContext transformType, @NotNull PoseStack poseStack, boolean applyLeftHandTransform) {
            // The base transform runs first because it applies the pose to the stack. The new
            // wrapper keeps the same overlay and carries the context that getQuads checks.
            BakedModel transformedBase = base.applyTransform(transformType, poseStack, applyLeftHandTransform);
            return new ResolvedResourceTokenModel(transformedBase, overlay, transformType);
        }
    }
}
