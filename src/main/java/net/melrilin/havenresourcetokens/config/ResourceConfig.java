/*
 * Loads the list of resources that tokens can be made from, reading a lenient JSON-with-comments
 * file in the config directory and writing a commented default list first if the file does not
 * exist. Each raw definition is validated and turned into a ResourceEntry. An invalid definition
 * is logged and dropped, so one bad entry does not block the rest. Two lists live in static state:
 * the locally loaded list and a copy received from a server. getEntries prefers the server copy
 * once acceptSyncedEntries has run, getServerEntries returns the local list, and reloading from
 * disk clears the server copy.
 */
package net.melrilin.havenresourcetokens.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.melrilin.havenresourcetokens.HavenResourceTokens;
import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.FMLPaths;

public class ResourceConfig {

    /**
     * Pretty printing keeps the generated default file readable, and disabling HTML escaping stops
     * characters such as = in dataComp strings from being written as unicode escapes, both in the
     * file and in warnings.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get()
            .resolve("HavenResourceTokens-Resources.jsonc");

    /**
     * Both lists are unmodifiable and are replaced as a whole rather than mutated, so a caller
     * holding an earlier list keeps an unchanged snapshot.
     */
    private static List<ResourceEntry> resources = List.of();
    private static List<ResourceEntry> syncedResources = List.of();
    /**
     * loaded is set only by reloadFromDisk and lets the getters load lazily on first use;
     * hasSyncedResources switches getEntries to the server list until the next reload from disk.
     */
    private static boolean loaded;
    private static boolean hasSyncedResources;

    public static void bake() {
        reloadFromDisk();
    }

    /**
     * Returns the count of valid entries. A read failure or a null allowed_resources gives an
     * empty list rather than an exception, so the result can be 0, and that case is also warned
     * about.
     */
    public static int reloadFromDisk() {
        ensureResourceFile();

        List<ResourceEntry> loadedResources = readResources();
        resources = List.copyOf(loadedResources);
        loaded = true;
        // A reload discards any server-synced list, so getEntries falls back to the file's entries
        // until a new sync arrives.
        hasSyncedResources = false;
        syncedResources = List.of();

        if (resources.isEmpty()) {
            HavenResourceTokens.warn("No allowed resources were loaded from HavenResourceTokens-Resources.jsonc.");
        }

        HavenResourceTokens.log("Loaded " + resources.size() + " allowed resources");
        return resources.size();
    }

    /**
     * The list gameplay lookups use: the server's list once one is received, otherwise the local
     * file, which is loaded on the first call.
     */
    public static List<ResourceEntry> getEntries() {
        if (hasSyncedResources) {
            return syncedResources;
        }

        if (!loaded) {
            bake();
        }

        return resources;
    }

    /**
     * Reloads only when no server list is active; while synced, the local lists are left as they
     * are, so the server's list stays in effect.
     */
    public static void refreshLocalEntries() {
        if (!hasSyncedResources) {
            bake();
        }
    }

    /**
     * Returns the locally loaded list and ignores any synced copy; it loads lazily in the same way
     * as getEntries.
     */
    public static List<ResourceEntry> getServerEntries() {
        if (!loaded) {
            bake();
        }

        return resources;
    }

    /**
     * The list is copied, so later changes to the caller's list have no effect here. List.copyOf
     * throws on a null list or null elements.
     */
    public static void acceptSyncedEntries(List<ResourceEntry> serverResources) {
        syncedResources = List.copyOf(serverResources);
        hasSyncedResources = true;
        HavenResourceTokens.log("Synced " + syncedResources.size() + " allowed resources from server");
    }

    /**
     * Only item entries are tried, in list order, and the first one whose matchesInput accepts the
     * stack wins. If two entries match the same stack, the earlier one is used.
     */
    public static Optional<ResourceEntry> findForInput(ItemStack stack) {
        return getEntries().stream()
                .filter(ResourceEntry::isItem)
                .filter(resource -> resource.matchesInput(stack))
                .findFirst();
    }

    public static Optional<ResourceEntry> find(ResourceKind kind, ResourceLocation id, String dataCompString) {
        // A null string is treated as empty, mirroring dataCompString, so find(ITEM, cobblestone,
        // null) and find(ITEM, cobblestone, "") both find the cobblestone entry without dataComp;
        // the comparison is exact text equality.
        String expectedDataComp = dataCompString == null ? "" : dataCompString;
        return getEntries().stream()
                .filter(resource -> resource.kind() == kind)
                .filter(resource -> resource.id().equals(id))
                .filter(resource -> resource.dataCompString().equals(expectedDataComp))
                .findFirst();
    }

    /**
     * Builds one token per entry, in the order of getEntries.
     */
    public static List<ItemStack> createTokenStacks() {
        List<ItemStack> stacks = new ArrayList<>();

        for (ResourceEntry resource : getEntries()) {
            stacks.add(ResourceTokenData.createToken(resource));
        }

        return stacks;
    }

    /**
     * Writes the default file only when none exists, so user edits are never overwritten. A write
     * failure is only logged, and reading then proceeds and fails softly in readResources.
     */
    private static void ensureResourceFile() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                return;
            }

            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, buildDefaultJsonc(), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            HavenResourceTokens.warn("Failed to create resource config: " + ex.getMessage());
        }
    }

    /**
     * Exceptions, such as malformed JSON or a non-integer amount, empty the whole list instead of
     * keeping partial results. Null and invalid definitions are dropped by flatMapping the
     * Optionals.
     */
    private static List<ResourceEntry> readResources() {
        try {
            ResourceFile file = readResourceFile();
            if (file.allowed_resources == null) {
                HavenResourceTokens.warn("Resource config is missing allowed_resources.");
                return List.of();
            }

            return file.allowed_resources.stream()
                    .map(ResourceConfig::toResource)
                    .flatMap(Optional::stream)
                    .toList();
        } catch (Exception ex) {
            HavenResourceTokens.warn("Failed to read resource config: " + ex.getMessage());
            return List.of();
        }
    }

    private static ResourceFile readResourceFile() throws Exception {
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            JsonReader json = new JsonReader(reader);
            // Lenient mode lets the reader accept the // comments in the .jsonc file; an empty
            // file makes Gson return null, which becomes a ResourceFile with an empty list.
            json.setLenient(true);
            ResourceFile file = GSON.fromJson(json, ResourceFile.class);
            return file == null ? new ResourceFile() : file;
        }
    }

    /**
     * Checks run in order: exactly one of item or fluid, then all four numbers, then registry
     * checks for that kind. An entry with both item minecraft:dirt and fluid minecraft:water gives
     * hasItem == hasFluid == true and is rejected, and so is one with neither.
     */
    private static Optional<ResourceEntry> toResource(ResourceDefinition resource) {
        // Lenient parsing reads an empty slot, such as a trailing comma, as a null entry.
        if (resource == null) {
            return invalid("Empty entry.", resource);
        }

        // Blank ids count as absent, so an item of "  " alongside a set fluid still makes a fluid
        // entry.
        String itemId = clean(resource.item);
        String fluidId = clean(resource.fluid);
        boolean hasItem = itemId != null;
        boolean hasFluid = fluidId != null;

        if (hasItem == hasFluid) {
            return invalid("Use item or fluid, not both.", resource);
        }

        if (!hasValidNumbers(resource)) {
            return invalid("Amounts must be positive, and RF values cannot be negative.", resource);
        }

        return hasItem ? toItemResource(resource, itemId) : toFluidResource(resource, fluidId);
    }

    private static Optional<ResourceEntry> toItemResource(ResourceDefinition resource, String itemId) {
        try {
            // ResourceLocation.parse throws on malformed ids; the catch below turns that into an
            // invalid entry carrying the exception message.
            ResourceLocation id = ResourceLocation.parse(itemId);
            Item item = BuiltInRegistries.ITEM.get(id);
            // Unknown ids resolve to air in the item registry, so air means unknown; listing
            // minecraft:air itself is rejected too.
            if (item == null || item == Items.AIR) {
                return invalid("Unknown item: " + itemId, resource);
            }

            // The output must fit in one stack of the item: 64 is accepted for cobblestone, but 2
            // for a potion, whose stack size is 1, is rejected.
            if (resource.output_amount > item.getDefaultInstance().getMaxStackSize()) {
                return invalid("output_amount is larger than the item stack size: " + itemId, resource);
            }

            String dataComp = clean(resource.dataComp);
            ResourceEntry entry = new ResourceEntry(
                    ResourceKind.ITEM,
                    id,
                    resource.input_amount,
                    resource.creation_rf,
                    resource.output_amount,
                    resource.output_rf,
                    dataComp);
            // Exceptions while building this sample stack are caught below and reject the entry,
            // but malformed dataComp text is swallowed inside ResourceEntry and never reaches
            // here.
            entry.createItemStack(1);
            return Optional.of(entry);
        } catch (Exception ex) {
            return invalid(ex.getMessage(), resource);
        }
    }

    private static Optional<ResourceEntry> toFluidResource(ResourceDefinition resource, String fluidId) {
        try {
            ResourceLocation id = ResourceLocation.parse(fluidId);
            Fluid fluid = BuiltInRegistries.FLUID.get(id);
            if (fluid == null || fluid == Fluids.EMPTY) {
                return invalid("Unknown fluid: " + fluidId, resource);
            }

            // Fluid entries never carry component data; a dataComp only produces a warning, and
            // the entry is still accepted with dataComp null.
            if (clean(resource.dataComp) != null) {
                HavenResourceTokens.warn("Ignoring dataComp for fluid resource: " + fluidId);
            }

            return Optional.of(new ResourceEntry(
                    ResourceKind.FLUID,
                    id,
                    resource.input_amount,
                    resource.creation_rf,
                    resource.output_amount,
                    resource.output_rf,
                    null));
        } catch (Exception ex) {
            return invalid(ex.getMessage(), resource);
        }
    }

    /**
     * Null checks come first because omitted JSON numbers stay null. Amounts must be at least 1
     * and RF costs at least 0, so creation_rf 0 passes but input_amount 0 fails.
     */
    private static boolean hasValidNumbers(ResourceDefinition resource) {
        return resource.input_amount != null
                && resource.input_amount > 0
                && resource.creation_rf != null
                && resource.creation_rf >= 0
                && resource.output_amount != null
                && resource.output_amount > 0
                && resource.output_rf != null
                && resource.output_rf >= 0;
    }

    /**
     * Logs the reason together with the raw definition serialized back to JSON, so the offending
     * entry can be found; a null definition prints as null.
     */
    private static Optional<ResourceEntry> invalid(String reason, ResourceDefinition resource) {
        HavenResourceTokens.warn("Invalid resource: " + reason + " | " + GSON.toJson(resource));
        return Optional.empty();
    }

    /**
     * Returns the trimmed value, or null for null, empty or whitespace-only input, so callers test
     * presence with a single null check.
     */
    private static String clean(String value) {
        return value == null || value.isBlank() ? null : value.trim();
    }

    /**
     * The comment header is prepended to the serialized default list, so the result can be read
     * back only in lenient mode.
     */
    private static String buildDefaultJsonc() {
        return """
                // Resource Token list. This file controls which tokens can be made.
                // Add more lines, remove lines, or tweak the numbers to fit your pack.
                //
                // Use "item" for normal item/block tokens.
                // Use "fluid" for fluid tokens. Fluid amounts are in mB, so 1000 = one bucket.
                // Do not put both "item" and "fluid" on the same resource.
                //
                // input_amount  = how much the Token Machine needs to create the token.
                // creation_rf   = total RF spent by the Token Machine while creating it.
                // output_amount = how much one Materializer cycle makes from the token.
                // output_rf     = Copper Materializer RF cost per cycle. Higher tiers scale from this.
                //
                // dataComp is optional and only needed for exact items with stored data.
                // Example format: potion_contents={potion:"minecraft:strong_healing"}
                """ + GSON.toJson(defaultResourceFile()) + System.lineSeparator();
    }

    /**
     * The defaults include two fluids measured in mB and one potion with dataComp, which exercises
     * the component-parsing path; every value passes hasValidNumbers and the stack-size check.
     */
    private static ResourceFile defaultResourceFile() {
        ResourceFile file = new ResourceFile();
        file.allowed_resources = List.of(
                item("minecraft:cobblestone", 512, 5_000, 1, 1_000),
                item("minecraft:stone", 512, 6_000, 1, 1_200),
                item("minecraft:mossy_cobblestone", 512, 7_000, 1, 1_400),
                item("minecraft:granite", 512, 5_500, 1, 1_100),
                item("minecraft:diorite", 512, 5_500, 1, 1_100),
                item("minecraft:andesite", 512, 5_500, 1, 1_100),
                item("minecraft:deepslate", 512, 8_500, 1, 1_800),
                item("minecraft:tuff", 512, 6_000, 1, 1_200),
                item("minecraft:calcite", 512, 8_000, 1, 1_600),
                item("minecraft:dripstone_block", 512, 8_000, 1, 1_600),
                item("minecraft:dirt", 512, 2_500, 1, 400),
                item("minecraft:coarse_dirt", 512, 3_000, 1, 500),
                item("minecraft:rooted_dirt", 512, 3_500, 1, 600),
                item("minecraft:mud", 512, 3_500, 1, 600),
                item("minecraft:clay", 512, 5_000, 1, 1_000),
                item("minecraft:sand", 512, 3_500, 1, 600),
                item("minecraft:red_sand", 512, 4_000, 1, 700),
                item("minecraft:gravel", 512, 3_500, 1, 600),
                item("minecraft:netherrack", 512, 5_000, 1, 900),
                item("minecraft:soul_sand", 512, 6_500, 1, 1_300),
                item("minecraft:soul_soil", 512, 6_500, 1, 1_300),
                item("minecraft:basalt", 512, 6_500, 1, 1_300),
                item("minecraft:smooth_basalt", 512, 7_500, 1, 1_500),
                item("minecraft:blackstone", 512, 7_000, 1, 1_400),
                item("minecraft:end_stone", 512, 12_000, 1, 2_400),
                item("minecraft:obsidian", 512, 25_000, 1, 6_000),
                item("minecraft:coal", 512, 8_000, 1, 2_500),
                item("minecraft:copper_ingot", 512, 10_000, 1, 3_500),
                item("minecraft:iron_ingot", 512, 10_000, 1, 8_000),
                item("minecraft:gold_ingot", 512, 18_000, 1, 9_000),
                item("minecraft:redstone", 512, 9_000, 2, 2_200),
                item("minecraft:lapis_lazuli", 512, 10_000, 2, 2_500),
                item("minecraft:quartz", 512, 11_000, 1, 3_000),
                item("minecraft:amethyst_shard", 512, 12_000, 1, 3_500),
                item("minecraft:glowstone_dust", 512, 12_000, 2, 3_500),
                item("minecraft:emerald", 512, 30_000, 1, 12_000),
                item("minecraft:diamond", 512, 50_000, 1, 20_000),
                fluid("minecraft:water", 100_000, 5_000, 1_000, 250),
                fluid("minecraft:lava", 100_000, 25_000, 1_000, 2_000),
                item(
                        "minecraft:potion",
                        512,
                        5_000,
                        1,
                                10_000,
                        "potion_contents={potion:\"minecraft:strong_healing\"}"));
        return file;
    }

    /**
     * Overload for items without component data.
     */
    private static ResourceDefinition item(String id, int inputAmount, int creationRf, int outputAmount, int outputRf) {
        return item(id, inputAmount, creationRf, outputAmount, outputRf, null);
    }

    private static ResourceDefinition item(
            String id,
            int inputAmount,
            int creationRf,
            int outputAmount,
            int outputRf,
            String dataComp) {
        ResourceDefinition resource = resource(inputAmount, creationRf, outputAmount, outputRf);
        resource.item = id;
        resource.dataComp = dataComp;
        return resource;
    }

    private static ResourceDefinition fluid(String id, int inputAmount, int creationRf, int outputAmount, int outputRf) {
        ResourceDefinition resource = resource(inputAmount, creationRf, outputAmount, outputRf);
        resource.fluid = id;
        return resource;
    }

    private static ResourceDefinition resource(int inputAmount, int creationRf, int outputAmount, int outputRf) {
        ResourceDefinition resource = new ResourceDefinition();
        resource.input_amount = inputAmount;
        resource.creation_rf = creationRf;
        resource.output_amount = outputAmount;
        resource.output_rf = outputRf;
        return resource;
    }

    /**
     * Gson maps JSON keys onto these snake_case fields by name, so renaming a field changes the
     * file format; an explicit null for allowed_resources reaches the null check in readResources.
     */
    private static class ResourceFile {
        private List<ResourceDefinition> allowed_resources = List.of();
    }

    private static class ResourceDefinition {
        private String item;
        private String fluid;
        /**
         * Numbers are boxed so a missing value stays null and is rejected, instead of defaulting
         * to 0.
         */
        private Integer input_amount;
        private Integer creation_rf;
        private Integer output_amount;
        private Integer output_rf;
        private String dataComp;
    }
}
