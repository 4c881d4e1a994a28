// Stand-in of Minecraft's ItemRenderer: looks up an item's baked model and resolves its overrides.
package net.minecraft.client.renderer.entity;

import havenhost.ClientHost;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    private final Map<ModelResourceLocation, BakedModel> models;

    /** Host only: the baked item models, keyed by their inventory variant. */
    public ItemRenderer(Map<ModelResourceLocation, BakedModel> models) { this.models = models; }

    public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Items without a baked model get a host-built plain model, cached in the map; Minecraft
        // returns its missing model.
        BakedModel model = models.computeIfAbsent(ModelResourceLocation.inventory(id), key -> ClientHost.plainModel(id));
        BakedModel resolved = model.getOverrides().resolve(model, stack, level instanceof ClientLevel client ? client : null, entity, seed);
        return resolved == null ? model : resolved;
    }
}
