/*
 * Reacts to config load and reload events for the common spec by re-baking HavenConfig and
 * ResourceConfig. A reload also calls ModNetworking.syncToAll when a server is running.
 */
package net.melrilin.havenresourcetokens.config;

import net.melrilin.havenresourcetokens.HavenResourceTokens;
import net.melrilin.havenresourcetokens.network.ModNetworking;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Listens for Haven Resource Tokens config load/reload events and refreshes fast-access values.
 */
public class ConfigSubscriber {
    @SubscribeEvent
    public static void onConfigLoad(ModConfigEvent.Loading event) {
        // Compares spec identity, so events for any other config are ignored.
        if (event.getConfig().getSpec() != HavenResourceTokens.COMMON_SPEC) {
            return;
        }
        HavenConfig.bake();
        ResourceConfig.bake();
    }

    @SubscribeEvent
    public static void onConfigReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() != HavenResourceTokens.COMMON_SPEC) {
            return;
        }
        HavenConfig.bake();
        ResourceConfig.bake();
        // Null when no server is running, in which case the sync is skipped.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            ModNetworking.syncToAll(server);
        }
    }
}
