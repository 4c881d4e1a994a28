// Stand-in of Minecraft's client: the instance with level, player, screen, font, options, item renderer and atlases.
package net.minecraft.client;

import havenhost.ClientHost;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;
    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public Screen screen;
    public final Font font = new Font();
    public Options options = new Options();
    private final ItemRenderer itemRenderer;

    public Minecraft(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public void setScreen(@Nullable Screen screen) {
        // The old screen gets no removed() call here, unlike Minecraft.
        this.screen = screen;
        if (screen != null) screen.init(this, ClientHost.guiWidth, ClientHost.guiHeight);
    }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        // Any name gives a fresh sprite, while Minecraft looks it up in the loaded atlas.
        return name -> new TextureAtlasSprite(atlas, name);
    }
}
