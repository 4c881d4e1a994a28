/*
 * Writes the mod's item tag files during data generation, grouping the token, the materializer
 * block items and the upgrades. The block-tag future passed to the constructor would allow copying
 * block tags. addTags instead lists every item explicitly, so these lists do not follow changes to
 * the block tags on their own.
 */
package net.melrilin.havenresourcetokens.datagen;

import java.util.concurrent.CompletableFuture;

import net.melrilin.havenresourcetokens.ModTags;
import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModItemTagsProvider extends ItemTagsProvider {
    public ModItemTagsProvider(PackOutput output,
                               CompletableFuture<HolderLookup.Provider> lookupProvider,
                               CompletableFuture<TagsProvider.TagLookup<Block>> blockTags,
                               @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, blockTags, "havenresourcetokens", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.@NotNull Provider provider) {
        // The resource-token tag holds the single RESOURCE_TOKEN item.
        tag(ModTags.Items.RESOURCE_TOKENS).add(ModItems.RESOURCE_TOKEN.get());
        // asItem turns each materializer block into its item form, so every block listed needs a
        // registered block item. The seven entries mirror the block tag of the same name and must
        // be changed together with it.
        tag(ModTags.Items.RESOURCE_MATERIALIZERS).add(
                ModBlocks.COPPER_RESOURCE_MATERIALIZER.get().asItem(),
                ModBlocks.IRON_RESOURCE_MATERIALIZER.get().asItem(),
                ModBlocks.GOLD_RESOURCE_MATERIALIZER.get().asItem(),
                ModBlocks.DIAMOND_RESOURCE_MATERIALIZER.get().asItem(),
                ModBlocks.EMERALD_RESOURCE_MATERIALIZER.get().asItem(),
                ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get().asItem(),
                ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get().asItem()
        );
        // Both upgrade items share this tag, so a single tag check covers either upgrade.
        tag(ModTags.Items.UPGRADES).add(
                ModItems.SPEED_UPGRADE.get(),
                ModItems.ENERGY_UPGRADE.get()
        );
    }
}
