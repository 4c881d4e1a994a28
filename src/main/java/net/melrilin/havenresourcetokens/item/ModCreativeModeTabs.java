/*
 * Registers the mod's creative tab through a deferred register that has to be attached to the mod
 * event bus by register. The tab uses a resource token as its icon. When its contents are built it
 * lists the fixed items and machine blocks in a set order, then the token stacks produced by the
 * resource config.
 */
package net.melrilin.havenresourcetokens.item;

import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTabs {
    /**
     * Entries use the havenresourcetokens namespace, and nothing is created until the register is
     * attached to the bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "havenresourcetokens");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> HAVEN_RESOURCE_TOKENS_TAB =
            CREATIVE_MODE_TABS.register("haven_resource_tokens_tab", () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.RESOURCE_TOKEN.get()))
                    .title(Component.translatable("itemgroup.havenresourcetokens.tab"))
                    .displayItems((parameters, output) -> {
                        // Items appear in the tab in the order they are accepted here.
                        output.accept(ModItems.BLANK_TOKEN.get());
                        output.accept(ModItems.RESOURCE_TOKEN.get());
                        output.accept(ModItems.SPEED_UPGRADE.get());
                        output.accept(ModItems.ENERGY_UPGRADE.get());
                        output.accept(ModBlocks.TOKEN_MACHINE.get());
                        output.accept(ModBlocks.COPPER_RESOURCE_MATERIALIZER.get());
                        output.accept(ModBlocks.IRON_RESOURCE_MATERIALIZER.get());
                        output.accept(ModBlocks.GOLD_RESOURCE_MATERIALIZER.get());
                        output.accept(ModBlocks.DIAMOND_RESOURCE_MATERIALIZER.get());
                        output.accept(ModBlocks.EMERALD_RESOURCE_MATERIALIZER.get());
                        output.accept(ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get());
                        output.accept(ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get());
                        // Config-driven token stacks come after every fixed entry and are read
                        // whenever the tab contents are built.
                        for (ItemStack token : ResourceConfig.createTokenStacks()) {
                            output.accept(token);
                        }
                    }).build());

    public static void register(IEventBus eventBus) {
        // Without this call the tab is never registered.
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
