/*
 * Builds the materializer menu on both sides. It adds the token slot and the output grid from the
 * block entity's item handler, then the player inventory, then two data slots per synced int.
 * Passing 1 + OUTPUT_SLOT_COUNT as the machine slot count makes MachineMenu's shift-click treat
 * exactly the slots added here, before the player inventory, as machine slots.
 */
package net.melrilin.havenresourcetokens.menu;

import net.melrilin.havenresourcetokens.block.ResourceMaterializerBlockEntity;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Resource Materializer menu: the token slot, then the nine output slots, which the block entity's
 * handler only lets the player take from.
 */
public class ResourceMaterializerMenu extends MachineMenu {

    private final ResourceMaterializerBlockEntity blockEntity;

    /**
     * Client side: the server sends the machine's position when it opens the menu.
     */
    public ResourceMaterializerMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        // addIntDataSlots makes two data slots for each of these seven values, and they are filled
        // by index from the server's data.
        this(containerId, inventory,
                (ResourceMaterializerBlockEntity) inventory.player.level().getBlockEntity(extraData.readBlockPos()),
                new SimpleContainerData(7));
    }

    public ResourceMaterializerMenu(int containerId, Inventory inventory, ResourceMaterializerBlockEntity blockEntity, ContainerData data) {
        // This count has to match the number of slots added below before addPlayerInventory.
        super(ModMenuTypes.RESOURCE_MATERIALIZER.get(), containerId, blockEntity, data,
                1 + ResourceMaterializerBlockEntity.OUTPUT_SLOT_COUNT);
        this.blockEntity = blockEntity;

        addSlot(new SlotItemHandler(blockEntity.getItemHandler(), ResourceMaterializerBlockEntity.SLOT_TOKEN, 44, 33));
        for (int i = 0; i < ResourceMaterializerBlockEntity.OUTPUT_SLOT_COUNT; i++) {
            // Three columns of 18 pixels. For example, i = 4 gives column 1 and row 1, so x = 116
            // and y = 33.
            addSlot(new SlotItemHandler(blockEntity.getItemHandler(), ResourceMaterializerBlockEntity.FIRST_OUTPUT_SLOT + i,
                    98 + (i % 3) * 18, 15 + (i / 3) * 18));
        }
        addPlayerInventory(inventory);
        // Data slots come after all item slots.
        addIntDataSlots();
    }

    public MaterializerTier getTier() {
        return blockEntity.getTier();
    }

    /**
     * Read from this side's block entity tank, not from the synced int values.
     */
    public FluidStack getFluidStack() {
        return blockEntity.getFluidTank().getFluid();
    }
}
