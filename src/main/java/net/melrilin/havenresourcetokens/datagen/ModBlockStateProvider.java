/*
 * Generates the blockstate, block model and item model files for the mod's eight machine blocks
 * during data generation. Each registry supplier is resolved inside registerStatesAndModels, after
 * registration has run, and passed to a shared helper.
 */
package net.melrilin.havenresourcetokens.datagen;

import java.util.function.Supplier;

import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModBlockStateProvider extends BlockStateProvider {
    public ModBlockStateProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "havenresourcetokens", existingFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        machine(ModBlocks.TOKEN_MACHINE);
        machine(ModBlocks.COPPER_RESOURCE_MATERIALIZER);
        machine(ModBlocks.IRON_RESOURCE_MATERIALIZER);
        machine(ModBlocks.GOLD_RESOURCE_MATERIALIZER);
        machine(ModBlocks.DIAMOND_RESOURCE_MATERIALIZER);
        machine(ModBlocks.EMERALD_RESOURCE_MATERIALIZER);
        machine(ModBlocks.NETHERITE_RESOURCE_MATERIALIZER);
        machine(ModBlocks.CREATIVE_RESOURCE_MATERIALIZER);
    }

    /**
     * Gives the block a single cube_all model for every state, textured from the block's own
     * registry name, and reuses that model for the block's item form; a block whose look depends
     * on its state would need separate handling.
     */
    private void machine(Supplier<? extends Block> block) {
        simpleBlockWithItem(block.get(), cubeAll(block.get()));
    }
}
