// Stand-in of Minecraft's GameRenderer: hands out the position-texture shader.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance();

    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }
}
