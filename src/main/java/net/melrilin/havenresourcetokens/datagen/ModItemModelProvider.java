/*
 * Generates flat item models for the mod's four plain items during data generation; basicItem
 * points each model at a texture named after the item's own registry name, so a matching item
 * texture must exist.
 */
package net.melrilin.havenresourcetokens.datagen;

import net.melrilin.havenresourcetokens.item.ModItems;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModItemModelProvider extends ItemModelProvider {
    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "havenresourcetokens", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        basicItem(ModItems.BLANK_TOKEN.get());
        basicItem(ModItems.RESOURCE_TOKEN.get());
        basicItem(ModItems.SPEED_UPGRADE.get());
        basicItem(ModItems.ENERGY_UPGRADE.get());
    }
}
