/*
 * Client-only mod-bus hooks that give the two machine menu types their screens, replace the baked
 * inventory model of the resource token with a ResourceTokenBakedModel that wraps it, and register
 * a stack decorator for that same item. Each handler runs when NeoForge fires its matching client
 * setup event, and the handlers share no state.
 */
package net.melrilin.havenresourcetokens.client;

import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.menu.ModMenuTypes;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "havenresourcetokens", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.TOKEN_MACHINE.get(), (menu, inventory, title) -> new TokenMachineScreen(menu, inventory, title));
        event.register(ModMenuTypes.RESOURCE_MATERIALIZER.get(), (menu, inventory, title) -> new ResourceMaterializerScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void modifyBakedModels(ModelEvent.ModifyBakingResult event) {
        // The key names the "inventory" variant of the resource_token item model, which is the
        // entry the wrapper replaces in the baked model map.
        ModelResourceLocation resourceTokenModel = new ModelResourceLocation(
                ResourceLocation.fromNamespaceAndPath("havenresourcetokens", "resource_token"),
                "inventory"
        );
        // The wrapper needs the already-baked model to delegate to, so it is read from the map
        // before the entry is overwritten.
        BakedModel baseModel = event.getModels().get(resourceTokenModel);
        // Without a base model there is nothing to wrap, so the map is left unchanged rather than
        // given a wrapper around null.
        if (baseModel == null) return;
        event.getModels().put(resourceTokenModel, new ResourceTokenBakedModel(baseModel));
    }

    @SubscribeEvent
    public static void registerItemDecorators(RegisterItemDecorationsEvent event) {
        event.register(ModItems.RESOURCE_TOKEN.get(), new ResourceTokenDecorator());
    }
}
