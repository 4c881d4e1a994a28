// Stand-in of Minecraft's MenuScreens: screen factories per menu type; opens the screen for the player's client menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (constructor != null) constructor.fromPacket(title, type, minecraft, containerId);
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    // Bound U extends Screen only: with vanilla's `& MenuAccess<T>` javac cannot type the mod's implicit lambdas.
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        /** The client menu was built already and set as the player's containerMenu. */
        @SuppressWarnings("unchecked")
        default void fromPacket(Component title, MenuType<T> type, Minecraft minecraft, int containerId) {
            minecraft.setScreen(create((T) minecraft.player.containerMenu, minecraft.player.getInventory(), title));
        }

        U create(T menu, Inventory inventory, Component title);
    }
}
