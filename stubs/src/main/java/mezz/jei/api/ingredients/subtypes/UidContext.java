// Stand-in of JEI's subtype context: whether a key is asked for an ingredient or a recipe.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext { Ingredient, Recipe }
