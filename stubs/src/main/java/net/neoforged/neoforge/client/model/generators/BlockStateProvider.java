// Stand-in of NeoForge's BlockStateProvider: single-variant block states, cube_all block models and their item models.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider extends ModelProvider {
    /**
     * The file helper is ignored, so a missing texture passes here, while NeoForge fails
     * generation on a texture that does not exist.
     */
    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        super(output, modid, "Block States");
    }

    protected abstract void registerStatesAndModels();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        registerStatesAndModels();
        return super.run(cache);
    }

    public ModelFile cubeAll(Block block) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        return model("block", key.getPath(), "minecraft:block/cube_all", "all", key.getNamespace() + ":block/" + key.getPath());
    }

    public void simpleBlockWithItem(Block block, ModelFile model) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        JsonObject variant = new JsonObject();
        variant.addProperty("model", model.getLocation().toString());
        JsonObject variants = new JsonObject();
        variants.add("", variant);
        JsonObject state = new JsonObject();
        state.add("variants", variants);
        add(key.getNamespace(), "blockstates/" + key.getPath(), state);
        JsonObject item = new JsonObject();
        item.addProperty("parent", model.getLocation().toString());
        add(modid, "models/item/" + key.getPath(), item);
    }
}
