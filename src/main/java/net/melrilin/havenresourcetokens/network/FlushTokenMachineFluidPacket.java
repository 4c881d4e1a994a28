/*
 * Carries only a block position, written and read as a single BlockPos by the stream codec. On the
 * server, handle accepts the request only when the sender's open menu is a token machine menu, its
 * block entity sits at that same position, and the player is within reach. Only then is the tank
 * emptied.
 */
package net.melrilin.havenresourcetokens.network;

import net.melrilin.havenresourcetokens.block.TokenMachineBlockEntity;
import net.melrilin.havenresourcetokens.menu.TokenMachineMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server packet to tell the Token Machine to flush its fluid tank.
 */
public record FlushTokenMachineFluidPacket(BlockPos pos) implements CustomPacketPayload {

    /**
     * Unique id that identifies this payload on the network.
     */
    public static final CustomPacketPayload.Type<FlushTokenMachineFluidPacket> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("havenresourcetokens", "flush_token_machine_fluid"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FlushTokenMachineFluidPacket> STREAM_CODEC = StreamCodec
        .ofMember(FlushTokenMachineFluidPacket::encode, FlushTokenMachineFluidPacket::decode);

    private void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(pos);
    }

    private static FlushTokenMachineFluidPacket decode(RegistryFriendlyByteBuf buffer) {
        return new FlushTokenMachineFluidPacket(buffer.readBlockPos());
    }

    public static void handle(FlushTokenMachineFluidPacket packet, IPayloadContext context) {
        // Contexts without a server-side player sender are ignored.
        if (context.player() instanceof ServerPlayer player) {
            if (!(player.containerMenu instanceof TokenMachineMenu menu)) return;

            TokenMachineBlockEntity blockEntity = menu.getBlockEntity();
            // The position is checked against the menu's own block entity, so a client can only
            // flush the machine it currently has open, not an arbitrary block.
            if (blockEntity == null || !blockEntity.getBlockPos().equals(packet.pos)) return;

            // Squared distance from the block centre: 64.0 means 8 blocks. A player 9 blocks away
            // gives 81, which is refused.
            if (player.distanceToSqr(
                    packet.pos.getX() + 0.5,
                    packet.pos.getY() + 0.5,
                    packet.pos.getZ() + 0.5) > 64.0) return;

            blockEntity.flushFluid();
        }
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
