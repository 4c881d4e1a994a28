// Stand-in host's data run: posts GatherDataEvent on the mod bus and runs the providers the mod added.
package havenhost;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.DataGenerator;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class DataRun {
    private DataRun() {}

    public static void run(Path outDir) {
        DataGenerator generator = new DataGenerator(outDir);
        CompletableFuture<HolderLookup.Provider> lookup = CompletableFuture.completedFuture(RegistryAccess.EMPTY);
        Host.get().modBus.post(new GatherDataEvent(generator, lookup, new ExistingFileHelper(), true, true));
        generator.run();
    }
}
