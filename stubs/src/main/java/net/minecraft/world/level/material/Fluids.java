// Stand-in of Minecraft's Fluids: empty, water and lava.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Fluids {
    public static final Fluid EMPTY = register("empty", () -> Items.AIR);
    public static final Fluid WATER = register("water", () -> Items.WATER_BUCKET);

    static {
        // No Fluids.LAVA field or flowing fluids here, unlike Minecraft.
        register("lava", () -> Items.LAVA_BUCKET);
    }

    private Fluids() {
    }

    private static Fluid register(String name, Supplier<Item> bucket) {
        return Registry.register(BuiltInRegistries.FLUID, name, new Fluid(bucket));
    }
}
