// Stand-in of JEI's runtime: recipe manager, recipes view and helpers.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();
    IRecipesGui getRecipesGui();
    IJeiHelpers getJeiHelpers();
}
