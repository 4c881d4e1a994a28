// Stand-in of Minecraft's TextureAtlasSprite: a named sprite covering UV 0..1 of its atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;

    /** Host only: the sprite `name` (e.g. minecraft:block/water_still) in atlas `atlasLocation`. */
    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
        this.atlasLocation = atlasLocation;
        this.name = name;
    }

    public ResourceLocation atlasLocation() { return atlasLocation; }
    public float getU0() { return 0.0F; }
    public float getU1() { return 1.0F; }
    public float getV0() { return 0.0F; }
    public float getV1() { return 1.0F; }
    public float getU(float fraction) { return getU0() + (getU1() - getU0()) * fraction; }
    public float getV(float fraction) { return getV0() + (getV1() - getV0()) * fraction; }
    @Override public String toString() { return "TextureAtlasSprite{" + name + " in " + atlasLocation + "}"; }
}
