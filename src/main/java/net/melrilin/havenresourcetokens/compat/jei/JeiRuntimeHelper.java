/*
 * Holds the JEI runtime passed to setRuntime and uses it to open JEI's recipe screen for a fluid
 * or a recipe type. It also rebuilds this mod's token-creation and per-tier materializing recipes
 * from the resource config. Until a runtime is stored, the show methods return false and the
 * refresh does nothing. A refresh builds one token recipe per configured resource and one
 * materializer recipe per resource for each of seven tiers. It then swaps each type's list by
 * hiding every existing entry and adding the new ones.
 */
package net.melrilin.havenresourcetokens.compat.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.runtime.IJeiRuntime;

import net.melrilin.havenresourcetokens.HavenResourceTokens;
import net.melrilin.havenresourcetokens.compat.JEIHavenResourceTokensPlugin;
import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.neoforged.neoforge.fluids.FluidStack;

public class JeiRuntimeHelper {
    /**
     * Static and shared by all methods here; stays null until setRuntime is called, which each
     * public method except setRuntime checks.
     */
    private static IJeiRuntime runtime;

    public static void setRuntime(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
    }

    public static boolean showFluidRecipes(FluidStack stack) {
        return showFluid(stack, RecipeIngredientRole.OUTPUT);
    }

    public static boolean showFluidUsages(FluidStack stack) {
        return showFluid(stack, RecipeIngredientRole.INPUT);
    }

    public static boolean showRecipeType(RecipeType<?> recipeType) {
        if (runtime == null || recipeType == null) {
            return false;
        }

        runtime.getRecipesGui().showTypes(List.of(recipeType));
        return true;
    }

    /**
     * Any exception during the rebuild is caught and logged as a warning, not rethrown, so recipe
     * types already replaced before the failure stay replaced.
     */
    public static void refreshResourceRecipes() {
        if (runtime == null) {
            return;
        }

        try {
            var recipeManager = runtime.getRecipeManager();
            List<ResourceEntry> resources = ResourceConfig.getEntries();
            replaceRecipes(recipeManager, JEIHavenResourceTokensPlugin.TOKEN_CREATION, createTokenRecipes(resources));
            replaceRecipes(recipeManager, JEIHavenResourceTokensPlugin.COPPER_MATERIALIZING, createMaterializerRecipes(resources, MaterializerTier.COPPER));
            replaceRecipes(recipeManager, JEIHavenResourceTokensPlugin.IRON_MATERIALIZING, createMaterializerRecipes(resources, MaterializerTier.IRON));
            replaceRecipes(recipeManager, JEIHavenResourceTokensPlugin.GOLD_MATERIALIZING, createMaterializerRecipes(resources, MaterializerTier.GOLD));
            replaceRecipes(recipeManager, JEIHavenResourceTokensPlugin.DIAMOND_MATERIALIZING, createMaterializerRecipes(resources, MaterializerTier.DIAMOND));
            replaceRecipes(recipeManager, JEIHavenResourceTokensPlugin.EMERALD_MATERIALIZING, createMaterializerRecipes(resources, MaterializerTier.EMERALD));
            replaceRecipes(recipeManager, JEIHavenResourceTokensPlugin.NETHERITE_MATERIALIZING, createMaterializerRecipes(resources, MaterializerTier.NETHERITE));
            replaceRecipes(recipeManager, JEIHavenResourceTokensPlugin.CREATIVE_MATERIALIZING, createMaterializerRecipes(resources, MaterializerTier.CREATIVE));
        } catch (Exception e) {
            HavenResourceTokens.warn("Failed to refresh JEI resource recipes: " + e.getMessage());
        }
    }

    private static List<TokenCreationJeiRecipe> createTokenRecipes(List<ResourceEntry> resources) {
        List<TokenCreationJeiRecipe> recipes = new ArrayList<>();
        for (ResourceEntry resource : resources) {
            recipes.add(new TokenCreationJeiRecipe(resource));
        }
        return recipes;
    }

    private static List<MaterializerJeiRecipe> createMaterializerRecipes(List<ResourceEntry> resources, MaterializerTier tier) {
        List<MaterializerJeiRecipe> recipes = new ArrayList<>();
        for (ResourceEntry resource : resources) {
            recipes.add(new MaterializerJeiRecipe(resource, tier));
        }
        return recipes;
    }

    /**
     * Old recipes are hidden rather than removed. The lookup includes already hidden recipes, so
     * lists from earlier refreshes are hidden again, and hideRecipes is skipped when the lookup is
     * empty. The new list is always added, even when it is empty.
     */
    private static <T> void replaceRecipes(IRecipeManager recipeManager, RecipeType<T> recipeType, List<T> recipes) {
        List<T> oldRecipes = recipeManager.createRecipeLookup(recipeType)
                .includeHidden()
                .get()
                .toList();

        if (!oldRecipes.isEmpty()) {
            recipeManager.hideRecipes(recipeType, oldRecipes);
        }
        recipeManager.addRecipes(recipeType, recipes);
    }

    /**
     * Builds a JEI focus on the fluid in the given role: OUTPUT lists recipes producing it and
     * INPUT lists its usages. Returns false without opening anything when no runtime is stored or
     * the stack is empty.
     */
    private static boolean showFluid(FluidStack stack, RecipeIngredientRole role) {
        if (runtime == null || stack.isEmpty()) {
            return false;
        }

        var focus = runtime.getJeiHelpers()
                .getFocusFactory()
                .createFocus(role, NeoForgeTypes.FLUID_STACK, stack);

        runtime.getRecipesGui().show(focus);
        return true;
    }
}
