// Stand-in of Minecraft's KeyMapping: a named key binding matched by GLFW key code.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int keyCode;

    public KeyMapping(String name, int keyCode) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public String getName() { return name; }
    /** Host only: the bound GLFW key code. */
    public int keyCode() { return keyCode; }
    public boolean matches(int keysym, int scancode) { return keysym == keyCode; }
}
