// Stand-in of Minecraft's Fluid: a registered fluid with its bucket item.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Fluid {
    private final Supplier<Item> bucket;

    /** Host-only constructor: the bucket is looked up lazily because items and fluids load in either order. */
    public Fluid(Supplier<Item> bucket) { this.bucket = bucket; }

    public Item getBucket() { return bucket.get(); }

    /** Host-only: the translation key of the fluid's name (NeoForge keeps it on the fluid type), e.g. block.minecraft.water. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.FLUID.getKey(this)); }
}
