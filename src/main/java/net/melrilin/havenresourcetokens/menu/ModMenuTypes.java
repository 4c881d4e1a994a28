/*
 * Registers the two mod menu types under the havenresourcetokens namespace through a deferred
 * register, which only creates them once register has attached it to the mod event bus.
 */
package net.melrilin.havenresourcetokens.menu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(BuiltInRegistries.MENU, "havenresourcetokens");

    /**
     * IMenuTypeExtension.create expects a factory taking a window id, the player inventory and a
     * buffer of extra data written when the server opens the menu, so each constructor referenced
     * here must accept those three arguments.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TokenMachineMenu>> TOKEN_MACHINE =
            MENUS.register("token_machine", () ->
                    IMenuTypeExtension.create(TokenMachineMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<ResourceMaterializerMenu>> RESOURCE_MATERIALIZER =
            MENUS.register("resource_materializer", () ->
                    IMenuTypeExtension.create(ResourceMaterializerMenu::new));

    /**
     * Must run before registry events fire, or the holders above stay unbound.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
