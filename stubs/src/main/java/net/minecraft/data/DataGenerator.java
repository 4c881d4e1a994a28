// Stand-in of Minecraft's DataGenerator: keeps the added providers and runs them into one output folder.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path rootOutputFolder) { this.packOutput = new PackOutput(rootOutputFolder); }

    public PackOutput getPackOutput() { return packOutput; }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    public void run() {
        // All providers start before any is awaited: item tags wait for the block tags' contents.
        List<CompletableFuture<?>> futures = new ArrayList<>();
        for (DataProvider provider : providers) {
            System.out.println("Data provider: " + provider.getName());
            futures.add(provider.run(CachedOutput.NO_CACHE));
        }
        CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).join();
    }
}
