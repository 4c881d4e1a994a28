/*
 * Runs the data generator into target/datagen, compares the output file by file with the committed
 * src/generated/resources tree, and then spot-checks a few generated files. Both trees are listed
 * as sorted relative paths, so equal lists mean the same set of files, and the loop then compares
 * each file's text.
 */
package net.melrilin.havenresourcetokens.datagen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

import havenhost.Host;

import org.junit.jupiter.api.Test;

/**
 * The data run writes the files committed under src/generated/resources, unchanged.
 */
class DataGenerationTest {

    /**
     * Relative, sorted paths make listings taken from two different roots comparable;
     * try-with-resources closes the stream, which Files.walk keeps backed by open directory
     * handles.
     */
    private static List<Path> files(Path root) throws Exception {
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).map(root::relativize).sorted().toList();
        }
    }

    @Test
    void dataRunWritesTheCommittedFiles() throws Exception {
        Path committed = Path.of("src", "generated", "resources");
        Path out = Path.of("target", "datagen");
        Host.main(new String[]{"data", out.toString()});

        // A difference in the file lists fails before any content is compared, and each content
        // check names its file in the failure message.
        assertEquals(files(committed), files(out));
        for (Path file : files(out)) {
            assertEquals(Files.readString(committed.resolve(file)), Files.readString(out.resolve(file)), file.toString());
        }
        assertEquals(8, files(out).stream().filter(file -> file.startsWith("assets/havenresourcetokens/blockstates")).count());
        assertEquals(12, files(out).stream().filter(file -> file.startsWith("assets/havenresourcetokens/models/item")).count());
        assertEquals(8, JsonParser.parseString(Files.readString(out.resolve("data/minecraft/tags/block/mineable/pickaxe.json")))
                .getAsJsonObject().getAsJsonArray("values").size());
        assertEquals("minecraft:block/cube_all", JsonParser.parseString(Files.readString(
                out.resolve("assets/havenresourcetokens/models/block/token_machine.json"))).getAsJsonObject().get("parent").getAsString());
        assertTrue(Files.readString(out.resolve("assets/havenresourcetokens/lang/en_us.json")).contains("\"Reloaded %s resources.\""));
    }
}
