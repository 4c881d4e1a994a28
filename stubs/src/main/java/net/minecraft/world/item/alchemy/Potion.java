// Stand-in of Minecraft's Potion: a registered potion with the base name its item names use.
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import org.jetbrains.annotations.Nullable;

public class Potion {
    private final @Nullable String name;

    public Potion(@Nullable String name) { this.name = name; }

    public static String getName(Optional<Holder<Potion>> potion, String descriptionId) {
        return descriptionId + potion.map(h -> h.value().name != null ? h.value().name : BuiltInRegistries.POTION.getKey(h.value()).getPath()).orElse("empty");
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.POTION.getKey(this)); }
}
