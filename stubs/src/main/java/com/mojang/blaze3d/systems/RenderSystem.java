// Stand-in of Blaze3D's RenderSystem: keeps the shader colour, shader and textures; blending is a no-op.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static Supplier<ShaderInstance> shader;

    private RenderSystem() {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() { return shaderColor; }

    public static void setShader(Supplier<ShaderInstance> shaderSupplier) { shader = shaderSupplier; }

    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }

    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = texture; }

    /** Host only: the texture last set on a unit. */
    public static ResourceLocation shaderTexture(int unit) { return shaderTextures[unit]; }

    public static void enableBlend() {}

    public static void disableBlend() {}
}
