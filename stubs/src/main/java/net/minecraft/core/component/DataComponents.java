// Stand-in of Minecraft's DataComponents: the item stack components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents");

    private DataComponents() {
    }

    /** The type's toString is its id, which is also its key in saved item stacks. */
    private static <T> DataComponentType<T> register(String name) {
        return new DataComponentType<>() {
            @Override public String toString() { return "minecraft:" + name; }
        };
    }
}
