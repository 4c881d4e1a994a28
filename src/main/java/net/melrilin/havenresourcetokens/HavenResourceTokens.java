/*
 * Bootstraps the mod when the loader constructs this class with the mod event bus. A static block
 * first builds the common config object and its spec together. The constructor then registers that
 * spec as a config file and attaches each deferred registry, the networking setup, the config
 * listener class and the capability listener to the mod bus. It puts command handling on the
 * game-wide bus, and static helpers prefix log lines with the display name.
 */
package net.melrilin.havenresourcetokens;

import com.mojang.logging.LogUtils;

import net.melrilin.havenresourcetokens.block.ModBlockEntities;
import net.melrilin.havenresourcetokens.block.ModBlocks;
import net.melrilin.havenresourcetokens.block.ModCapabilities;
import net.melrilin.havenresourcetokens.commands.ModCommands;
import net.melrilin.havenresourcetokens.config.CommonConfig;
import net.melrilin.havenresourcetokens.config.ConfigSubscriber;
import net.melrilin.havenresourcetokens.item.ModCreativeModeTabs;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.menu.ModMenuTypes;
import net.melrilin.havenresourcetokens.network.ModNetworking;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;

@Mod(HavenResourceTokens.MOD_ID)
public class HavenResourceTokens {

    public static final String MOD_ID = "havenresourcetokens";
    public static final String MOD_NAME = "Haven Resource Tokens";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final ModConfigSpec COMMON_SPEC;
    public static final CommonConfig COMMON_CONFIG;

    static {
        // configure runs the CommonConfig constructor against the builder and returns both the
        // object that holds the value handles and the finished spec, so the two always come from
        // the same build.
        Pair<CommonConfig, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(CommonConfig::new);
        COMMON_CONFIG = specPair.getLeft();
        COMMON_SPEC = specPair.getRight();
    }

    public HavenResourceTokens(IEventBus modEventBus, ModContainer modContainer) {
        // The spec is registered as a COMMON config under a fixed file name rather than a default
        // derived from the mod id.
        modContainer.registerConfig(ModConfig.Type.COMMON, COMMON_SPEC, "HavenResourceTokens-Config.toml");

        // Each register is handed the mod bus here, so its entries are created when the registry
        // events later fire on that bus.
        ModItems.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);

        ModCreativeModeTabs.register(modEventBus);
        ModNetworking.register(modEventBus);
        // Registering a class, not an instance, subscribes only its static listener methods.
        modEventBus.register(ConfigSubscriber.class);
        modEventBus.addListener(ModCapabilities::registerCapabilities);

        // Commands go on the game-wide bus rather than the mod bus, so ModCommands' static
        // listeners receive game events.
        NeoForge.EVENT_BUS.register(ModCommands.class);
    }

    /**
     * For example, log("ready") writes "[Haven Resource Tokens] ready" at info level; warn does
     * the same at warn level.
     */
    public static void log(String message) {
        LOGGER.info("[{}] {}", MOD_NAME, message);
    }

    public static void warn(String message) {
        LOGGER.warn("[{}] {}", MOD_NAME, message);
    }
}
