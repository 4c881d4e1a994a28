/*
 * Asks JEI to refresh its resource recipes, and skips the JEI helper entirely when JEI is not
 * loaded.
 */
package net.melrilin.havenresourcetokens.client;

import net.melrilin.havenresourcetokens.compat.jei.JeiRuntimeHelper;
import net.neoforged.fml.ModList;

public class ClientResourceSyncHandler {
    public static void onResourcesSynced() {
        if (ModList.get().isLoaded("jei")) {
            JeiRuntimeHelper.refreshResourceRecipes();
        }
    }
}
