// Stand-in of Minecraft's Potions: the vanilla potions the mod's default resource list names.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * These potions carry no effects, unlike the game's.
 */
public final class Potions {
    public static final Holder<Potion> WATER = register("water", null);

    static {
        register("healing", "healing");
        register("strong_healing", "healing");
    }

    private Potions() {
    }

    private static Holder<Potion> register(String id, String name) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(id), new Potion(name));
    }
}
