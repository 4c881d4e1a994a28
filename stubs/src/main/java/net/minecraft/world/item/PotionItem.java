// Stand-in of Minecraft's PotionItem: a potion named after its contents ("Potion of Healing").
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

public class PotionItem extends Item {
    public PotionItem(Properties properties) { super(properties); }

    @Override public Component getName(ItemStack stack) {
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        // No contents gives the plain item name here, not the game's empty-potion name.
        return contents == null ? super.getName(stack) : Component.translatable(Potion.getName(contents.potion(), getDescriptionId() + ".effect."));
    }
}
