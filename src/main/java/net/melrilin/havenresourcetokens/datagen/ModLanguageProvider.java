/*
 * Supplies the English (en_us) text for every item, block, tooltip, command reply and
 * recipe-viewer label that is added here. addTranslations runs once during data generation, and
 * each add call records one key. The block and item overloads take the key from the object's own
 * description id. The string overloads name the key directly, so those strings must match the keys
 * used where the text is shown. LanguageProvider rejects a key that is added twice, so every entry
 * must stay unique.
 */
package net.melrilin.havenresourcetokens.datagen;

import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

public class ModLanguageProvider extends LanguageProvider {
    public ModLanguageProvider(PackOutput output) {
        super(output, "havenresourcetokens", "en_us");
    }

    @Override
    protected void addTranslations() {
        // This key is given as a bare string, so it must match the key the creative tab uses for
        // its title.
        add("itemgroup.havenresourcetokens.tab", "Haven Resource Tokens");
        add(ModItems.BLANK_TOKEN.get(), "Blank Token");
        add(ModItems.RESOURCE_TOKEN.get(), "Resource Token");
        add(ModItems.SPEED_UPGRADE.get(), "Speed Upgrade");
        add(ModItems.ENERGY_UPGRADE.get(), "Energy Upgrade");
        // The %s receives an argument at display time; for example, an argument of "Iron" gives
        // "Iron Resource Token".
        add("item.havenresourcetokens.resource_token.named", "%s Resource Token");
        add(ModBlocks.TOKEN_MACHINE.get(), "Token Machine");
        add(ModBlocks.COPPER_RESOURCE_MATERIALIZER.get(), "Copper Resource Materializer");
        add(ModBlocks.IRON_RESOURCE_MATERIALIZER.get(), "Iron Resource Materializer");
        add(ModBlocks.GOLD_RESOURCE_MATERIALIZER.get(), "Gold Resource Materializer");
        add(ModBlocks.DIAMOND_RESOURCE_MATERIALIZER.get(), "Diamond Resource Materializer");
        add(ModBlocks.EMERALD_RESOURCE_MATERIALIZER.get(), "Emerald Resource Materializer");
        add(ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get(), "Netherite Resource Materializer");
        add(ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get(), "Creative Resource Materializer");
        add("tooltip.havenresourcetokens.unset", "Empty Token");
        add("tooltip.havenresourcetokens.shift_details", "Shift for details");
        add("tooltip.havenresourcetokens.shift_click_flush", "[Shift+Click to flush]");
        add("tooltip.havenresourcetokens.show_recipes", "Show Recipes");
        // Each label and its value are separate keys. The value strings are fixed text, not
        // derived from any number, so a change to an upgrade's effect needs these entries edited
        // by hand.
        add("tooltip.havenresourcetokens.upgrade.speed.speed", "Speed: ");
        add("tooltip.havenresourcetokens.upgrade.speed.speed_value", "+2x");
        add("tooltip.havenresourcetokens.upgrade.speed.rf_usage", "RF Usage: ");
        add("tooltip.havenresourcetokens.upgrade.speed.rf_usage_value", "+2x");
        add("tooltip.havenresourcetokens.upgrade.energy.rf_usage", "RF Usage: ");
        add("tooltip.havenresourcetokens.upgrade.energy.rf_usage_value", "-1.5x");
        // The %s is replaced by the argument passed with the reply message.
        add("command.havenresourcetokens.reload.success", "Reloaded %s resources.");
        add("jei.havenresourcetokens.token_creation", "Token Creation");
        add("jei.havenresourcetokens.materializing.copper", "Copper Materializing");
        add("jei.havenresourcetokens.materializing.iron", "Iron Materializing");
        add("jei.havenresourcetokens.materializing.gold", "Gold Materializing");
        add("jei.havenresourcetokens.materializing.diamond", "Diamond Materializing");
        add("jei.havenresourcetokens.materializing.emerald", "Emerald Materializing");
        add("jei.havenresourcetokens.materializing.netherite", "Netherite Materializing");
        add("jei.havenresourcetokens.materializing.creative", "Creative Materializing");
        // Each %s takes one argument and the unit follows with no space; for example, 500 becomes
        // "RF Cost: 500RF".
        add("jei.havenresourcetokens.tooltip.rf_cost", "RF Cost: %sRF");
        add("jei.havenresourcetokens.tooltip.fluid_cost", "Fluid Cost: %smb");
        add("jei.havenresourcetokens.tooltip.fluid_output", "Fluid Output: %smb");
        add("jei.havenresourcetokens.tooltip.item_cost", "Required: %s");
        add("jei.havenresourcetokens.tooltip.turns_into", "Turns into: %s");
        add("jei.havenresourcetokens.tooltip.creates", "Creates: %s");
        add("jei.havenresourcetokens.tooltip.craft_time", "Craft Time: %s");
        add("jei.havenresourcetokens.result", "Result");
        // There are three unit forms for a duration, each taking the number as %s; for example, 2
        // gives "2 min".
        add("jei.havenresourcetokens.duration.seconds", "%s sec");
        add("jei.havenresourcetokens.duration.minutes", "%s min");
        add("jei.havenresourcetokens.duration.hours", "%s hr");
        add("jei.havenresourcetokens.info.upgrade.shared", "Used in the Token Machine upgrade slots.");
        add("jei.havenresourcetokens.info.upgrade.speed.line1", "Each Speed Upgrade adds +2x crafting speed and +2x RF usage.");
        // The listed steps double each time: 2, 4, 8, then 16.
        add("jei.havenresourcetokens.info.upgrade.speed.line2", "Increases stacks as +2x, +4x, +8x, and +16x");
        add("jei.havenresourcetokens.info.upgrade.energy.line1", "Each Energy Upgrade reduces RF usage.");
        // After the first step the reduction also doubles each time: 1.5, 3, 6, then 12.
        add("jei.havenresourcetokens.info.upgrade.energy.line2", "Energy reduction stacks as -1.5x, -3x, -6x, and -12x.");
    }
}
