// Stand-in of JEI's focus group, handed to a category's setRecipe.
package mezz.jei.api.recipe;

public interface IFocusGroup {}
