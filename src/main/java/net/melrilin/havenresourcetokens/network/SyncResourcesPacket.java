/*
 * Sends resource entries from server to client as a count followed by each entry's seven fields in
 * a fixed order. On arrival, the decoded list is handed to ResourceConfig.acceptSyncedEntries. On
 * a physical client, a sync callback then runs so client code can react.
 */
package net.melrilin.havenresourcetokens.network;

import java.util.ArrayList;
import java.util.List;

import net.melrilin.havenresourcetokens.client.ClientResourceSyncHandler;
import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.melrilin.havenresourcetokens.config.ResourceKind;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncResourcesPacket(List<ResourceEntry> entries) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SyncResourcesPacket> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("havenresourcetokens", "sync_resources"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncResourcesPacket> STREAM_CODEC = StreamCodec.ofMember(
    SyncResourcesPacket::encode, SyncResourcesPacket::decode);

    private void encode(RegistryFriendlyByteBuf buffer) {
        // The count comes first so decode knows how many entries to read. The field order in the
        // loop must match decode exactly, because the buffer carries no field markers.
        buffer.writeVarInt(entries.size());
        for (ResourceEntry entry : entries) {
            buffer.writeEnum(entry.kind());
            buffer.writeResourceLocation(entry.id());
            buffer.writeVarInt(entry.inputAmount());
            buffer.writeVarInt(entry.creationRf());
            buffer.writeVarInt(entry.outputAmount());
            buffer.writeVarInt(entry.outputRf());
            // Decode maps a blank string back to null, so a blank value and an absent one arrive
            // on the client the same way.
            buffer.writeUtf(entry.dataCompString());
        }
    }

    private static SyncResourcesPacket decode(RegistryFriendlyByteBuf buffer) {
        int size = buffer.readVarInt();
        List<ResourceEntry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // readEnum reads the ordinal that writeEnum wrote, so ResourceKind's constant order
            // must agree on both sides.
            ResourceKind kind = buffer.readEnum(ResourceKind.class);
            ResourceLocation id = buffer.readResourceLocation();
            int inputAmount = buffer.readVarInt();
            int creationRf = buffer.readVarInt();
            int outputAmount = buffer.readVarInt();
            int outputRf = buffer.readVarInt();
            String dataComp = buffer.readUtf();
            // For example, an empty string or one made only of spaces becomes a null data
            // component.
            entries.add(new ResourceEntry(kind, id, inputAmount, creationRf, outputAmount, outputRf,
                dataComp.isBlank() ? null : dataComp));
        }
        return new SyncResourcesPacket(entries);
    }

    public static void handle(SyncResourcesPacket packet, IPayloadContext context) {
        ResourceConfig.acceptSyncedEntries(packet.entries);
        // The dist check keeps the client-only handler class from being touched when this runs on
        // a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientResourceSyncHandler.onResourcesSynced();
        }
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
