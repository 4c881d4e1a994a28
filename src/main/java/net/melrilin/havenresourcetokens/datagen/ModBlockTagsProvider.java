/*
 * Writes the block tag files that decide how the mod's machines are mined and that group the
 * materializers so they can be matched by tag. addTags runs once during data generation. It
 * resolves each registered block supplier and appends it to three tags, and the same block may sit
 * in several of them.
 */
package net.melrilin.havenresourcetokens.datagen;

import java.util.concurrent.CompletableFuture;

import net.melrilin.havenresourcetokens.ModTags;
import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModBlockTagsProvider extends BlockTagsProvider {
    public ModBlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "havenresourcetokens", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.@NotNull Provider provider) {
        // All eight machines, the token machine included, are tagged as pickaxe-mineable.
        tag(BlockTags.MINEABLE_WITH_PICKAXE).add(
                ModBlocks.TOKEN_MACHINE.get(),
                ModBlocks.COPPER_RESOURCE_MATERIALIZER.get(),
                ModBlocks.IRON_RESOURCE_MATERIALIZER.get(),
                ModBlocks.GOLD_RESOURCE_MATERIALIZER.get(),
                ModBlocks.DIAMOND_RESOURCE_MATERIALIZER.get(),
                ModBlocks.EMERALD_RESOURCE_MATERIALIZER.get(),
                ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get(),
                ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get()
        );
        // Only the diamond, emerald and netherite tiers are listed here, so vanilla tool-tier
        // checks ask for at least an iron-tier tool for these three but not for copper, iron, gold
        // or creative.
        tag(BlockTags.NEEDS_IRON_TOOL).add(
                ModBlocks.DIAMOND_RESOURCE_MATERIALIZER.get(),
                ModBlocks.EMERALD_RESOURCE_MATERIALIZER.get(),
                ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get()
        );
        // The token machine is left out of this group. These seven entries must be kept in step
        // with the item tag of the same name built in ModItemTagsProvider.
        tag(ModTags.Blocks.RESOURCE_MATERIALIZERS).add(
                ModBlocks.COPPER_RESOURCE_MATERIALIZER.get(),
                ModBlocks.IRON_RESOURCE_MATERIALIZER.get(),
                ModBlocks.GOLD_RESOURCE_MATERIALIZER.get(),
                ModBlocks.DIAMOND_RESOURCE_MATERIALIZER.get(),
                ModBlocks.EMERALD_RESOURCE_MATERIALIZER.get(),
                ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get(),
                ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get()
        );
    }
}
