// Stand-in of JEI's view of a recipe's slots, handed to a category's draw and tooltip.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {}
