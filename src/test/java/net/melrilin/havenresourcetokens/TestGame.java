/*
 * Starts a fresh game folder for a test class through the host, with the chosen resource list and
 * config written into it. On the client dist, one player also joins. The started host, server,
 * overworld and player are kept in static fields that the helpers share, so start must run before
 * any other method. Helpers place blocks on the x axis, advance ticks, right-click as the player,
 * shift-click stacks into the open menu and count dropped items.
 */
package net.melrilin.havenresourcetokens;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import havenhost.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

/**
 * Starts the mod the way a player does: the host loads it on a client with its integrated server and
 * one player joins. Each test class runs in a JVM of its own.
 */
public final class TestGame {

    /**
     * Entry 0 is cobblestone and entry 1 is water. Tests pick tokens by this index.
     */
    public static final String RESOURCES = """
            // test list
            {"allowed_resources": [
              {"item": "minecraft:cobblestone", "input_amount": 3, "creation_rf": 300, "output_amount": 2, "output_rf": 100},
              {"fluid": "minecraft:water", "input_amount": 2500, "creation_rf": 1000, "output_amount": 1000, "output_rf": 50}
            ]}
            """;

    /**
     * A high energy_receive lets tests fill a machine in one call. Both the Token Machine and the
     * copper materializer finish in 4 ticks.
     */
    public static final String CONFIG = """
            [token_machine]
            energy_receive = 100000
            ticks_to_create = 4
            [materializers.copper]
            ticks_to_materialize = 4
            """;

    /**
     * Overwritten by each start call.
     */
    public static Host host;
    public static MinecraftServer server;
    public static ServerLevel level;
    public static ServerPlayer player;

    public static Path start(String name, String resources, String config, Dist dist) throws IOException {
        Path dir = Path.of("target", "games", name);
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse order deletes files before the folders that contain them.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(dir.resolve("config"));
        // A null list leaves no file, so the mod writes its default list.
        if (resources != null) {
            Files.writeString(dir.resolve("config/HavenResourceTokens-Resources.jsonc"), resources);
        }
        Files.writeString(dir.resolve("config/HavenResourceTokens-Config.toml"), config);
        host = Host.load(dist, dir);
        server = host.startServer();
        level = server.overworld();
        // Without a client, player keeps whatever value it had before.
        if (dist == Dist.CLIENT) {
            player = host.join("Dev", 4);
        }
        return dir;
    }

    public static void start(String name) throws IOException {
        start(name, RESOURCES, CONFIG, Dist.CLIENT);
    }

    public static BlockPos place(Block block, int x) {
        // Every block goes at y 0, z 0, so tests give each block its own x.
        BlockPos pos = new BlockPos(x, 0, 0);
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return pos;
    }

    public static void tick(int times) {
        for (int i = 0; i < times; i++) {
            host.tick();
        }
    }

    /** The player right-clicks the block with the stack in the main hand. */
    public static void use(BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The hit is the top centre of the block on its up face. It goes through the server game
        // mode, so the block's useItemOn and useWithoutItem run.
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
    }

    /** Puts the stack into the player's inventory and shift-clicks it into the open menu. */
    public static void shiftClickIn(ItemStack stack) {
        AbstractContainerMenu menu = player.containerMenu;
        player.getInventory().add(stack);
        // Every non-empty player slot in the menu is shift-clicked, so items already in the
        // inventory move too.
        for (int slot = 0; slot < menu.slots.size(); slot++) {
            if (menu.getSlot(slot).container == player.getInventory() && !menu.getSlot(slot).getItem().isEmpty()) {
                menu.clicked(slot, 0, ClickType.QUICK_MOVE, player);
            }
        }
    }

    public static long dropped(net.minecraft.world.item.Item item) {
        // Sums the stack counts of matching item entities anywhere in the level.
        return level.entities.stream()
                .filter(entity -> entity instanceof ItemEntity drop && drop.getItem().is(item))
                .mapToLong(entity -> ((ItemEntity) entity).getItem().getCount())
                .sum();
    }
}
