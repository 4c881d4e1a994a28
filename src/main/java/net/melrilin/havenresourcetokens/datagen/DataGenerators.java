/*
 * Hooks the mod-bus GatherDataEvent and registers the mod's five data providers with the
 * generator. Each provider is passed the event's client or server flag, so it only runs when that
 * side's data is requested. The block tag provider is created first because the item tag provider
 * reads its contents.
 */
package net.melrilin.havenresourcetokens.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Adds the data providers: models and lang for the client side, block and item tags for the server side.
 */
@EventBusSubscriber(modid = "havenresourcetokens", bus = EventBusSubscriber.Bus.MOD)
public class DataGenerators {
    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = event.getPackOutput();
        ExistingFileHelper existingFileHelper = event.getExistingFileHelper();
        // A future of the registry lookup, which the tag providers resolve when they run.
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();

        generator.addProvider(event.includeClient(), new ModBlockStateProvider(output, existingFileHelper));
        generator.addProvider(event.includeClient(), new ModItemModelProvider(output, existingFileHelper));
        generator.addProvider(event.includeClient(), new ModLanguageProvider(output));
        // addProvider returns the provider itself, so its contentsGetter can be handed to the item
        // tag provider on the next line.
        ModBlockTagsProvider blockTags = generator.addProvider(event.includeServer(), new ModBlockTagsProvider(output, lookupProvider, existingFileHelper));
        generator.addProvider(event.includeServer(), new ModItemTagsProvider(output, lookupProvider, blockTags.contentsGetter(), existingFileHelper));
    }
}
