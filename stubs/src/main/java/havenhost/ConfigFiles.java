// Stand-in host's own config files: reads, corrects and writes each registered config TOML in config/ and re-reads it when it changes.
package havenhost;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigFiles {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigFiles.class);
    /** Every config the mod registered, in order. */
    public static final List<ModConfig> CONFIGS = new ArrayList<>();
    /** The bytes of each loaded config's file as last read or written. */
    private static final Map<ModConfig, byte[]> loaded = new LinkedHashMap<>();

    private ConfigFiles() {}

    public static void register(ModConfig config) {
        CONFIGS.add(config);
    }

    public static Path path(ModConfig config) {
        return FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
    }

    /** Reads (writing or correcting as needed) every config of this type, then posts ModConfigEvent.Loading for each. */
    static void load(ModConfig.Type type, IEventBus modBus) {
        for (ModConfig config : List.copyOf(CONFIGS)) {
            if (config.getType() != type) continue;
            read(config);
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    /** The file watcher's check: a loaded config whose file changed is read again and ModConfigEvent.Reloading posted. */
    static void checkChanges(IEventBus modBus) {
        for (Map.Entry<ModConfig, byte[]> entry : List.copyOf(loaded.entrySet())) {
            Path file = path(entry.getKey());
            if (!Files.isRegularFile(file) || Arrays.equals(bytes(file), entry.getValue())) continue;
            LOGGER.info("Config file {} changed, reloading", entry.getKey().getFileName());
            read(entry.getKey());
            modBus.post(new ModConfigEvent.Reloading(entry.getKey()));
        }
    }

    private static void read(ModConfig config) {
        Path file = path(config);
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        data.load();
        if (!config.getSpec().isCorrect(data)) {
            LOGGER.warn("Configuration file {} is not correct. Correcting", file);
            config.getSpec().correct(data);
            data.save();
        }
        config.getSpec().acceptConfig(data);
        data.close();
        loaded.put(config, bytes(file));
    }

    private static byte[] bytes(Path file) {
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
