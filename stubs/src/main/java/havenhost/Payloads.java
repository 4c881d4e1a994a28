// Stand-in host's own network: the registered payload types, and delivery by encoding, decoding and calling the handler.
package havenhost;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import org.jetbrains.annotations.Nullable;

public final class Payloads {
    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toClient, boolean toServer) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player receiver) {
            // Round-trips the payload through a buffer in memory rather than over a network
            // connection.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            T received = codec.decode(buf);
            if (buf.readableBytes() > 0) throw new IllegalStateException("Payload " + payload.type().id() + " was larger than expected, " + buf.readableBytes() + " bytes extra");
            // The handler runs at once, inside send on the calling thread, with no connection in
            // between, unlike NeoForge.
            handler.handle(received, () -> receiver);
        }
    }

    private static final Map<ResourceLocation, Entry<?>> ENTRIES = new HashMap<>();

    private Payloads() {}

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient, boolean toServer) {
        if (ENTRIES.putIfAbsent(type.id(), new Entry<>(codec, handler, toClient, toServer)) != null)
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
    }

    /** Sends to the client (toClient) or the server; receiver is that side's player, null when that side does not exist. */
    public static void send(CustomPacketPayload payload, boolean toClient, @Nullable Player receiver) {
        Entry<?> entry = entry(payload, toClient);
        // With no receiver the payload is still checked for registration and direction but is then
        // dropped.
        if (receiver != null) entry.deliver(payload, receiver);
    }

    private static Entry<?> entry(CustomPacketPayload payload, boolean toClient) {
        ResourceLocation id = payload.type().id();
        Entry<?> entry = ENTRIES.get(id);
        if (entry == null) throw new IllegalStateException("Payload " + id + " is not registered");
        if (toClient ? !entry.toClient() : !entry.toServer())
            throw new UnsupportedOperationException("Payload " + id + " is not registered to be sent to the " + (toClient ? "client" : "server"));
        return entry;
    }
}
