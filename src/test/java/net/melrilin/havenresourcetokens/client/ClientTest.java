/*
 * Drives the client side of the mod inside a started test game: item names and tooltips, the
 * contents of the creative tab, the Token Machine and materializer screens, the resource token
 * model and its slot decorator, and the JEI plugin. Screens are opened by using a placed block,
 * then drawn and clicked through ClientHost, whose GuiGraphics records draw calls so the tests can
 * check textures, positions, sizes and text. Clicks and key presses are checked by what JeiHost
 * has recorded as shown afterwards. Tokens are built from config entry 0 (cobblestone) and entry 1
 * (water).
 */
package net.melrilin.havenresourcetokens.client;

import static net.melrilin.havenresourcetokens.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import havenhost.ClientHost;
import havenhost.JeiHost;
import net.melrilin.havenresourcetokens.TestGame;
import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.melrilin.havenresourcetokens.block.TokenMachineBlockEntity;
import net.melrilin.havenresourcetokens.compat.JEIHavenResourceTokensPlugin;
import net.melrilin.havenresourcetokens.compat.jei.TokenCreationJeiRecipe;
import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.melrilin.havenresourcetokens.item.ModCreativeModeTabs;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import mezz.jei.api.recipe.RecipeIngredientRole;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client side: names and tooltips, the creative tab, both screens, the token
 * model and decorator, and JEI.
 */
class ClientTest {

    @BeforeAll
    static void startGame() throws Exception {
        TestGame.start("client");
    }

    private static ItemStack token(int entry) {
        // Builds a finished token from the config entry at that index; an index past the end of
        // the list makes get throw.
        return ResourceTokenData.createToken(ResourceConfig.getEntries().get(entry));
    }

    private static List<String> tooltip(ItemStack stack) {
        // Returns the tooltip lines as plain strings, built with an empty item context, the test
        // player and normal rather than advanced flags.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void namesAndTooltips() {
        assertEquals("Cobblestone Resource Token", token(0).getHoverName().getString());
        assertEquals("Water Resource Token", token(1).getHoverName().getString());
        // A resource token with no resource set keeps its plain name and is marked as empty.
        assertEquals(List.of("Resource Token", "Empty Token"), tooltip(new ItemStack(ModItems.RESOURCE_TOKEN.get())));

        ItemStack filling = new ItemStack(ModItems.BLANK_TOKEN.get());
        // A blank token part-way through a fill shows the resource name and its progress, here 1
        // of the 3 cobblestone.
        ResourceTokenData.setFilling(filling, ResourceConfig.getEntries().get(0), 1, 100);
        assertEquals(List.of("Blank Token", "Cobblestone 1/3"), tooltip(filling));
        // Fluid progress is shown in millibuckets with thousands separators, here 1500 of 2500 mB.
        ResourceTokenData.setFilling(filling, ResourceConfig.getEntries().get(1), 1500, 100);
        assertEquals("Water 1,500mb/2,500mb", tooltip(filling).get(1));

        assertEquals(List.of("Speed Upgrade", "Speed: +2x", "RF Usage: +2x"), tooltip(new ItemStack(ModItems.SPEED_UPGRADE.get())));
        assertEquals(List.of("Energy Upgrade", "RF Usage: -1.5x"), tooltip(new ItemStack(ModItems.ENERGY_UPGRADE.get())));
        // Machine tooltips give capacity in K or M units and the step time in seconds; 0.2s
        // matches the 4-tick step at 20 ticks per second.
        assertEquals(List.of("Token Machine", "RF Capacity: 50K RF", "Speed: 0.2s"), tooltip(new ItemStack(ModBlocks.TOKEN_MACHINE.get())));
        assertEquals(List.of("Netherite Resource Materializer", "RF Capacity: 5M RF", "Speed: 0.5s"),
                tooltip(new ItemStack(ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get())));
        assertEquals("RF Capacity: ∞ RF", tooltip(new ItemStack(ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get())).get(1));
    }

    @Test
    void creativeTabListsItemsMachinesAndOneTokenPerResource() {
        CreativeModeTab tab = ModCreativeModeTabs.HAVEN_RESOURCE_TOKENS_TAB.get();
        // Building the tab fills its display list with twelve fixed entries followed by one token
        // per resource, so 14 in all with this game's two resources.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, RegistryAccess.EMPTY));
        List<ItemStack> items = List.copyOf(tab.getDisplayItems());
        assertEquals(14, items.size());
        assertTrue(items.get(0).is(ModItems.BLANK_TOKEN.get()));
        assertTrue(items.get(4).is(ModBlocks.TOKEN_MACHINE.get().asItem()));
        assertTrue(items.get(11).is(ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get().asItem()));
        assertEquals("Cobblestone Resource Token", items.get(12).getHoverName().getString());
        assertEquals("Water Resource Token", items.get(13).getHoverName().getString());
    }

    @Test
    void tokenMachineScreenDrawsBarsGhostsAndTooltips() {
        BlockPos pos = place(ModBlocks.TOKEN_MACHINE.get(), 1);
        // The machine is set half full of energy (25,000 of 50,000 RF) and of fluid (8,000 of
        // 16,000 mB), so the bar and gauge sizes of 35 pixels checked below are the half-full
        // sizes.
        level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).receiveEnergy(25_000, false);
        ((TokenMachineBlockEntity) level.getBlockEntity(pos)).getFluidTank().fill(new FluidStack(Fluids.WATER, 8000), IFluidHandler.FluidAction.EXECUTE);
        use(pos, ItemStack.EMPTY);
        tick(1);
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();

        // Clearing the recorded meshes first ensures that the fluid bounds measured below come
        // only from this render.
        BufferUploader.DRAWN.clear();
        // The mouse is placed over the energy bar, which is why the first tooltip recorded is the
        // energy one.
        GuiGraphics graphics = ClientHost.render(left + 10, top + 20);
        assertEquals("havenresourcetokens:textures/gui/token_machine_gui.png", graphics.draws("blit").get(0).subject().toString());
        // The energy fill is a blit from texture column 177, 35 pixels tall at half charge.
        assertTrue(graphics.draws("blit").stream().anyMatch(draw -> draw.u() == 177 && draw.height() == 35));
        assertEquals(4, graphics.draws("blit").stream().filter(draw -> draw.subject().toString().endsWith("upgrade_slot.png")).count());
        // The empty token slot shows a blank token as a ghost item, 116 pixels from the screen's
        // left edge.
        GuiGraphics.Draw ghost = graphics.draws("renderItem").get(0);
        assertTrue(((ItemStack) ghost.subject()).is(ModItems.BLANK_TOKEN.get()));
        assertEquals(left + 116, ghost.x());
        // The gauge fluid is drawn as meshes; their combined vertical span, from the smallest top
        // bound to the largest bottom bound, must be 35 pixels.
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (var mesh : BufferUploader.DRAWN) {
            minY = Math.min(minY, mesh.bounds()[1]);
            maxY = Math.max(maxY, mesh.bounds()[3]);
        }
        assertEquals(35, maxY - minY);
        assertEquals("Token Machine", graphics.draws("drawString").get(0).text());
        // Without shift, the energy tooltip shows short K units and a line saying that shift shows
        // more.
        assertEquals("25K RF/50K RF\nShift for details", graphics.draws("renderComponentTooltip").get(0).text());

        // With shift held over the fluid gauge, the tooltip shows the fluid name, the amounts with
        // separators and the flush hint; shiftDown is reset at once so later renders and tests see
        // it released.
        ClientHost.shiftDown = true;
        graphics = ClientHost.render(left + 30, top + 20);
        ClientHost.shiftDown = false;
        assertEquals("Water\n8,000 mb/16,000 mb\n[Shift+Click to flush]", graphics.draws("renderComponentTooltip").get(0).text());

        // A left click on the gauge asks JEI for the recipes that produce the fluid (OUTPUT
        // focus), and a right click asks for its uses (INPUT focus), with water as the ingredient.
        assertTrue(ClientHost.click(left + 30, top + 20, 0));
        assertEquals(RecipeIngredientRole.OUTPUT, ((JeiHost.Focus<?>) last()).role());
        assertTrue(ClientHost.click(left + 30, top + 20, 1));
        assertEquals(RecipeIngredientRole.INPUT, ((JeiHost.Focus<?>) last()).role());
        assertTrue(((FluidStack) ((JeiHost.Focus<?>) last()).ingredient()).is(Fluids.WATER));
        // The screen is rendered again with the mouse over the gauge, so the show-uses key has a
        // hovered ingredient to act on.
        ClientHost.render(left + 30, top + 20);
        assertTrue(ClientHost.pressKey("key.jei.showUses"));
    }

    private static Object last() {
        // Returns the last entry JeiHost recorded as shown; if nothing has been shown yet, get(-1)
        // throws.
        List<Object> shown = JeiHost.get().shown;
        return shown.get(shown.size() - 1);
    }

    @Test
    void materializerScreenShowsItsTierAndItsJeiCategory() {
        BlockPos pos = place(ModBlocks.COPPER_RESOURCE_MATERIALIZER.get(), 2);
        use(pos, ItemStack.EMPTY);
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        // The copper materializer screen names its tier and shows a resource token icon whose
        // tooltip offers JEI recipes.
        GuiGraphics graphics = ClientHost.render(left + 70, top + 35);
        assertEquals("Copper Materializer", graphics.draws("drawString").get(0).text());
        assertTrue(((ItemStack) graphics.draws("renderItem").get(0).subject()).is(ModItems.RESOURCE_TOKEN.get()));
        assertEquals("Show Recipes", graphics.draws("renderComponentTooltip").get(0).text());

        assertTrue(ClientHost.click(left + 70, top + 35, 0));
        assertEquals(List.of(JEIHavenResourceTokensPlugin.COPPER_MATERIALIZING), last());
        // The shown list is cleared before the key press, so the second check can't pass on the
        // result of the earlier click.
        JeiHost.get().shown.clear();
        assertTrue(ClientHost.pressKey("key.jei.showRecipe"));
        assertEquals(List.of(JEIHavenResourceTokensPlugin.COPPER_MATERIALIZING), last());
    }

    @Test
    void tokenModelAddsAnOverlayAndTheDecoratorDrawsTheResource() {
        var renderer = Minecraft.getInstance().getItemRenderer();
        BakedModel resolved = renderer.getModel(token(0), null, null, 0);
        RandomSource random = RandomSource.create();
        // A set token's model gives three quads on the ground but one in the GUI, and an unset
        // token gives one on the ground too, so the extra quads depend on both a set resource and
        // the display context.
        assertEquals(3, resolved.applyTransform(ItemDisplayContext.GROUND, new PoseStack(), false).getQuads(null, null, random).size());
        assertEquals(1, resolved.applyTransform(ItemDisplayContext.GUI, new PoseStack(), false).getQuads(null, null, random).size());
        BakedModel unset = renderer.getModel(new ItemStack(ModItems.RESOURCE_TOKEN.get()), null, null, 0);
        assertEquals(1, unset.applyTransform(ItemDisplayContext.GROUND, new PoseStack(), false).getQuads(null, null, random).size());

        GuiGraphics graphics = new GuiGraphics();
        // The decorator draws the token's resource item over the slot at half scale, 8 pixels
        // right of the slot's x of 10; an unset token gets no overlay.
        graphics.renderItemDecorations(Minecraft.getInstance().font, token(0), 10, 20);
        GuiGraphics.Draw overlay = graphics.draws("renderItem").get(0);
        assertTrue(((ItemStack) overlay.subject()).is(Items.COBBLESTONE));
        assertEquals(18, overlay.screenX());
        assertEquals(0.5F, overlay.scale());
        graphics = new GuiGraphics();
        graphics.renderItemDecorations(Minecraft.getInstance().font, new ItemStack(ModItems.RESOURCE_TOKEN.get()), 10, 20);
        assertTrue(graphics.draws("renderItem").isEmpty());
    }

    @Test
    void jeiGetsCategoriesRecipesCatalystsSubtypesAndInfo() {
        JeiHost jei = JeiHost.get();
        // The plugin registers 8 categories, each listing 2 recipes, which matches the two
        // resources in this game's list; each category's uid is used as the failure message.
        assertEquals(8, jei.categories.size());
        for (var type : jei.categories.keySet()) {
            assertEquals(2, jei.createRecipeLookup(type).get().count(), type.getUid().toString());
        }
        // The test also checks 8 catalysts, the Token Machine screen as the first click area,
        // subtype keys that tell tokens of different resources apart and are empty for an unset
        // token, 2 info pages and one entry in wailaPlugins.
        assertEquals(8, jei.catalysts.size());
        assertEquals(TokenMachineScreen.class, jei.clickAreas.get(0).screenClass());
        assertNotEquals(jei.subtypeKey(token(0)), jei.subtypeKey(token(1)));
        assertEquals("", jei.subtypeKey(new ItemStack(ModItems.RESOURCE_TOKEN.get())));
        assertEquals(2, jei.infoPages.size());
        assertEquals(1, jei.wailaPlugins.size());

        @SuppressWarnings("unchecked")
        var category = (mezz.jei.api.recipe.category.IRecipeCategory<TokenCreationJeiRecipe>) jei.categories.get(JEIHavenResourceTokensPlugin.TOKEN_CREATION);
        TokenCreationJeiRecipe recipe = new TokenCreationJeiRecipe(ResourceConfig.getEntries().get(0));
        // Lays out the cobblestone creation recipe: three slots, the first holding the input of 3
        // cobblestone.
        JeiHost.Layout layout = JeiHost.layout(category, recipe);
        assertEquals(3, layout.slots.size());
        assertEquals(3, ((ItemStack) layout.slots.get(0).ingredients.get(0)).getCount());
        GuiGraphics graphics = new GuiGraphics();
        // Drawing the category writes a "Result" label, and a tooltip at (8, 10) gives the
        // recipe's 300 RF cost as its first line.
        category.draw(recipe, layout, graphics, 0, 0);
        assertEquals("Result", graphics.draws("drawString").get(0).text());
        JeiHost.Tooltip tooltip = new JeiHost.Tooltip();
        category.getTooltip(tooltip, recipe, layout, 8, 10);
        assertEquals("RF Cost: 300RF", tooltip.lines.get(0).getString());
    }
}
