// Stand-in host's own loader and start: loads the mod as NeoForge 21.1 does, starts a server, joins players, ticks, runs commands; main() runs the console server or the data run.
package havenhost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static Host instance;

    public final Dist dist;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    /** Every class of the mod (loaded, not initialized). */
    public final List<Class<?>> modClasses = new ArrayList<>();
    public ModContainer container;
    public MinecraftServer server;

    private Host(Dist dist) {
        this.dist = dist;
    }

    public static Host get() {
        return instance;
    }

    public static Host load(Dist dist, Path gameDir) {
        return load(dist, gameDir, false);
    }

    /** A data run loads as dist without the client's screens, models, JEI and Jade. */
    static Host load(Dist dist, Path gameDir, boolean dataRun) {
        if (instance != null) throw new IllegalStateException("The host is already loaded in this JVM");
        // The bus logs through log4j-api; its simple logger avoids the "no log4j implementation" notice.
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        FMLEnvironment.dist = dist;
        FMLPaths.loadAbsolutePaths(gameDir);
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Host host = instance = new Host(dist);
        host.loadMod(dataRun);
        return host;
    }

    private void loadMod(boolean dataRun) {
        ClassLoader loader = Host.class.getClassLoader();
        for (String name : classNames(modRoot(loader))) {
            try {
                modClasses.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Only the first @Mod class by sorted name is used; NeoForge 21.1 constructs every @Mod
        // class of the mod whose dist matches.
        Class<?> modClass = modClasses.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class in the mod"));
        Mod annotation = modClass.getAnnotation(Mod.class);
        container = new ModContainer(annotation.value());
        // Only the mod, minecraft and neoforge are listed, and on a client outside a data run jei
        // and jade are listed whether or not they are present; NeoForge's ModList holds just the
        // mods it found.
        ModList.get().loaded.addAll(List.of(annotation.value(), "minecraft", "neoforge"));
        if (dist == Dist.CLIENT && !dataRun) ModList.get().loaded.addAll(List.of("jei", "jade"));

        if (Arrays.asList(annotation.dist()).contains(dist)) construct(modClass);
        for (Class<?> c : modClasses) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(container.getModId()))
                    && Arrays.asList(subscriber.value()).contains(dist)) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }

        // RegisterEvent goes out for these five registries only; NeoForge posts it once for every
        // registry.
        modBus.post(new RegisterEvent(Registries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.MENU));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        ConfigFiles.load(ModConfig.Type.COMMON, modBus);
        if (dist == Dist.CLIENT && !dataRun) {
            ClientHost.load(modBus);
            JeiHost.load(modClasses);
        }
    }

    /** The mod's constructor gets the mod bus, the container and the dist, in whatever order it declares them. */
    private Object construct(Class<?> modClass) {
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type ->
                type == IEventBus.class ? modBus : type == ModContainer.class ? container : type == Dist.class ? dist : unsupported(type)).toArray();
        try {
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object unsupported(Class<?> type) {
        throw new IllegalStateException("Unsupported mod constructor argument " + type.getName());
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) throw r;
        if (t instanceof Error e) throw e;
        return new IllegalStateException(t);
    }

    /** The class-path root (directory or jar) holding META-INF/neoforge.mods.toml. */
    private static Path modRoot(ClassLoader loader) {
        URL url = loader.getResource(MODS_TOML);
        if (url == null) throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        try {
            if (url.getProtocol().equals("jar")) {
                String s = url.toString();
                return Path.of(new URL(s.substring(4, s.indexOf("!/"))).toURI());
            }
            return Path.of(url.toURI()).getParent().getParent();
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> classNames(Path root) {
        try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root);
             Stream<Path> files = Files.walk(jar == null ? root : jar.getPath("/"))) {
            Path base = jar == null ? root : jar.getPath("/");
            return files.map(p -> base.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.endsWith("-info.class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.')).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Makes the server (and on a client the client level), then posts RegisterCommandsEvent. */
    public MinecraftServer startServer() {
        server = new MinecraftServer();
        if (dist == Dist.CLIENT) {
            ClientLevel clientLevel = new ClientLevel();
            server.overworld().clientLevel = clientLevel;
            Minecraft.getInstance().level = clientLevel;
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    /** A player joins the overworld; on a client it also gets its LocalPlayer, which becomes Minecraft's player. The name is not kept. */
    public ServerPlayer join(String name, int permissionLevel) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, permissionLevel);
        server.getPlayerList().add(player);
        if (level.clientLevel != null) {
            LocalPlayer localPlayer = new LocalPlayer(level.clientLevel);
            player.client = localPlayer;
            localPlayer.serverPlayer = player;
            Minecraft.getInstance().player = localPlayer;
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** One game tick: the config file check, then the server tick. */
    public void tick() {
        // Config files are compared here on the tick thread; NeoForge watches them on a separate
        // thread.
        ConfigFiles.checkChanges(modBus);
        if (server != null) server.tickServer();
    }

    /** Runs a command (a leading '/' is optional) as the source; replies go to the source; returns the result, 0 on failure. */
    public int runCommand(CommandSourceStack source, String command) {
        return server.getCommands().runCommand(source, command);
    }

    /** {@code server [gameDir]}: console server (default, game dir run); {@code data [outDir]}: the data run. */
    public static void main(String[] args) throws InterruptedException {
        String mode = args.length > 0 ? args[0] : "server";
        if (mode.equals("data")) {
            load(Dist.CLIENT, Path.of("run"), true);
            DataRun.run(Path.of(args.length > 1 ? args[1] : "src/generated/resources"));
            return;
        }
        if (!mode.equals("server")) {
            System.err.println("Usage: server [gameDir] | data [outDir]");
            System.exit(2);
        }
        Host host = load(Dist.DEDICATED_SERVER, Path.of(args.length > 1 ? args[1] : "run"));
        MinecraftServer server = host.startServer();
        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line);
            } catch (IOException ignored) {
                // End of the console: stop below.
            }
            console.add("stop");
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
        System.out.println("Done! Type a command, or \"stop\" to end.");
        long nextTick = System.nanoTime();
        while (true) {
            for (String line; (line = console.poll()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.equals("stop") || line.equals("/stop")) {
                    System.out.println("Stopping the server");
                    return;
                }
                host.runCommand(server.createCommandSourceStack(), line);
            }
            host.tick();
            nextTick += 50_000_000L;
            long wait = nextTick - System.nanoTime();
            // A late tick resets the schedule at once, so missed ticks are dropped; the vanilla
            // server catches up on short lag and warns when far behind.
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else nextTick = System.nanoTime();
        }
    }
}
