// Stand-in of NeoForge's BlockStateProvider: single-variant block states, cube_all block models and their item models.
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
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements DataProvider {
    private final Map<String, JsonObject> files = new TreeMap<>();
    private final PackOutput output;
    private final String modid;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.output = output;
        this.modid = modid;
    }

    protected abstract void registerStatesAndModels();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        registerStatesAndModels();
        files.forEach((path, json) -> DataProvider.saveStable(cache, json, output.getOutputFolder().resolve(path)));
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() { return "Block States: " + modid; }

    public ModelFile cubeAll(Block block) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        JsonObject textures = new JsonObject();
        textures.addProperty("all", key.getNamespace() + ":block/" + key.getPath());
        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:block/cube_all");
        model.add("textures", textures);
        files.put("assets/" + modid + "/models/block/" + key.getPath() + ".json", model);
        return new ModelFile(ResourceLocation.fromNamespaceAndPath(modid, "block/" + key.getPath()));
    }

    public void simpleBlockWithItem(Block block, ModelFile model) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        JsonObject variant = new JsonObject();
        variant.addProperty("model", model.getLocation().toString());
        JsonObject variants = new JsonObject();
        variants.add("", variant);
        JsonObject state = new JsonObject();
        state.add("variants", variants);
        files.put("assets/" + key.getNamespace() + "/blockstates/" + key.getPath() + ".json", state);
        JsonObject item = new JsonObject();
        item.addProperty("parent", model.getLocation().toString());
        files.put("assets/" + modid + "/models/item/" + key.getPath() + ".json", item);
    }
}
