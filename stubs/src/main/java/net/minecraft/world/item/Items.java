// Stand-in of Minecraft's Items: the vanilla items the mod and its default resource list name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item AIR = register("air", 64), BUCKET = register("bucket", 16),
            WATER_BUCKET = register("water_bucket", 1), LAVA_BUCKET = register("lava_bucket", 1);

    public static final Item POTION = Registry.register(BuiltInRegistries.ITEM, "potion", new PotionItem(new Item.Properties().stacksTo(1)));

    // Only the items something names get a field; the rest are registered in the same order by id.
    public static final Item COBBLESTONE = register("cobblestone", 64), STONE = register("stone", 64);

    static {
        registerAll("mossy_cobblestone granite diorite andesite deepslate tuff calcite dripstone_block dirt coarse_dirt rooted_dirt mud clay sand red_sand");
    }

    public static final Item GRAVEL = register("gravel", 64);

    static {
        registerAll("netherrack soul_sand soul_soil basalt smooth_basalt blackstone end_stone obsidian coal copper_ingot iron_ingot gold_ingot"
                + " redstone lapis_lazuli quartz amethyst_shard glowstone_dust emerald diamond");
    }

    private Items() {
    }

    private static void registerAll(String names) {
        for (String name : names.split(" ")) register(name, 64);
    }

    private static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, name, new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
