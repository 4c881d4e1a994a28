/*
 * Runs a client with its integrated server and a three-entry resource list (cobblestone, a healing
 * potion with a dataComp, and lava) to check how entries reach the client and how the fluid flush
 * packet is guarded. Tests edit the resources file or the TOML config on disk, then reload or
 * tick, and each one restores the file afterwards because the game and its config directory are
 * shared across the class.
 */
package net.melrilin.havenresourcetokens.network;

import static net.melrilin.havenresourcetokens.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import havenhost.ClientHost;
import havenhost.JeiHost;
import net.melrilin.havenresourcetokens.TestGame;
import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.melrilin.havenresourcetokens.block.TokenMachineBlockEntity;
import net.melrilin.havenresourcetokens.compat.JEIHavenResourceTokensPlugin;
import net.melrilin.havenresourcetokens.config.HavenConfig;
import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Resource sync at login, after reload and after a config edit, and the fluid flush
 * packet, between the client and its integrated server.
 */
class NetworkTest {

    /**
     * Config directory of the started game, set once in startGame and used by each test that edits
     * config files.
     */
    private static Path config;

    @BeforeAll
    static void startGame() throws Exception {
        // The JSON text block is the resources file given to the game at start; the escaped quotes
        // inside it end up as plain quotes in the dataComp string checked later.
        config = TestGame.start("network", """
                {"allowed_resources": [
                  {"item": "minecraft:cobblestone", "input_amount": 3, "creation_rf": 300, "output_amount": 2, "output_rf": 100},
                  {"item": "minecraft:potion", "input_amount": 2, "creation_rf": 10, "output_amount": 1, "output_rf": 10,
                   "dataComp": "potion_contents={potion:\\"minecraft:strong_healing\\"}"},
                  {"fluid": "minecraft:lava", "input_amount": 2000, "creation_rf": 100, "output_amount": 500, "output_rf": 40}
                ]}
                """, TestGame.CONFIG, Dist.CLIENT).resolve("config");
    }

    private static long jeiTokenRecipes(boolean includeHidden) {
        var lookup = JeiHost.get().createRecipeLookup(JEIHavenResourceTokensPlugin.TOKEN_CREATION);
        // Counts JEI token creation recipes; with includeHidden, hidden recipes are counted too,
        // which lets tests see that a rebuild registered recipes even when the visible count did
        // not change.
        return (includeHidden ? lookup.includeHidden() : lookup).get().count();
    }

    @Test
    void joiningClientUsesTheServersListAndJeiIsRebuilt() throws Exception {
        // The client's entries equal the server's, and the potion's dataComp arrives intact.
        assertEquals(ResourceConfig.getServerEntries(), ResourceConfig.getEntries());
        ResourceEntry potion = ResourceConfig.getEntries().get(1);
        assertEquals("potion_contents={potion:\"minecraft:strong_healing\"}", potion.dataComp());
        assertTrue(ResourceConfig.getEntries().get(2).isFluid());

        // JEI lists one visible token recipe for each of the three synced entries.
        assertEquals(3, jeiTokenRecipes(false));

        // The client's own file no longer matters once the server's list arrived.
        Path resources = config.resolve("HavenResourceTokens-Resources.jsonc");
        String before = Files.readString(resources);
        // Emptying the client's own file and refreshing the local entries leaves the three synced
        // entries in place; the file is then restored so later tests read the original list.
        Files.writeString(resources, "{\"allowed_resources\": []}");
        ResourceConfig.refreshLocalEntries();
        assertEquals(3, ResourceConfig.getEntries().size());
        Files.writeString(resources, before);
    }

    @Test
    void reloadNeedsPermissionTwoAndSyncsEveryClient() throws Exception {
        ServerPlayer guest = host.join("Guest", 0);
        CommandSourceStack guestSource = guest.createCommandSourceStack();
        // A guest who joined with permission level 0 gets result 0 from the reload command.
        assertEquals(0, host.runCommand(guestSource, "havenrt reload"));

        Path resources = config.resolve("HavenResourceTokens-Resources.jsonc");
        String before = Files.readString(resources);
        // The replacement list holds a single water entry, so the reload reply and the visible JEI
        // count both drop to 1, while the count with hidden recipes rises above the value taken
        // before.
        Files.writeString(resources, """
                {"allowed_resources": [{"fluid": "minecraft:water", "input_amount": 10, "creation_rf": 0, "output_amount": 5, "output_rf": 0}]}
                """);
        long recipesBefore = jeiTokenRecipes(true);
        CommandSourceStack source = player.createCommandSourceStack();
        // A leading slash is accepted; the command returns 1 and replies with the number of
        // resources loaded.
        assertEquals(1, host.runCommand(source, "/havenrt reload"));
        assertEquals("Reloaded 1 resources.", source.replies.get(0).getString());
        assertEquals(1, ResourceConfig.getEntries().size());
        assertEquals(1, jeiTokenRecipes(false));
        assertTrue(jeiTokenRecipes(true) > recipesBefore);

        // Restoring the file and reloading again, this time without the slash, brings back the
        // three entries for the other tests.
        Files.writeString(resources, before);
        host.runCommand(source, "havenrt reload");
    }

    @Test
    void savingTheConfigRebakesItAndSyncsAgain() throws Exception {
        Path toml = config.resolve("HavenResourceTokens-Config.toml");
        long recipesBefore = jeiTokenRecipes(true);
        // A ticks_to_create edit on disk is picked up after one tick: the baked value becomes 9,
        // and JEI receives rebuilt recipes.
        Files.writeString(toml, Files.readString(toml).replace("ticks_to_create = 4", "ticks_to_create = 9"));
        tick(1);
        assertEquals(9, HavenConfig.tokenMachineTicks);
        assertTrue(jeiTokenRecipes(true) > recipesBefore);
        // The edit is reversed, and one more tick lets the restored value take effect.
        Files.writeString(toml, Files.readString(toml).replace("ticks_to_create = 9", "ticks_to_create = 4"));
        tick(1);
    }

    @Test
    void shiftClickOnTheFluidGaugeFlushesOnlyTheOpenMachine() throws Exception {
        BlockPos pos = place(ModBlocks.TOKEN_MACHINE.get(), 1);
        BlockPos other = place(ModBlocks.TOKEN_MACHINE.get(), 2);
        // Both machines get 1000 mB of water, but only the first machine's menu is opened.
        for (BlockPos machine : new BlockPos[]{pos, other}) {
            ((TokenMachineBlockEntity) level.getBlockEntity(machine)).getFluidTank()
                    .fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
        }
        use(pos, ItemStack.EMPTY);
        tick(1);

        // A flush for the machine whose menu is not open is ignored, and so is a flush of the open
        // machine while the player stands at x=30; the player is moved back before the amounts are
        // checked.
        PacketDistributor.sendToServer(new FlushTokenMachineFluidPacket(other));
        player.setPos(30, 0, 0);
        PacketDistributor.sendToServer(new FlushTokenMachineFluidPacket(pos));
        player.setPos(0, 0, 0);
        assertEquals(1000, tankAmount(pos));
        assertEquals(1000, tankAmount(other));

        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
        ClientHost.shiftDown = true;
        // A shift left click on the fluid gauge sends the flush for the open machine and empties
        // only that machine's tank.
        assertTrue(ClientHost.click(screen.getGuiLeft() + 30, screen.getGuiTop() + 40, 0));
        ClientHost.shiftDown = false;
        assertEquals(0, tankAmount(pos));
        assertEquals(1000, tankAmount(other));

        // Once the menu is closed, a flush packet for the other machine leaves its tank unchanged.
        player.closeContainer();
        PacketDistributor.sendToServer(new FlushTokenMachineFluidPacket(other));
        assertEquals(1000, tankAmount(other));

        Path toml = config.resolve("HavenResourceTokens-Config.toml");
        // With allow_fluid_flush turned off, even a flush of the machine whose menu is open leaves
        // its tank full; the setting is then turned back on and given a tick to reload.
        Files.writeString(toml, Files.readString(toml).replace("allow_fluid_flush = true", "allow_fluid_flush = false"));
        tick(1);
        use(other, ItemStack.EMPTY);
        PacketDistributor.sendToServer(new FlushTokenMachineFluidPacket(other));
        assertEquals(1000, tankAmount(other));
        Files.writeString(toml, Files.readString(toml).replace("allow_fluid_flush = false", "allow_fluid_flush = true"));
        tick(1);
    }

    private static int tankAmount(BlockPos pos) {
        // Reads a machine's tank amount directly from its block entity, not through the fluid
        // capability.
        return ((TokenMachineBlockEntity) level.getBlockEntity(pos)).getFluidTank().getFluidAmount();
    }
}
