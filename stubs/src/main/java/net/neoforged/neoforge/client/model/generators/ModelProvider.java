// Stand-in of NeoForge's ModelProvider: the shared part of the model generators, JSON files collected by path and written on run.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public abstract class ModelProvider implements DataProvider {
    private final Map<String, JsonObject> files = new TreeMap<>();
    private final PackOutput output;
    private final String kind;
    protected final String modid;

    protected ModelProvider(PackOutput output, String modid, String kind) {
        this.output = output;
        this.modid = modid;
        this.kind = kind;
    }

    /** Writes the files added so far; a subclass adds its files first. */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        files.forEach((path, json) -> DataProvider.saveStable(cache, json, output.getOutputFolder().resolve(path)));
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() { return kind + ": " + modid; }

    /** Adds the file assets/namespace/path.json. */
    protected void add(String namespace, String path, JsonObject json) {
        files.put("assets/" + namespace + "/" + path + ".json", json);
    }

    /** Adds the model modid:folder/name with this parent and one texture. */
    protected ModelFile model(String folder, String name, String parent, String textureKey, String texture) {
        JsonObject textures = new JsonObject();
        textures.addProperty(textureKey, texture);
        JsonObject model = new JsonObject();
        model.addProperty("parent", parent);
        model.add("textures", textures);
        add(modid, "models/" + folder + "/" + name, model);
        return new ModelFile(ResourceLocation.fromNamespaceAndPath(modid, folder + "/" + name));
    }
}
