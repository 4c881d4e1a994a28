// Stand-in of Minecraft's client options: the key mappings (other parts may append to keyMappings).
package net.minecraft.client;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69);
    public final KeyMapping keyDrop = new KeyMapping("key.drop", 81);
    public final KeyMapping keyChat = new KeyMapping("key.chat", 84);
    public KeyMapping[] keyMappings = {keyInventory, keyDrop, keyChat};
}
