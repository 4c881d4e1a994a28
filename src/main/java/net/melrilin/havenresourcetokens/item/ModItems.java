/*
 * Declares the mod's four items in a deferred item register and offers checks for whether a stack
 * is a token machine upgrade. The items only exist once register has attached the register to the
 * mod event bus, and the holders resolve only after that.
 */
package net.melrilin.havenresourcetokens.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("havenresourcetokens");

    public static final DeferredItem<Item> BLANK_TOKEN = ITEMS.register("blank_token",
            () -> new BlankTokenItem(new Item.Properties()));

    public static final DeferredItem<Item> RESOURCE_TOKEN = ITEMS.register("resource_token",
            () -> new ResourceTokenItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<Item> SPEED_UPGRADE = ITEMS.register("speed_upgrade",
            () -> new TokenMachineUpgradeItem(TokenMachineUpgradeType.SPEED, new Item.Properties().stacksTo(16)));

    public static final DeferredItem<Item> ENERGY_UPGRADE = ITEMS.register("energy_upgrade",
            () -> new TokenMachineUpgradeItem(TokenMachineUpgradeType.ENERGY, new Item.Properties().stacksTo(16)));

    public static boolean isTokenMachineUpgrade(ItemStack stack) {
        // Empty stacks are rejected first, and an upgrade of either type matches.
        return !stack.isEmpty() && stack.getItem() instanceof TokenMachineUpgradeItem;
    }

    public static boolean isTokenMachineUpgrade(ItemStack stack, TokenMachineUpgradeType type) {
        // Also requires the given type, so a speed upgrade fails an ENERGY check.
        return !stack.isEmpty() && stack.getItem() instanceof TokenMachineUpgradeItem upgrade && upgrade.getType() == type;
    }

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
