/*
 * Boots a dedicated server through Host.main on its own thread, with standard input replaced by a
 * pipe so the tests can type console commands. Standard output and error are copied into one
 * in-memory buffer, which the assertions search. Before starting, it deletes the resource list and
 * writes a config with chosen values. The ordered tests share that one server: they check
 * registries and the baked config, then the default resource list, then reloading an edited list,
 * then a live config edit. Afterwards the server is stopped with a console command.
 */
package net.melrilin.havenresourcetokens;

import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.toml.TomlParser;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import havenhost.Host;
import net.melrilin.havenresourcetokens.config.HavenConfig;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The README's start: a dedicated server reading console commands from standard input.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {

    /**
     * Every line the server prints builds up here. printed searches it, and await shows it as the
     * failure message.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    /**
     * The parent of this folder is the game directory passed to the host.
     */
    private static final Path CONFIG = Path.of("target", "games", "start", "config");
    private static PipedOutputStream console;
    private static Thread server;

    @BeforeAll
    static void startConsole() throws Exception {
        Files.createDirectories(CONFIG);
        // With no resource file present, the mod writes its default list, which the second test
        // reads.
        Files.deleteIfExists(CONFIG.resolve("HavenResourceTokens-Resources.jsonc"));
        // A value edited before the start is the one the mod bakes; one out of range goes to the nearest end, one of the wrong type to its default.
        Files.writeString(CONFIG.resolve("HavenResourceTokens-Config.toml"), """
                [token_machine]
                ticks_to_create = 7
                [materializers.copper]
                ticks_to_materialize = 0
                [materializers.iron]
                ticks_to_materialize = "fast"
                """);

        // Autoflush is on, so printed sees lines as soon as they are written.
        PrintStream tee = new PrintStream(OUTPUT, true, StandardCharsets.UTF_8);
        System.setOut(tee);
        System.setErr(tee);
        console = new PipedOutputStream();
        // System.in is swapped before the server thread starts, so its console reader gets the
        // pipe.
        System.setIn(new PipedInputStream(console));
        server = new Thread(() -> {
            try {
                Host.main(new String[]{"server", CONFIG.getParent().toString()});
            } catch (InterruptedException e) {
                // Runnable cannot throw a checked exception, so the interrupt is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        server.start();
        // No test runs until the server reports it has finished starting.
        await(() -> printed("Done!"));
    }

    @AfterAll
    static void stopConsole() throws Exception {
        type("stop");
        // Waits at most 10 seconds. The assertion fails if the server thread is still running.
        server.join(10_000);
        assertFalse(server.isAlive());
    }

    private static void type(String command) throws Exception {
        // The newline ends the command, and flush pushes it through the pipe to the reader.
        console.write((command + "\n").getBytes(StandardCharsets.UTF_8));
        console.flush();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds, then checks one last
        // time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean(), OUTPUT::toString);
    }

    private static boolean printed(String text) {
        // Searches everything printed since startup, so an earlier line can satisfy a later check.
        return OUTPUT.toString(StandardCharsets.UTF_8).contains(text);
    }

    @Test
    @Order(1)
    void startLoadsTheModWithItsConfig() throws Exception {
        assertEquals(12, BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(HavenResourceTokens.MOD_ID)).count());
        assertEquals(8, BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals(HavenResourceTokens.MOD_ID)).count());
        // 7 is kept as written. Copper's 0 is raised to 1, and iron's "fast" falls back to 80.
        assertEquals(7, HavenConfig.tokenMachineTicks);
        assertEquals(1, HavenConfig.copper.ticks());
        assertEquals(80, HavenConfig.iron.ticks());
        String toml = Files.readString(CONFIG.resolve("HavenResourceTokens-Config.toml"));
        // The file itself is rewritten with the corrected copper value.
        assertEquals(1, new TomlParser().parse(toml).<Integer>get("materializers.copper.ticks_to_materialize"));
        // Sections and keys that were not written before the start are added to the file.
        assertTrue(toml.contains("[token_machine]") && toml.contains("[materializers.netherite]") && toml.contains("output_multiplier = 1"));
    }

    @Test
    @Order(2)
    void defaultResourceListIsWrittenAndLoaded() throws Exception {
        assertTrue(printed("Loaded 40 allowed resources"));
        String defaults = Files.readString(CONFIG.resolve("HavenResourceTokens-Resources.jsonc"));
        assertTrue(defaults.startsWith("// Resource Token list."));
        // The expected text is a JSON string whose value holds escaped quotes.
        assertTrue(defaults.contains("\"dataComp\": \"potion_contents={potion:\\\"minecraft:strong_healing\\\"}\""));
    }

    @Test
    @Order(3)
    void reloadReadsTheEditedListAndDropsBadEntries() throws Exception {
        // The first reload, typed without a slash, reads the default list of 40.
        type("havenrt reload");
        await(() -> printed("Reloaded 40 resources."));

        // Seven entries are written. Only the strong healing potion entry and the lava entry are
        // valid.
        Files.writeString(CONFIG.resolve("HavenResourceTokens-Resources.jsonc"), """
                // two good entries, five bad ones and an empty slot
                {"allowed_resources": [
                  {"item": "minecraft:potion", "input_amount": 1, "creation_rf": 5, "output_amount": 1, "output_rf": 5,
                   "dataComp": "potion_contents={potion:\\"minecraft:strong_healing\\"}"},
                  {"fluid": "minecraft:lava", "input_amount": 1000, "creation_rf": 5, "output_amount": 100, "output_rf": 5},
                  {"item": "minecraft:not_an_item", "input_amount": 1, "creation_rf": 5, "output_amount": 1, "output_rf": 5},
                  {"item": "minecraft:stone", "fluid": "minecraft:water", "input_amount": 1, "creation_rf": 5, "output_amount": 1, "output_rf": 5},
                  {"item": "minecraft:dirt", "input_amount": -1, "creation_rf": 5, "output_amount": 1, "output_rf": 5},
                  {"item": "minecraft:potion", "input_amount": 1, "creation_rf": 5, "output_amount": 2, "output_rf": 5},
                  {"fluid": "minecraft:honey", "input_amount": 1, "creation_rf": 5, "output_amount": 1, "output_rf": 5},
                ]}
                """);
        // The second reload is typed with a leading slash, and only the 2 valid entries remain.
        type("/havenrt reload");
        await(() -> printed("Reloaded 2 resources."));
        assertTrue(printed("Unknown item: minecraft:not_an_item"));
        assertTrue(printed("Use item or fluid, not both."));
        assertTrue(printed("Amounts must be positive"));
        // Potions stack to 1, so an output_amount of 2 is rejected.
        assertTrue(printed("output_amount is larger than the item stack size: minecraft:potion"));
        assertTrue(printed("Unknown fluid: minecraft:honey"));
        assertTrue(printed("Empty entry."));
    }

    @Test
    @Order(4)
    void savingTheConfigWhileRunningRebakesIt() throws Exception {
        Path toml = CONFIG.resolve("HavenResourceTokens-Config.toml");
        // This relies on the file already holding the line energy_capacity = 50000. The await then
        // polls until the running server rebakes the value.
        Files.writeString(toml, Files.readString(toml).replace("energy_capacity = 50000", "energy_capacity = 1234"));
        await(() -> HavenConfig.tokenMachineEnergyCapacity == 1234);
    }
}
