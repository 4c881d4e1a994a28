// Stand-in of Minecraft's DataComponentType: the key of one item stack component.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
