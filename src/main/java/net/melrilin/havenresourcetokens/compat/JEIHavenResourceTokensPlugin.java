/*
 * Hooks the mod into JEI with one token-creation recipe type and one materializing type for each
 * of seven materializer tiers. Each type is given a category, a catalyst block and a recipe list.
 * Recipes come from the resource config's entries: each entry yields one token-creation recipe
 * plus one recipe in every tier type. Resource tokens are split into JEI subtypes by their custom
 * data, a click area on the token machine screen opens token-creation recipes, and two upgrade
 * items get info pages. The runtime JEI hands over is stored for use elsewhere.
 */
package net.melrilin.havenresourcetokens.compat;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.melrilin.havenresourcetokens.client.TokenMachineScreen;
import net.melrilin.havenresourcetokens.compat.jei.JeiRuntimeHelper;
import net.melrilin.havenresourcetokens.compat.jei.MaterializerJeiCategory;
import net.melrilin.havenresourcetokens.compat.jei.MaterializerJeiRecipe;
import net.melrilin.havenresourcetokens.compat.jei.TokenCreationJeiCategory;
import net.melrilin.havenresourcetokens.compat.jei.TokenCreationJeiRecipe;
import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

@JeiPlugin
public class JEIHavenResourceTokensPlugin implements IModPlugin {
    /**
     * Shared by the token-creation category, recipe list, click area and catalyst, which JEI joins
     * through this one constant.
     */
    public static final RecipeType<TokenCreationJeiRecipe> TOKEN_CREATION = RecipeType.create(
        "havenresourcetokens",
        "token_creation",
        TokenCreationJeiRecipe.class
    );

    /**
     * Each tier's constant is passed to its category, its recipe list and its catalyst, so the
     * three must use the same tier and type to line up in JEI.
     */
    public static final RecipeType<MaterializerJeiRecipe> COPPER_MATERIALIZING = RecipeType.create(
        "havenresourcetokens",
        "copper_materializing",
        MaterializerJeiRecipe.class
    );

    public static final RecipeType<MaterializerJeiRecipe> IRON_MATERIALIZING = RecipeType.create(
        "havenresourcetokens",
        "iron_materializing",
        MaterializerJeiRecipe.class
    );

    public static final RecipeType<MaterializerJeiRecipe> GOLD_MATERIALIZING = RecipeType.create(
        "havenresourcetokens",
        "gold_materializing",
        MaterializerJeiRecipe.class
    );

    public static final RecipeType<MaterializerJeiRecipe> DIAMOND_MATERIALIZING = RecipeType.create(
        "havenresourcetokens",
        "diamond_materializing",
        MaterializerJeiRecipe.class
    );

    public static final RecipeType<MaterializerJeiRecipe> EMERALD_MATERIALIZING = RecipeType.create(
        "havenresourcetokens",
        "emerald_materializing",
        MaterializerJeiRecipe.class
    );

    public static final RecipeType<MaterializerJeiRecipe> NETHERITE_MATERIALIZING = RecipeType.create(
        "havenresourcetokens",
        "netherite_materializing",
        MaterializerJeiRecipe.class
    );

    public static final RecipeType<MaterializerJeiRecipe> CREATIVE_MATERIALIZING = RecipeType.create(
        "havenresourcetokens",
        "creative_materializing",
        MaterializerJeiRecipe.class
    );

    @Override
    public @NotNull ResourceLocation getPluginUid() {
        // JEI uses this id to tell this plugin apart from others.
        return ResourceLocation.fromNamespaceAndPath("havenresourcetokens", "jei_plugin");
    }

    @Override
    public void onRuntimeAvailable(@NotNull IJeiRuntime jeiRuntime) {
        // JEI calls this once its runtime exists, after registration, and the helper keeps it for
        // code that needs the live runtime.
        JeiRuntimeHelper.setRuntime(jeiRuntime);
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        registration.registerSubtypeInterpreter(
            ModItems.RESOURCE_TOKEN.get(),
            (stack, context) -> {
                // Stacks with no custom data, or empty custom data, all get the same empty key and
                // form one subtype. Otherwise the whole tag's string form is the key, so two
                // tokens whose tags differ in any way are shown as separate entries.
                var customData = stack.get(DataComponents.CUSTOM_DATA);
                if (customData == null || customData.isEmpty()) {
                    return "";
                }
                return customData.copyTag().toString();
            }
        );
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // The clickable rectangle starts at x 84, y 32 within the screen and is 23 wide and 16
        // tall, covering x 84 to 106 and y 32 to 47. Clicking it opens the token-creation recipes.
        registration.addRecipeClickArea(
            TokenMachineScreen.class,
            84,
            32,
            23,
            16,
            TOKEN_CREATION
        );
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // One GUI helper is shared by every category built below.
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(new TokenCreationJeiCategory(guiHelper));
        // Each tier's category gets the tier it draws and the recipe type that its recipes and
        // catalyst also use.
        registration.addRecipeCategories(new MaterializerJeiCategory(guiHelper, MaterializerTier.COPPER, COPPER_MATERIALIZING));
        registration.addRecipeCategories(new MaterializerJeiCategory(guiHelper, MaterializerTier.IRON, IRON_MATERIALIZING));
        registration.addRecipeCategories(new MaterializerJeiCategory(guiHelper, MaterializerTier.GOLD, GOLD_MATERIALIZING));
        registration.addRecipeCategories(new MaterializerJeiCategory(guiHelper, MaterializerTier.DIAMOND, DIAMOND_MATERIALIZING));
        registration.addRecipeCategories(new MaterializerJeiCategory(guiHelper, MaterializerTier.EMERALD, EMERALD_MATERIALIZING));
        registration.addRecipeCategories(new MaterializerJeiCategory(guiHelper, MaterializerTier.NETHERITE, NETHERITE_MATERIALIZING));
        registration.addRecipeCategories(new MaterializerJeiCategory(guiHelper, MaterializerTier.CREATIVE, CREATIVE_MATERIALIZING));
    }

    @Override
    public void registerRecipes(@NotNull IRecipeRegistration registration) {
        // Entries are refreshed before being read, so every recipe list below is built from the
        // refreshed set.
        ResourceConfig.refreshLocalEntries();

        List<TokenCreationJeiRecipe> tokenRecipes = new ArrayList<>();
        // One token-creation recipe per entry; an empty config gives JEI an empty list for this
        // type.
        for (ResourceEntry entry : ResourceConfig.getEntries()) {
            tokenRecipes.add(new TokenCreationJeiRecipe(entry));
        }
        registration.addRecipes(TOKEN_CREATION, tokenRecipes);
        // Every tier draws on the same entry list, so with 5 entries each tier type gets 5
        // recipes, 35 in all, next to 5 token-creation recipes.
        registerMaterializerRecipes(registration, MaterializerTier.COPPER, COPPER_MATERIALIZING);
        registerMaterializerRecipes(registration, MaterializerTier.IRON, IRON_MATERIALIZING);
        registerMaterializerRecipes(registration, MaterializerTier.GOLD, GOLD_MATERIALIZING);
        registerMaterializerRecipes(registration, MaterializerTier.DIAMOND, DIAMOND_MATERIALIZING);
        registerMaterializerRecipes(registration, MaterializerTier.EMERALD, EMERALD_MATERIALIZING);
        registerMaterializerRecipes(registration, MaterializerTier.NETHERITE, NETHERITE_MATERIALIZING);
        registerMaterializerRecipes(registration, MaterializerTier.CREATIVE, CREATIVE_MATERIALIZING);

        // The speed upgrade's info page starts with the shared upgrade line, then two lines
        // specific to speed.
        registration.addIngredientInfo(
            List.of(new ItemStack(ModItems.SPEED_UPGRADE.get())),
            VanillaTypes.ITEM_STACK,
            Component.translatable("jei.havenresourcetokens.info.upgrade.shared"),
            Component.translatable("jei.havenresourcetokens.info.upgrade.speed.line1"),
            Component.translatable("jei.havenresourcetokens.info.upgrade.speed.line2")
        );

        // Same shape as the speed page: the shared line first, then two energy-specific lines.
        registration.addIngredientInfo(
            List.of(new ItemStack(ModItems.ENERGY_UPGRADE.get())),
            VanillaTypes.ITEM_STACK,
            Component.translatable("jei.havenresourcetokens.info.upgrade.shared"),
            Component.translatable("jei.havenresourcetokens.info.upgrade.energy.line1"),
            Component.translatable("jei.havenresourcetokens.info.upgrade.energy.line2")
        );
    }

    /**
     * Pairs every config entry with the given tier and registers the resulting list under the
     * given type, so the tier and type passed in must match.
     */
    private void registerMaterializerRecipes(
        IRecipeRegistration registration,
        MaterializerTier tier,
        RecipeType<MaterializerJeiRecipe> type
    ) {
        List<MaterializerJeiRecipe> recipes = new ArrayList<>();
        for (ResourceEntry entry : ResourceConfig.getEntries()) {
            recipes.add(new MaterializerJeiRecipe(entry, tier));
        }
        registration.addRecipes(type, recipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Marks the token machine block as the station for token-creation recipes, so it appears
        // beside them in JEI.
        registration.addRecipeCatalyst(
            new ItemStack(ModBlocks.TOKEN_MACHINE.get()),
            TOKEN_CREATION
        );
        // Each materializer block is tied to the type of its own tier; copper here, then iron
        // through creative in the same order.
        registration.addRecipeCatalyst(
            new ItemStack(ModBlocks.COPPER_RESOURCE_MATERIALIZER.get()),
            COPPER_MATERIALIZING
        );
        registration.addRecipeCatalyst(
            new ItemStack(ModBlocks.IRON_RESOURCE_MATERIALIZER.get()),
            IRON_MATERIALIZING
        );
        registration.addRecipeCatalyst(
            new ItemStack(ModBlocks.GOLD_RESOURCE_MATERIALIZER.get()),
            GOLD_MATERIALIZING
        );
        registration.addRecipeCatalyst(
            new ItemStack(ModBlocks.DIAMOND_RESOURCE_MATERIALIZER.get()),
            DIAMOND_MATERIALIZING
        );
        registration.addRecipeCatalyst(
            new ItemStack(ModBlocks.EMERALD_RESOURCE_MATERIALIZER.get()),
            EMERALD_MATERIALIZING
        );
        registration.addRecipeCatalyst(
            new ItemStack(ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get()),
            NETHERITE_MATERIALIZING
        );
        registration.addRecipeCatalyst(
            new ItemStack(ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get()),
            CREATIVE_MATERIALIZING
        );
    }
}
