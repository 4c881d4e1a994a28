// Stand-in of JEI and Jade at run time: loads @JeiPlugin / @WailaPlugin classes, keeps what they register, is the JEI runtime.
package havenhost;

import java.util.*;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.*;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.IIngredientSubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.*;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.*;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.IRecipesGui;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

public final class JeiHost implements ISubtypeRegistration, IRecipeCategoryRegistration, IRecipeRegistration,
        IRecipeCatalystRegistration, IGuiHandlerRegistration, IJeiRuntime, IJeiHelpers, IGuiHelper, IFocusFactory,
        IRecipeManager, IRecipesGui {
    public record ClickArea(Class<?> screenClass) {}
    public record Focus<V>(RecipeIngredientRole role, V ingredient) implements IFocus<V> {}

    private static JeiHost instance;
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final List<IWailaPlugin> wailaPlugins = new ArrayList<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, Set<Object>> hidden = new HashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    public final Map<Item, IIngredientSubtypeInterpreter<ItemStack>> subtypeInterpreters = new LinkedHashMap<>();
    /** The lines of each ingredient info page. */
    public final List<List<Component>> infoPages = new ArrayList<>();
    /** What the recipes view was asked to show: a Focus, or a List of RecipeTypes. */
    public final List<Object> shown = new ArrayList<>();

    public static JeiHost get() { return instance; }

    public static JeiHost load(List<Class<?>> modClasses) {
        JeiHost h = instance = new JeiHost();
        try {
            for (Class<?> c : modClasses) {
                if (c.isAnnotationPresent(JeiPlugin.class)) h.plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
                if (c.isAnnotationPresent(WailaPlugin.class)) h.wailaPlugins.add((IWailaPlugin) c.getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Options options = Minecraft.getInstance().options;
        KeyMapping[] keys = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 2);
        keys[keys.length - 2] = new KeyMapping("key.jei.showRecipe", 82);
        keys[keys.length - 1] = new KeyMapping("key.jei.showUses", 85);
        options.keyMappings = keys;
        for (IModPlugin p : h.plugins) p.registerItemSubtypes(h);
        for (IModPlugin p : h.plugins) p.registerCategories(h);
        for (IModPlugin p : h.plugins) p.registerRecipes(h);
        for (IModPlugin p : h.plugins) p.registerRecipeCatalysts(h);
        for (IModPlugin p : h.plugins) p.registerGuiHandlers(h);
        for (IWailaPlugin p : h.wailaPlugins) {
            // Jade plugins get empty registrations here, so nothing they register is kept, unlike
            // Jade, which stores it.
            p.register(new IWailaCommonRegistration() {});
            p.registerClient(new IWailaClientRegistration() {});
        }
        for (IModPlugin p : h.plugins) p.onRuntimeAvailable(h);
        return h;
    }

    // Registrations
    public void registerSubtypeInterpreter(Item item, IIngredientSubtypeInterpreter<ItemStack> interpreter) { subtypeInterpreters.put(item, interpreter); }
    public void addRecipeCategories(IRecipeCategory<?>... cats) { for (IRecipeCategory<?> c : cats) categories.put(c.getRecipeType(), c); }
    public IJeiHelpers getJeiHelpers() { return this; }
    public <T> void addRecipes(RecipeType<T> type, List<T> list) { recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list); }
    /**
     * The ingredients and type are dropped and only the lines are kept, while JEI attaches the
     * page to each listed ingredient.
     */
    public <T> void addIngredientInfo(List<T> ingredients, IIngredientType<T> type, Component... lines) { infoPages.add(List.of(lines)); }
    public void addRecipeCatalyst(ItemStack stack, RecipeType<?>... types) { for (RecipeType<?> t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(stack); }
    /**
     * Only the screen class is kept, while JEI also keeps the area and recipe types and opens
     * those recipes on a click.
     */
    public <T extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> screen, int x, int y, int w, int h, RecipeType<?>... types) { clickAreas.add(new ClickArea(screen)); }

    // Runtime and helpers
    public IRecipeManager getRecipeManager() { return this; }
    public IRecipesGui getRecipesGui() { return this; }
    public IGuiHelper getGuiHelper() { return this; }
    public IFocusFactory getFocusFactory() { return this; }
    /**
     * Returns a drawable that draws nothing, where JEI draws the ingredient.
     */
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) { return new IDrawable() {}; }
    public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V ingredient) { return new Focus<>(role, ingredient); }
    /**
     * Records the focus instead of opening JEI's recipes screen, so a test reads the request from
     * shown.
     */
    public <V> void show(IFocus<V> focus) { shown.add(focus); }
    public void showTypes(List<RecipeType<?>> types) { shown.add(List.copyOf(types)); }
    public <T> void hideRecipes(RecipeType<T> type, Collection<T> list) { hidden.computeIfAbsent(type, t -> Collections.newSetFromMap(new IdentityHashMap<>())).addAll(list); }

    public <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> type) { return lookup(type, false); }

    private <R> IRecipeLookup<R> lookup(RecipeType<R> type, boolean withHidden) {
        return new IRecipeLookup<>() {
            public IRecipeLookup<R> includeHidden() { return lookup(type, true); }
            @SuppressWarnings("unchecked")
            public Stream<R> get() {
                Set<Object> h = hidden.getOrDefault(type, Set.of());
                return (Stream<R>) recipes.getOrDefault(type, List.of()).stream().filter(r -> withHidden || !h.contains(r));
            }
        };
    }

    // Test helpers
    /** The subtype key JEI would use for this stack ("" when its item has no interpreter). */
    public String subtypeKey(ItemStack stack) {
        IIngredientSubtypeInterpreter<ItemStack> i = subtypeInterpreters.get(stack.getItem());
        return i == null ? "" : i.apply(stack, UidContext.Ingredient);
    }

    /** Lays out one recipe of a category; the result is also the slots view for draw / getTooltip. */
    public static <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        // An empty focus group is passed, as if nothing were focused, where JEI passes the focuses
        // of the open view.
        category.setRecipe(layout, recipe, new IFocusGroup() {});
        return layout;
    }

    public static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final List<Slot> slots = new ArrayList<>();
        /**
         * The role and position are dropped here, while JEI keeps both for the slot.
         */
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) { Slot s = new Slot(); slots.add(s); return s; }
    }

    public static final class Slot implements IRecipeSlotBuilder {
        public final List<Object> ingredients = new ArrayList<>();
        public IRecipeSlotBuilder addItemStack(ItemStack stack) { ingredients.add(stack); return this; }
        /**
         * The renderer is dropped, while JEI draws the slot's ingredients with it.
         */
        public <T> IRecipeSlotBuilder setCustomRenderer(IIngredientType<T> type, IIngredientRenderer<T> r) { return this; }
    }

    /** Collects tooltip lines, for a category's or a renderer's getTooltip. */
    public static final class Tooltip implements ITooltipBuilder {
        public final List<Component> lines = new ArrayList<>();
        public void add(Component line) { lines.add(line); }
        public void addAll(Collection<? extends Component> l) { lines.addAll(l); }
    }
}
