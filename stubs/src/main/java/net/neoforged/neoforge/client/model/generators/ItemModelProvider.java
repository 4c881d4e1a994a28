// Stand-in of NeoForge's ItemModelProvider: flat generated item models.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    private final Map<String, JsonObject> files = new TreeMap<>();
    private final PackOutput output;
    private final String modid;

    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
    }

    protected abstract void registerModels();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        registerModels();
        files.forEach((path, json) -> DataProvider.saveStable(cache, json, output.getOutputFolder().resolve(path)));
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() { return "Item Models: " + modid; }

    public ModelFile basicItem(Item item) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
        JsonObject textures = new JsonObject();
        textures.addProperty("layer0", key.getNamespace() + ":item/" + key.getPath());
        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:item/generated");
        model.add("textures", textures);
        files.put("assets/" + modid + "/models/item/" + key.getPath() + ".json", model);
        return new ModelFile(ResourceLocation.fromNamespaceAndPath(modid, "item/" + key.getPath()));
    }
}
