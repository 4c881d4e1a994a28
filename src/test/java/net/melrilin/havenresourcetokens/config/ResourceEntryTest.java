/*
 * Checks how ResourceEntry parses its dataComp string into item components and how it matches
 * input stacks, using ResourceEntry objects built directly with no game started.
 */
package net.melrilin.havenresourcetokens.config;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/**
 * The dataComp forms a resource entry accepts, and how entries match input stacks.
 */
class ResourceEntryTest {

    private static ResourceEntry potion(String dataComp) {
        // Builds an item entry for minecraft:potion; dataComp is the only value that differs
        // between the entries these tests create.
        return new ResourceEntry(ResourceKind.ITEM, ResourceLocation.parse("minecraft:potion"), 1, 0, 1, 0, dataComp);
    }

    @Test
    void dataCompFormsGiveTheSameStack() {
        // The component=value form is the reference; the bracketed list, a bare object of the
        // component's fields and an object keyed by the component name must each build an equal
        // stack.
        ItemStack listForm = potion("potion_contents={potion:\"minecraft:strong_healing\"}").createItemStack(1);
        assertNotNull(listForm.get(DataComponents.POTION_CONTENTS));
        for (String form : new String[]{
                "[potion_contents={potion:\"minecraft:strong_healing\"}]",
                "{potion:\"minecraft:strong_healing\"}",
                "{potion_contents:{potion:\"minecraft:strong_healing\"}}"}) {
            assertTrue(ItemStack.isSameItemSameComponents(listForm, potion(form).createItemStack(1)), form);
        }

        // A comma inside a quoted string stays part of the value instead of splitting the
        // component list.
        ItemStack custom = potion("custom_data={tier:2,name:\"a,b\"}").createItemStack(1);
        assertEquals(2, custom.get(DataComponents.CUSTOM_DATA).copyTag().getInt("tier"));
        assertEquals("a,b", custom.get(DataComponents.CUSTOM_DATA).copyTag().getString("name"));

        // A truncated string must not throw; it gives a plain potion with no potion contents.
        ItemStack broken = potion("potion_contents={potion:").createItemStack(1);
        assertTrue(broken.is(Items.POTION));
        assertNull(broken.get(DataComponents.POTION_CONTENTS));
    }

    @Test
    void inputsMatchOnItemAndOnlyWithDataCompOnComponents() {
        ResourceEntry healing = potion("potion_contents={potion:\"minecraft:strong_healing\"}");
        // When dataComp is set, a plain potion lacks the component and is refused; when it is
        // null, any potion passes but other items don't.
        assertTrue(healing.matchesInput(healing.createItemStack(5)));
        assertFalse(healing.matchesInput(new ItemStack(Items.POTION)));
        assertTrue(potion(null).matchesInput(healing.createItemStack(1)));
        assertFalse(potion(null).matchesInput(new ItemStack(Items.STONE)));
        ResourceEntry water = new ResourceEntry(ResourceKind.FLUID, ResourceLocation.parse("minecraft:water"), 1, 0, 1, 0, null);
        // A fluid entry builds an empty item stack, and even a bucket of that fluid does not count
        // as a match.
        assertTrue(water.createItemStack(1).isEmpty());
        assertFalse(water.matchesInput(new ItemStack(Items.WATER_BUCKET)));
    }
}
