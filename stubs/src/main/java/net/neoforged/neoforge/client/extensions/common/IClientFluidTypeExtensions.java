// Stand-in of NeoForge's IClientFluidTypeExtensions: a fluid's still texture (<ns>:block/<name>_still) and tint.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public interface IClientFluidTypeExtensions {
    static IClientFluidTypeExtensions of(Fluid fluid) {
        // Derived from the registry name here; NeoForge takes texture and tint from the fluid's
        // type.
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluid);
        String name = id.getPath().replace("flowing_", "");
        ResourceLocation still = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + name + "_still");
        int tint = id.getNamespace().equals("minecraft") && name.equals("water") ? 0xFF3F76E4 : 0xFFFFFFFF;
        return new IClientFluidTypeExtensions() {
            @Override public ResourceLocation getStillTexture() { return still; }
            @Override public int getTintColor() { return tint; }
        };
    }

    int getTintColor();

    ResourceLocation getStillTexture();
}
