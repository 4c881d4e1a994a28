// Stand-in host's client side: makes Minecraft, posts the client mod-bus events, and lets a test drive the open screen.
package havenhost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.IItemDecorator;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class ClientHost {
    /** Whether shift is held, as Screen.hasShiftDown() reports it. */
    public static boolean shiftDown;
    /** Scaled GUI size that screens are opened with. */
    public static int guiWidth = 427, guiHeight = 240;
    /** Item decorators registered through RegisterItemDecorationsEvent. */
    public static final Map<Item, List<IItemDecorator>> decorators = new HashMap<>();

    private ClientHost() {}

    static void load(IEventBus modBus) {
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) models.put(ModelResourceLocation.inventory(id), plainModel(id));
        new Minecraft(new ItemRenderer(models));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new ModelEvent.ModifyBakingResult(models));
        modBus.post(new RegisterItemDecorationsEvent());
    }

    /** The baked model every item gets: one quad of the sprite item/<path> in the block atlas. */
    public static BakedModel plainModel(ResourceLocation itemId) {
        return new PlainModel(new TextureAtlasSprite(InventoryMenu.BLOCK_ATLAS, ResourceLocation.fromNamespaceAndPath(itemId.getNamespace(), "item/" + itemId.getPath())));
    }

    /** Renders the open screen at this mouse position; returns what was drawn. */
    public static GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.getInstance().screen.render(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    public static boolean click(double mouseX, double mouseY, int button) {
        return Minecraft.getInstance().screen.mouseClicked(mouseX, mouseY, button);
    }

    /** Presses the key bound to the named mapping on the open screen (the mouse stays where it was last rendered). */
    public static boolean pressKey(String mappingName) {
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings)
            if (mapping.getName().equals(mappingName)) return Minecraft.getInstance().screen.keyPressed(mapping.keyCode(), 0, 0);
        throw new IllegalArgumentException("no key mapping " + mappingName);
    }

    public record PlainModel(TextureAtlasSprite sprite) implements BakedModel {
        @Override public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
            return side != null ? List.of() : new ArrayList<>(List.of(new BakedQuad(new int[32], 0, Direction.SOUTH, sprite, false)));
        }
        @Override public boolean useAmbientOcclusion() { return true; }
        @Override public boolean isGui3d() { return false; }
        @Override public boolean usesBlockLight() { return false; }
        @Override public boolean isCustomRenderer() { return false; }
        @Override public TextureAtlasSprite getParticleIcon() { return sprite; }
        @Override public ItemTransforms getTransforms() { return ItemTransforms.NO_TRANSFORMS; }
        @Override public ItemOverrides getOverrides() { return ItemOverrides.EMPTY; }
    }
}
