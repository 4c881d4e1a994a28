/*
 * Declares the mod's blocks: one token machine and seven materializer tiers, all built from the
 * same metal machine properties and differing only in map color and tier. Each call to
 * registerBlock adds the block to BLOCKS and, under the same name, an item to ModItems.ITEMS.
 * registerBlockItem picks the item class from the concrete block type when the item is created.
 * The entries are added when this class first loads. register attaches only the block register to
 * the bus.
 */
package net.melrilin.havenresourcetokens.block;

import java.util.function.Supplier;

import net.melrilin.havenresourcetokens.HavenResourceTokens;
import net.melrilin.havenresourcetokens.item.MaterializerBlockItem;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.item.TokenMachineBlockItem;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(HavenResourceTokens.MOD_ID);

    /**
     * Typed as Block, so callers that need TokenMachineBlock or ResourceMaterializerBlock methods
     * must check or cast the result of get().
     */
    public static final DeferredBlock<Block> TOKEN_MACHINE = registerBlock(
            "token_machine",
            () -> new TokenMachineBlock(machineProperties(MapColor.COLOR_PURPLE))
    );

    public static final DeferredBlock<Block> COPPER_RESOURCE_MATERIALIZER = registerBlock(
            "copper_resource_materializer",
            () -> new ResourceMaterializerBlock(machineProperties(MapColor.COLOR_ORANGE), MaterializerTier.COPPER)
    );

    public static final DeferredBlock<Block> IRON_RESOURCE_MATERIALIZER = registerBlock(
            "iron_resource_materializer",
            () -> new ResourceMaterializerBlock(machineProperties(MapColor.METAL), MaterializerTier.IRON)
    );

    public static final DeferredBlock<Block> GOLD_RESOURCE_MATERIALIZER = registerBlock(
            "gold_resource_materializer",
            () -> new ResourceMaterializerBlock(machineProperties(MapColor.GOLD), MaterializerTier.GOLD)
    );

    public static final DeferredBlock<Block> DIAMOND_RESOURCE_MATERIALIZER = registerBlock(
            "diamond_resource_materializer",
            () -> new ResourceMaterializerBlock(machineProperties(MapColor.DIAMOND), MaterializerTier.DIAMOND)
    );

    public static final DeferredBlock<Block> EMERALD_RESOURCE_MATERIALIZER = registerBlock(
            "emerald_resource_materializer",
            () -> new ResourceMaterializerBlock(machineProperties(MapColor.EMERALD), MaterializerTier.EMERALD)
    );

    public static final DeferredBlock<Block> NETHERITE_RESOURCE_MATERIALIZER = registerBlock(
            "netherite_resource_materializer",
            () -> new ResourceMaterializerBlock(machineProperties(MapColor.COLOR_BLACK), MaterializerTier.NETHERITE)
    );

    /**
     * The creative tier uses the same properties as the survival tiers; any difference in behavior
     * comes from MaterializerTier.CREATIVE.
     */
    public static final DeferredBlock<Block> CREATIVE_RESOURCE_MATERIALIZER = registerBlock(
            "creative_resource_materializer",
            () -> new ResourceMaterializerBlock(machineProperties(MapColor.COLOR_MAGENTA), MaterializerTier.CREATIVE)
    );

    /**
     * The single-argument strength sets both hardness and explosion resistance to 3.5.
     * requiresCorrectToolForDrops means the block drops nothing unless it is mined with a suitable
     * tool.
     */
    private static BlockBehaviour.Properties machineProperties(MapColor color) {
        return BlockBehaviour.Properties.of()
                .mapColor(color)
                .strength(3.5F)
                .requiresCorrectToolForDrops()
                .sound(SoundType.METAL);
    }

    /**
     * The block is registered first and its holder is passed on, so the item entry shares the
     * block's name and can resolve the block later.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Supplier<T> block) {
        DeferredBlock<T> toReturn = BLOCKS.register(name, block);
        registerBlockItem(name, toReturn);
        return toReturn;
    }

    /**
     * The supplier runs during item registration, after blocks exist, so block.get() is safe there
     * and the item class depends on the real block instance.
     */
    private static <T extends Block> void registerBlockItem(String name, DeferredBlock<T> block) {
        ModItems.ITEMS.register(name, () -> {
            // For example, COPPER_RESOURCE_MATERIALIZER matches here and gets a
            // MaterializerBlockItem carrying MaterializerTier.COPPER, taken from the block itself.
            if (block.get() instanceof ResourceMaterializerBlock materializer) {
                return new MaterializerBlockItem(block.get(), new Item.Properties(), materializer.getTier());
            }

            if (block.get() instanceof TokenMachineBlock) {
                return new TokenMachineBlockItem(block.get(), new Item.Properties());
            }

            // Fallback for any block that is neither a materializer nor a token machine.
            return new BlockItem(block.get(), new Item.Properties());
        });
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
