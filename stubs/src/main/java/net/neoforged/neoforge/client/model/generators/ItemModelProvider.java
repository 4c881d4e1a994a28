// Stand-in of NeoForge's ItemModelProvider: flat generated item models.
package net.neoforged.neoforge.client.model.generators;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider extends ModelProvider {
    /**
     * The helper is dropped, so textures are not checked to exist as NeoForge does.
     */
    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        super(output, modid, "Item Models");
    }

    protected abstract void registerModels();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        registerModels();
        return super.run(cache);
    }

    public ModelFile basicItem(Item item) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
        return model("item", key.getPath(), "minecraft:item/generated", "layer0", key.getNamespace() + ":item/" + key.getPath());
    }
}
