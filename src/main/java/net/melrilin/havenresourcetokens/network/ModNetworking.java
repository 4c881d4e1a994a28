/*
 * Registers a server-to-client payload carrying the resource list and a client-to-server payload
 * asking a Token Machine to flush its fluid. register must be called with the mod event bus so the
 * payloads exist before connections are made. syncTo and syncToAll build a fresh packet from
 * ResourceConfig.getServerEntries for each player.
 */
package net.melrilin.havenresourcetokens.network;

import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers both payloads and sends the server's resource list to clients.
 */
public class ModNetworking {

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, ModNetworking::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both payloads are registered under the version string "1".
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(SyncResourcesPacket.TYPE, SyncResourcesPacket.STREAM_CODEC, SyncResourcesPacket::handle);
        registrar.playToServer(FlushTokenMachineFluidPacket.TYPE, FlushTokenMachineFluidPacket.STREAM_CODEC, FlushTokenMachineFluidPacket::handle);
    }

    /**
     * Always the server's own file entries, never a list this side received itself.
     */
    public static void syncTo(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new SyncResourcesPacket(ResourceConfig.getServerEntries()));
    }

    public static void syncToAll(MinecraftServer server) {
        // Sends one packet per online player, each built when it is sent.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            syncTo(player);
        }
    }
}
