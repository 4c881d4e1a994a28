// Stand-in of JEI's ingredient role: input or output of a recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT }
