/*
 * Declares tag keys in the mod's namespace for items and blocks, grouped by registry. The keys
 * only name tags; which items or blocks belong to them is decided by tag data, not here.
 */
package net.melrilin.havenresourcetokens;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModTags {

    public static class Items {

        public static final TagKey<Item> RESOURCE_TOKENS = tag("resource_tokens");
        public static final TagKey<Item> RESOURCE_MATERIALIZERS = tag("resource_materializers");
        public static final TagKey<Item> UPGRADES = tag("upgrades");

        /**
         * Builds a key such as havenresourcetokens:upgrades in the item tag registry.
         */
        private static TagKey<Item> tag(String name) {
            return ItemTags.create(
                    ResourceLocation.fromNamespaceAndPath(HavenResourceTokens.MOD_ID, name));
        }
    }

    public static class Blocks {

        /**
         * Uses the same id as the item tag RESOURCE_MATERIALIZERS,
         * havenresourcetokens:resource_materializers, but lives in the block registry, so the two
         * tags stay separate.
         */
        public static final TagKey<Block> RESOURCE_MATERIALIZERS = tag();

        private static TagKey<Block> tag() {
            return BlockTags.create(
                    ResourceLocation.fromNamespaceAndPath(HavenResourceTokens.MOD_ID, "resource_materializers")
            );
        }
    }
}
