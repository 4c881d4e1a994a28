// Stand-in of Minecraft's TagsProvider: collects tag entries and writes data/<ns>/tags/<kind>/<path>.json.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class TagsProvider<T> implements DataProvider {
    private final PackOutput output;
    private final String kind;
    private final Function<T, ResourceLocation> keyOf;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final String modId;
    private final Map<TagKey<T>, List<ResourceLocation>> builders = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contents = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, String kind, Function<T, ResourceLocation> keyOf,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.kind = kind;
        this.keyOf = keyOf;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender<T> tag(TagKey<T> tag) {
        return new TagAppender<>(builders.computeIfAbsent(tag, t -> new ArrayList<>()), keyOf);
    }

    public CompletableFuture<TagLookup<T>> contentsGetter() { return contents; }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return lookupProvider.thenAccept(provider -> {
            // Builders are not cleared first, unlike the game, so a second run writes every entry
            // twice.
            addTags(provider);
            // Entries are not checked; the game fails the run when a referenced element or tag is
            // missing.
            builders.forEach((tag, ids) -> {
                JsonArray values = new JsonArray();
                ids.forEach(id -> values.add(id.toString()));
                JsonObject json = new JsonObject();
                json.add("values", values);
                ResourceLocation loc = tag.location();
                DataProvider.saveStable(cache, json, output.getOutputFolder()
                        .resolve("data/" + loc.getNamespace() + "/tags/" + kind + "/" + loc.getPath() + ".json"));
            });
            contents.complete(tag -> Optional.ofNullable(builders.get(tag)));
        });
    }

    @Override
    public String getName() { return "Tags for " + kind + ": " + modId; }

    public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<ResourceLocation>>> {
    }

    public static class TagAppender<T> {
        private final List<ResourceLocation> ids;
        private final Function<T, ResourceLocation> keyOf;

        TagAppender(List<ResourceLocation> ids, Function<T, ResourceLocation> keyOf) {
            this.ids = ids;
            this.keyOf = keyOf;
        }

        @SafeVarargs
        public final TagAppender<T> add(T... values) {
            for (T value : values) ids.add(keyOf.apply(value));
            return this;
        }
    }
}
