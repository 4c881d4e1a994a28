// Stand-in of FML's marker for events posted on a mod's own event bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
