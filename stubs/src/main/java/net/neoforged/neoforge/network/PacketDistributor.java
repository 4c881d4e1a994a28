// Stand-in of NeoForge's PacketDistributor: sends payloads between the host's server and client players through havenhost.Payloads.
package net.neoforged.neoforge.network;

import havenhost.Payloads;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * Unlike NeoForge, no network is used: payloads go to Payloads.send, receiver null without a
     * client player.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer receiver = minecraft == null || minecraft.player == null ? null : minecraft.player.serverPlayer;
        Payloads.send(payload, false, receiver);
        for (CustomPacketPayload extra : payloads) Payloads.send(extra, false, receiver);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Payloads.send(payload, true, player.client);
        for (CustomPacketPayload extra : payloads) Payloads.send(extra, true, player.client);
    }
}
