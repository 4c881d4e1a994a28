// Stand-in of Minecraft's Items: the vanilla items the mod and its default resource list name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item AIR = register("air", 64), BUCKET = register("bucket", 16),
            WATER_BUCKET = register("water_bucket", 1), LAVA_BUCKET = register("lava_bucket", 1);
    public static final Item POTION = Registry.register(BuiltInRegistries.ITEM, "potion", new PotionItem(new Item.Properties().stacksTo(1)));
    public static final Item COBBLESTONE = register("cobblestone", 64), STONE = register("stone", 64),
            MOSSY_COBBLESTONE = register("mossy_cobblestone", 64), GRANITE = register("granite", 64),
            DIORITE = register("diorite", 64), ANDESITE = register("andesite", 64), DEEPSLATE = register("deepslate", 64),
            TUFF = register("tuff", 64), CALCITE = register("calcite", 64), DRIPSTONE_BLOCK = register("dripstone_block", 64),
            DIRT = register("dirt", 64), COARSE_DIRT = register("coarse_dirt", 64), ROOTED_DIRT = register("rooted_dirt", 64),
            MUD = register("mud", 64), CLAY = register("clay", 64), SAND = register("sand", 64),
            RED_SAND = register("red_sand", 64), GRAVEL = register("gravel", 64), NETHERRACK = register("netherrack", 64),
            SOUL_SAND = register("soul_sand", 64), SOUL_SOIL = register("soul_soil", 64), BASALT = register("basalt", 64),
            SMOOTH_BASALT = register("smooth_basalt", 64), BLACKSTONE = register("blackstone", 64),
            END_STONE = register("end_stone", 64), OBSIDIAN = register("obsidian", 64), COAL = register("coal", 64),
            COPPER_INGOT = register("copper_ingot", 64), IRON_INGOT = register("iron_ingot", 64),
            GOLD_INGOT = register("gold_ingot", 64), REDSTONE = register("redstone", 64),
            LAPIS_LAZULI = register("lapis_lazuli", 64), QUARTZ = register("quartz", 64),
            AMETHYST_SHARD = register("amethyst_shard", 64), GLOWSTONE_DUST = register("glowstone_dust", 64),
            EMERALD = register("emerald", 64), DIAMOND = register("diamond", 64);

    private Items() {
    }

    private static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, name, new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
