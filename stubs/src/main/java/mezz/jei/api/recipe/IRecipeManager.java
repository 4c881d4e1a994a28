// Stand-in of JEI's runtime recipe manager: look up, hide and add recipes.
package mezz.jei.api.recipe;

import java.util.Collection;
import java.util.List;

public interface IRecipeManager {
    <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType);
    <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> recipes);
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);
}
