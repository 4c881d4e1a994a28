/*
 * Registers two block-entity types under the mod namespace through a deferred register that is
 * attached to the mod bus by register. The token machine type is bound to one block. The
 * materializer type is shared by all seven tiered materializer blocks, so every tier is served by
 * the same block-entity class. Both suppliers call get() on block holders, which is why they stay
 * lazy until the block-entity registry event fires.
 */
package net.melrilin.havenresourcetokens.block;

import net.melrilin.havenresourcetokens.HavenResourceTokens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, HavenResourceTokens.MOD_ID);

    /**
     * build takes a data-fixer type; passing null registers the type without one.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TokenMachineBlockEntity>> TOKEN_MACHINE =
            BLOCK_ENTITIES.register("token_machine", () ->
                    BlockEntityType.Builder.of(
                            TokenMachineBlockEntity::new,
                            ModBlocks.TOKEN_MACHINE.get()
                    ).build(null)
            );

    /**
     * A block placed from any of these seven blocks creates a ResourceMaterializerBlockEntity; the
     * tier has to come from the block, not the type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ResourceMaterializerBlockEntity>> RESOURCE_MATERIALIZER =
            BLOCK_ENTITIES.register("resource_materializer", () ->
                    BlockEntityType.Builder.of(
                            ResourceMaterializerBlockEntity::new,
                            ModBlocks.COPPER_RESOURCE_MATERIALIZER.get(),
                            ModBlocks.IRON_RESOURCE_MATERIALIZER.get(),
                            ModBlocks.GOLD_RESOURCE_MATERIALIZER.get(),
                            ModBlocks.DIAMOND_RESOURCE_MATERIALIZER.get(),
                            ModBlocks.EMERALD_RESOURCE_MATERIALIZER.get(),
                            ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get(),
                            ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get()
                    ).build(null)
            );

    /**
     * Only attaches the register to the bus; nothing is created until the registry event.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
