/*
 * Turns a configured resource token into items or fluid over a timed cycle, charging energy as the
 * cycle runs. Each server tick, tickServer reads the token in slot 0, checks through
 * cannotGenerate that the whole output would fit, charges this tick's share of the tier-scaled
 * cost from getRfForProgressTick, and advances progress. When progress reaches the tier's tick
 * count, it inserts the output into the nine output slots or the tank. Tier comes from the block,
 * and every size, cost and multiplier comes from the tier's HavenConfig settings. Energy and tank
 * are built lazily from those settings, and NBT save/load and client sync share the same fields.
 */
package net.melrilin.havenresourcetokens.block;

import java.util.Optional;

import net.melrilin.havenresourcetokens.config.HavenConfig;
import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.melrilin.havenresourcetokens.menu.ResourceMaterializerMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResourceMaterializerBlockEntity extends BlockEntity implements MenuProvider {
    public static final int SLOT_TOKEN = 0;
    public static final int FIRST_OUTPUT_SLOT = 1;
    public static final int OUTPUT_SLOT_COUNT = 9;

    private int progress;
    private MachineEnergyStorage energy;
    private MachineFluidTank fluidTank;

    /**
     * Slot 0 holds the token and slots 1 to 9 hold output. Output is written with setStackInSlot
     * or by growing an existing stack in place, so the isItemValid check here does not stop it.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(1 + OUTPUT_SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Any change to the token slot, including removing the token, restarts the cycle so
            // progress is never carried from one token to another. Energy already spent on that
            // progress is not returned.
            if (slot == SLOT_TOKEN) {
                progress = 0;
            }
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // ItemStackHandler.insertItem consults this, so output slots refuse all inserted items
            // and the token slot takes only tokens that carry data.
            return slot == SLOT_TOKEN && stack.is(ModItems.RESOURCE_TOKEN.get()) && ResourceTokenData.isSet(stack);
        }
    };

    // Automation view: tokens may only be inserted, outputs may only be extracted
    private final IItemHandler sidedItemHandler = new IItemHandler() {
        @Override
        public int getSlots() {
            return itemHandler.getSlots();
        }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) {
            return itemHandler.getStackInSlot(slot);
        }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // Returning the whole stack tells the caller nothing was inserted.
            if (slot != SLOT_TOKEN) {
                return stack;
            }
            return itemHandler.insertItem(SLOT_TOKEN, stack, simulate);
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Slot 0 is excluded, so automation can pull only outputs and never the token.
            if (slot < FIRST_OUTPUT_SLOT || slot >= FIRST_OUTPUT_SLOT + OUTPUT_SLOT_COUNT) {
                return ItemStack.EMPTY;
            }
            return itemHandler.extractItem(slot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return itemHandler.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return slot == SLOT_TOKEN && itemHandler.isItemValid(SLOT_TOKEN, stack);
        }
    };

    /**
     * An output-only view for pipes: fill always accepts 0 and no fluid is valid, while both drain
     * forms go straight to the tank.
     */
    private final IFluidHandler outputFluidHandler = new IFluidHandler() {
        @Override
        public int getTanks() {
            return getFluidTank().getTanks();
        }

        @Override
        public @NotNull FluidStack getFluidInTank(int tank) {
            return getFluidTank().getFluidInTank(tank);
        }

        @Override
        public int getTankCapacity(int tank) {
            return getFluidTank().getTankCapacity(tank);
        }

        @Override
        public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
            return false;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return 0;
        }

        @Override
        public @NotNull FluidStack drain(FluidStack resource, FluidAction action) {
            return getFluidTank().drain(resource, action);
        }

        @Override
        public @NotNull FluidStack drain(int maxDrain, FluidAction action) {
            return getFluidTank().drain(maxDrain, action);
        }
    };

    /**
     * The menu reads these seven values by index. 0 is progress, 1 is cycle length, 2 and 3 are
     * stored and max energy, 4 and 5 are fluid amount and capacity, and 6 is always 0. Only
     * progress can be written back.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            HavenConfig.TierSettings settings = getSettings();
            return switch (index) {
                case 0 -> progress;
                case 1 -> settings.ticks();
                // Creative tiers always report a full bar, whatever the storage holds.
                case 2 -> getTier().isCreative() ? getEnergy().getMaxEnergyStored() : getEnergy().getEnergyStored();
                case 3 -> getEnergy().getMaxEnergyStored();
                case 4 -> getFluidTank().getFluidAmount();
                case 5 -> getFluidTank().getCapacity();
                case 6 -> 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) {
                progress = value;
            }
        }

        @Override
        public int getCount() {
            return 7;
        }
    };

    public ResourceMaterializerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RESOURCE_MATERIALIZER.get(), pos, state);
    }

    /**
     * The checks run in this order so that a blocked output or a lack of energy stalls the cycle
     * without spending energy or losing progress.
     */
    void tickServer() {
        Optional<ResourceEntry> recipe = ResourceTokenData.getEntry(itemHandler.getStackInSlot(SLOT_TOKEN));
        // With no valid token, progress drops to 0 rather than pausing.
        if (recipe.isEmpty()) {
            progress = 0;
            return;
        }

        ResourceEntry entry = recipe.get();
        if (cannotGenerate(entry)) {
            return;
        }

        int rfCost = getEffectiveRfCost(entry);
        int rfThisTick = getRfForProgressTick(rfCost, progress, getSettings().ticks());
        // If this tick's share is not stored, the tick is skipped and progress stays the same.
        if (!getTier().isCreative() && getEnergy().getEnergyStored() < rfThisTick) {
            return;
        }

        if (!getTier().isCreative() && rfThisTick > 0) {
            getEnergy().consumeEnergy(rfThisTick, false);
        }

        progress++;
        if (progress >= getSettings().ticks()) {
            generate(entry);
            progress = 0;
        }
        setChanged();
    }

    /**
     * Only the full output counts: an item that is empty or leaves a remainder in a simulated
     * insert blocks the cycle, and a fluid blocks it unless a simulated fill takes the exact
     * amount.
     */
    private boolean cannotGenerate(ResourceEntry entry) {
        if (entry.isItem()) {
            ItemStack output = createMaterializedItem(entry);
            return output.isEmpty() || !insertOutput(output, true).isEmpty();
        }
        FluidStack output = createMaterializedFluid(entry);
        return getFluidTank().fill(output, IFluidHandler.FluidAction.SIMULATE) != output.getAmount();
    }

    private void generate(ResourceEntry entry) {
        // The check runs again here so a partial output is never inserted, even when this is
        // called without an earlier check.
        if (cannotGenerate(entry)) {
            return;
        }

        if (entry.isItem()) {
            insertOutput(createMaterializedItem(entry), false);
        } else {
            getFluidTank().fill(createMaterializedFluid(entry), IFluidHandler.FluidAction.EXECUTE);
        }
        setChanged();
    }

    private ItemStack createMaterializedItem(ResourceEntry entry) {
        ItemStack stack = entry.createOutputItemStack();
        if (!stack.isEmpty()) {
            // The multiplier has a floor of 1. For example, 4 items with a multiplier of 3 give a
            // stack of 12, and the count may go past the max stack size because insertOutput
            // splits it across slots.
            stack.setCount(stack.getCount() * Math.max(1, getSettings().outputMultiplier()));
        }
        return stack;
    }

    private FluidStack createMaterializedFluid(ResourceEntry entry) {
        // For example, 250 mB with a multiplier of 2 gives 500 mB, and a multiplier of 0 or less
        // counts as 1.
        return entry.createFluidStack(entry.outputAmount() * Math.max(1, getSettings().outputMultiplier()));
    }

    /**
     * Fills slots 1 to 9 in order and returns what did not fit. For example, 96 items with 40 in
     * slot 1 put 24 there, 64 in an empty slot 2 and 8 in slot 3. With simulate set, nothing is
     * changed.
     */
    private ItemStack insertOutput(ItemStack stack, boolean simulate) {
        // Working on a copy leaves the caller's stack untouched, so a simulated pass and the real
        // pass can both start from the same input.
        ItemStack remaining = stack.copy();
        for (int slot = FIRST_OUTPUT_SLOT; slot < FIRST_OUTPUT_SLOT + OUTPUT_SLOT_COUNT && !remaining.isEmpty(); slot++) {
            ItemStack existing = itemHandler.getStackInSlot(slot);
            if (existing.isEmpty()) {
                int move = Math.min(remaining.getCount(), remaining.getMaxStackSize());
                if (!simulate) {
                    ItemStack inserted = remaining.copy();
                    inserted.setCount(move);
                    itemHandler.setStackInSlot(slot, inserted);
                }
                remaining.shrink(move);
            } else if (ItemStack.isSameItemSameComponents(existing, remaining)) {
                // Partly filled slots are capped by both the item's max stack size and the
                // handler's slot limit.
                int limit = Math.min(existing.getMaxStackSize(), itemHandler.getSlotLimit(slot));
                int space = limit - existing.getCount();
                if (space > 0) {
                    int move = Math.min(space, remaining.getCount());
                    if (!simulate) {
                        // This grows the live stack held by the handler, so no setStackInSlot is
                        // needed.
                        existing.grow(move);
                    }
                    remaining.shrink(move);
                }
            }
        }
        return remaining;
    }

    private int getEffectiveRfCost(ResourceEntry entry) {
        if (getTier().isCreative()) {
            return 0;
        }
        // The multiplication is done in long to avoid int overflow, then rounded up. For example,
        // an outputRf of 333 at 50 percent gives 16650 / 100 = 166.5, which becomes 167.
        long cost = (long) entry.outputRf() * getSettings().rfPercent();
        return (int) Math.max(0, Math.ceil(cost / 100.0));
    }

    // Spreads the total cost over the cycle so the per-tick amounts add up to totalRf
    private int getRfForProgressTick(int totalRf, int currentProgress, int ticks) {
        if (totalRf <= 0) {
            return 0;
        }
        int safeTicks = Math.max(1, ticks);
        long before = (long) totalRf * Math.max(0, currentProgress) / safeTicks;
        // Capping at safeTicks keeps the total at totalRf even if progress overruns the cycle, and
        // safeTicks keeps a tick count of 0 from dividing by zero.
        long after = (long) totalRf * Math.min(safeTicks, currentProgress + 1) / safeTicks;
        return (int) Math.max(0, after - before);
    }

    public MaterializerTier getTier() {
        // Any other block falls back to COPPER settings.
        if (getBlockState().getBlock() instanceof ResourceMaterializerBlock block) {
            return block.getTier();
        }
        return MaterializerTier.COPPER;
    }

    public HavenConfig.TierSettings getSettings() {
        return HavenConfig.getTierSettings(getTier());
    }

    public MachineEnergyStorage getEnergy() {
        // Built on first use from the tier's settings and then kept, so later config changes do
        // not resize an existing storage. Creative storage starts full.
        if (energy == null) {
            HavenConfig.TierSettings settings = getSettings();
            energy = new MachineEnergyStorage(settings.energyCapacity(), settings.energyReceive(), 0, this::setChanged);
            if (getTier().isCreative()) {
                energy.setEnergy(settings.energyCapacity());
            }
        }
        return energy;
    }

    public MachineFluidTank getFluidTank() {
        if (fluidTank == null) {
            // Unlike energy, tank changes also push a block update to clients.
            fluidTank = new MachineFluidTank(getSettings().fluidCapacity(), this::setChangedAndSync);
        }
        return fluidTank;
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    public IItemHandler getSidedItemHandler() {
        return sidedItemHandler;
    }

    public IFluidHandler getOutputFluidHandler() {
        return outputFluidHandler;
    }

    private void setChangedAndSync() {
        setChanged();
        // Only the server sends the update, and only once the entity is in a level.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The update tag carries the full save data, so the client loads the same inventory,
        // energy, tank and progress fields.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the contents of getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public int getProgress() {
        return progress;
    }

    public void dropInventory() {
        if (level == null || level.isClientSide) {
            return;
        }
        // The token and outputs drop at the block's position, and each slot is then emptied so the
        // items cannot be dropped twice.
        for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
            ItemStack stack = itemHandler.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), stack);
                itemHandler.setStackInSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public @NotNull Component getDisplayName() {
        return getTier().displayName();
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        return new ResourceMaterializerMenu(containerId, playerInventory, this, data);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        itemHandler.deserializeNBT(registries, tag.getCompound("Inventory"));
        // Creative tiers ignore the saved energy and load full.
        getEnergy().setEnergy(getTier().isCreative() ? getEnergy().getMaxEnergyStored() : tag.getInt("Energy"));
        getFluidTank().readFromNBT(registries, tag.getCompound("Tank"));
        progress = tag.getInt("Progress");
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Inventory", itemHandler.serializeNBT(registries));
        // Creative tiers save max energy, to match what loadAdditional restores.
        tag.putInt("Energy", getTier().isCreative() ? getEnergy().getMaxEnergyStored() : getEnergy().getEnergyStored());
        CompoundTag tankTag = new CompoundTag();
        getFluidTank().writeToNBT(registries, tankTag);
        tag.put("Tank", tankTag);
        tag.putInt("Progress", progress);
    }
}
