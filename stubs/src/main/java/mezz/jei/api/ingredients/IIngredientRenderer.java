// Stand-in of JEI's ingredient renderer: draws an ingredient in a slot and gives its tooltip.
package mezz.jei.api.ingredients;

import java.util.List;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

public interface IIngredientRenderer<T> {
    void render(GuiGraphics guiGraphics, T ingredient);
    List<Component> getTooltip(T ingredient, TooltipFlag tooltipFlag);
    default void getTooltip(ITooltipBuilder tooltip, T ingredient, TooltipFlag tooltipFlag) {
        tooltip.addAll(getTooltip(ingredient, tooltipFlag));
    }
}
