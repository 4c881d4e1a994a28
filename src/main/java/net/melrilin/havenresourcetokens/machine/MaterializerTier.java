/*
 * Lists the seven materializer tiers, each holding an id string that also forms its block
 * translation key; only CREATIVE reports itself as creative.
 */
package net.melrilin.havenresourcetokens.machine;

import net.minecraft.network.chat.Component;

public enum MaterializerTier {
    COPPER("copper_resource_materializer"),
    IRON("iron_resource_materializer"),
    GOLD("gold_resource_materializer"),
    DIAMOND("diamond_resource_materializer"),
    EMERALD("emerald_resource_materializer"),
    NETHERITE("netherite_resource_materializer"),
    CREATIVE("creative_resource_materializer");

    private final String id;

    MaterializerTier(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public Component displayName() {
        // For example, COPPER yields block.havenresourcetokens.copper_resource_materializer, so
        // language entries must match each id exactly.
        return Component.translatable("block.havenresourcetokens." + id);
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }
}
