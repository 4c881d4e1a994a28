// Stand-in of NeoForge's RegisterItemDecorationsEvent: adds item decorators (kept in ClientHost.decorators).
package net.neoforged.neoforge.client.event;

import havenhost.ClientHost;
import java.util.ArrayList;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.IItemDecorator;

public class RegisterItemDecorationsEvent extends Event implements IModBusEvent {
    public RegisterItemDecorationsEvent() {}

    public void register(ItemLike itemLike, IItemDecorator decorator) {
        // Unlike NeoForge, which keeps decorators in a map held by the event, this stub stores
        // them in the shared static ClientHost.decorators map.
        ClientHost.decorators.computeIfAbsent(itemLike.asItem(), item -> new ArrayList<>()).add(decorator);
    }
}
