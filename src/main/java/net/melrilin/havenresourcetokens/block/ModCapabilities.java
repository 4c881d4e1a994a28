/*
 * Exposes item, energy and fluid capabilities for the two block-entity types when the capability
 * registration event fires on the mod bus. Every provider ignores the side argument, so all faces
 * return the same handler. The token machine offers its sided item handler, energy storage and
 * fluid tank. The materializer offers its sided item handler, energy storage and output fluid
 * handler.
 */
package net.melrilin.havenresourcetokens.block;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class ModCapabilities {

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.TOKEN_MACHINE.get(), (blockEntity, side) ->
                        blockEntity.getSidedItemHandler());

        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.TOKEN_MACHINE.get(), (blockEntity, side) ->
                        blockEntity.getEnergy());

        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.TOKEN_MACHINE.get(), (blockEntity, side) ->
                        blockEntity.getFluidTank());

        // Both block-entity types expose a sided item handler object instead of raw inventory
        // access.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.RESOURCE_MATERIALIZER.get(), (blockEntity, side) ->
                        blockEntity.getSidedItemHandler());

        // Creative materializers are topped up to full energy whenever the capability is queried
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.RESOURCE_MATERIALIZER.get(), (blockEntity, side) -> {
                    // The refill runs on every lookup, not on a tick. For example, with a maximum
                    // of 1000 and 400 stored, a query sets it to 1000. At 1000 it leaves the
                    // storage untouched.
                    MachineEnergyStorage storage = blockEntity.getEnergy();
                    if (blockEntity.getTier().isCreative() && storage.getEnergyStored() != storage.getMaxEnergyStored()) {
                        storage.setEnergy(storage.getMaxEnergyStored());
                    }
                    return storage;
                });

        // For materializers, fluid access goes through the output handler only.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.RESOURCE_MATERIALIZER.get(), (blockEntity, side) ->
                        blockEntity.getOutputFluidHandler());
    }
}
