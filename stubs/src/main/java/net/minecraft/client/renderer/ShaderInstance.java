// Stand-in of Minecraft's ShaderInstance: a shader, nothing compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
