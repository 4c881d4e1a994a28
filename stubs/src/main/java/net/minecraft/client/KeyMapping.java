// Stand-in of Minecraft's KeyMapping: a named key binding matched by GLFW key code.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final String category;
    private final int keyCode;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    /** Host only: the bound GLFW key code. */
    public int keyCode() { return keyCode; }
    public boolean matches(int keysym, int scancode) { return keysym == keyCode; }
}
