/*
 * Runs a machine that fills a blank token, one step at a time, with an item or fluid resource paid
 * for with stored energy, and replaces it with a finished resource token once the resource's full
 * input amount is reached. On each server tick, tickServer asks findRecipe for a resource. It then
 * works out the step's energy cost and length, both scaled by speed and energy upgrades, and takes
 * that energy a tick at a time. When a step completes, fillToken consumes one item or a portion of
 * fluid and writes the running totals onto the token. The progress counter, the six-slot
 * inventory, the energy buffer and the fluid tank are shared by the tick logic, the menu's
 * ContainerData, a restricted two-slot handler for automation, and NBT save, load and client sync.
 */
package net.melrilin.havenresourcetokens.block;

import java.util.Optional;

import net.melrilin.havenresourcetokens.config.HavenConfig;
import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.melrilin.havenresourcetokens.item.TokenMachineUpgradeType;
import net.melrilin.havenresourcetokens.menu.TokenMachineMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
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

public class TokenMachineBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Slot layout: 0 holds the blank or finished token, 1 holds the consumable input, and 2 to 5
     * hold upgrades; SLOT_UPGRADE_END is exclusive and is also the total slot count, 6.
     */
    public static final int SLOT_BLANK_TOKEN = 0;
    public static final int SLOT_ITEM_INPUT = 1;
    public static final int SLOT_UPGRADE_START = 2;
    public static final int UPGRADE_SLOT_COUNT = 4;
    public static final int SLOT_UPGRADE_END = SLOT_UPGRADE_START + UPGRADE_SLOT_COUNT;

    /**
     * Counts ticks within the current fill step; it returns to 0 when no resource is available,
     * when a step completes, or when the fluid is flushed.
     */
    private int progress;
    private final ItemStackHandler itemHandler = new ItemStackHandler(SLOT_UPGRADE_END) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            if (slot == SLOT_BLANK_TOKEN) {
                return stack.is(ModItems.BLANK_TOKEN.get());
            }

            // Tokens and upgrades are kept out of the input slot so they can never be matched and
            // consumed as a resource.
            if (slot == SLOT_ITEM_INPUT) {
                return !stack.is(ModItems.BLANK_TOKEN.get())
                        && !stack.is(ModItems.RESOURCE_TOKEN.get())
                        && !ModItems.isTokenMachineUpgrade(stack);
            }

            if (slot >= SLOT_UPGRADE_START && slot < SLOT_UPGRADE_END) {
                return ModItems.isTokenMachineUpgrade(stack);
            }

            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            // The token slot and each upgrade slot hold one item, so countUpgrades can count slots
            // rather than stack sizes; the input slot keeps the handler's default limit.
            return slot == SLOT_BLANK_TOKEN || (slot >= SLOT_UPGRADE_START && slot < SLOT_UPGRADE_END) ? 1 : super.getSlotLimit(slot);
        }
    };

    private final MachineEnergyStorage energy = createEnergy();
    private final MachineFluidTank fluidTank = createTank();

    /**
     * Two-slot view for automation: index 0 maps to the token slot and any other index to the
     * input slot, but insertItem ignores the index and routes each stack by its item type.
     */
    private final IItemHandler sidedItemHandler = new IItemHandler() {
        @Override
        public int getSlots() {
            return 2;
        }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) {
            return itemHandler.getStackInSlot(slot == 0 ? SLOT_BLANK_TOKEN : SLOT_ITEM_INPUT);
        }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            if (stack.isEmpty()) return ItemStack.EMPTY;
            if (stack.is(ModItems.BLANK_TOKEN.get())) {
                return itemHandler.insertItem(SLOT_BLANK_TOKEN, stack, simulate);
            }
            // Returning the whole stack tells the caller nothing was inserted.
            if (stack.is(ModItems.RESOURCE_TOKEN.get()) || ModItems.isTokenMachineUpgrade(stack)) {
                return stack;
            }
            return itemHandler.insertItem(SLOT_ITEM_INPUT, stack, simulate);
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Only finished resource tokens may be pulled out
            ItemStack token = itemHandler.getStackInSlot(SLOT_BLANK_TOKEN);
            // The slot argument is ignored; extraction always comes from the token slot, and only
            // once fillToken has swapped in a finished token.
            if (!token.is(ModItems.RESOURCE_TOKEN.get())) return ItemStack.EMPTY;
            return itemHandler.extractItem(SLOT_BLANK_TOKEN, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return itemHandler.getSlotLimit(slot == 0 ? SLOT_BLANK_TOKEN : SLOT_ITEM_INPUT);
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            if (stack.isEmpty()) return false;
            if (slot == 0) return stack.is(ModItems.BLANK_TOKEN.get());
            if (slot == 1) {
                return !stack.is(ModItems.BLANK_TOKEN.get())
                        && !stack.is(ModItems.RESOURCE_TOKEN.get())
                        && !ModItems.isTokenMachineUpgrade(stack);
            }
            return false;
        }
    };

    /**
     * Eight values synced to the menu: progress, max progress, displayed energy, energy capacity,
     * fluid amount, tank capacity, a constant 0, and the flush-allowed flag as 1 or 0; only
     * progress can be written back.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> progress;
                case 1 -> getEffectiveMaxProgress();
                case 2 -> getDisplayedEnergy();
                case 3 -> energy.getMaxEnergyStored();
                case 4 -> fluidTank.getFluidAmount();
                case 5 -> fluidTank.getCapacity();
                case 6 -> 0;
                case 7 -> HavenConfig.tokenMachineAllowFluidFlush ? 1 : 0;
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
            return 8;
        }
    };

    public TokenMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TOKEN_MACHINE.get(), pos, state);
    }

    /**
     * Capacity and receive rate are read from config when the entity is built; the extract rate is
     * 0, and every change triggers setChangedAndSync.
     */
    private MachineEnergyStorage createEnergy() {
        return new MachineEnergyStorage(
                HavenConfig.tokenMachineEnergyCapacity,
                HavenConfig.tokenMachineEnergyReceive,
                0,
                this::setChangedAndSync
        );
    }

    private MachineFluidTank createTank() {
        return new MachineFluidTank(HavenConfig.tokenMachineFluidCapacity, this::setChangedAndSync);
    }

    void tickServer() {
        Optional<ResourceEntry> activeRecipe = findRecipe();
        if (activeRecipe.isEmpty()) {
            progress = 0;
            return;
        }

        ResourceEntry resource = activeRecipe.get();
        ItemStack token = itemHandler.getStackInSlot(SLOT_BLANK_TOKEN);
        int stepRfCost = getStepRfCost(token, resource);
        int actualStepRfCost = getEffectiveStepRfCost(stepRfCost);
        int actualMaxProgress = getEffectiveMaxProgress();

        // Pulls progress back if the step length shrank mid-step, for example when a speed upgrade
        // is added: with progress 150 and a new maximum of 100, progress becomes 99, so the next
        // tick completes the step.
        if (progress >= actualMaxProgress) {
            progress = Math.max(0, actualMaxProgress - 1);
        }

        // At the start of a step with an empty buffer, the machine waits instead of taking a
        // zero-energy tick.
        if (actualStepRfCost > 0 && progress <= 0 && energy.getEnergyStored() <= 0) {
            return;
        }

        int energyThisTick = getRfForProgressTick(actualStepRfCost, progress, actualMaxProgress);
        // If the buffer cannot cover this tick's share, progress stalls for the tick and nothing
        // is consumed.
        if (energy.getEnergyStored() < energyThisTick) {
            return;
        }

        if (energyThisTick > 0) {
            energy.consumeEnergy(energyThisTick, false);
        }

        progress++;

        if (progress >= actualMaxProgress) {
            // Passes the unscaled step cost, so the energy recorded on the token is unaffected by
            // upgrades.
            fillToken(resource, stepRfCost);
            progress = 0;
        }

        setChanged();
    }

    /**
     * Checks in priority order: the token must be blank; a resource the token is already filling
     * wins outright, and if it cannot be consumed the machine idles even when other input is
     * present; after that comes the item in the input slot, then the first configured fluid entry
     * that matches the tank.
     */
    private Optional<ResourceEntry> findRecipe() {
        ItemStack token = itemHandler.getStackInSlot(SLOT_BLANK_TOKEN);
        if (token.isEmpty() || !token.is(ModItems.BLANK_TOKEN.get())) {
            return Optional.empty();
        }

        Optional<ResourceEntry> currentFilling = ResourceTokenData.getFillingEntry(token);
        if (currentFilling.isPresent()) {
            ResourceEntry entry = currentFilling.get();
            return canConsumeOne(entry) ? Optional.of(entry) : Optional.empty();
        }

        ItemStack input = itemHandler.getStackInSlot(SLOT_ITEM_INPUT);
        if (!input.isEmpty()) {
            Optional<ResourceEntry> itemEntry = ResourceConfig.findForInput(input);
            if (itemEntry.isPresent() && canConsumeOne(itemEntry.get())) {
                return itemEntry;
            }
        }

        if (!fluidTank.isEmpty()) {
            return ResourceConfig.getEntries().stream()
                    .filter(ResourceEntry::isFluid)
                    .filter(entry -> FluidStack.isSameFluidSameComponents(fluidTank.getFluid(), entry.createFluidStack(1)))
                    .filter(this::canConsumeStep)
                    .findFirst();
        }

        return Optional.empty();
    }

    /**
     * canConsumeOne and canConsumeStep defer to each other but branch on isItem, so items always
     * end in the input-slot check and fluids end in getFluidStepAmount.
     */
    private boolean canConsumeOne(ResourceEntry resource) {
        if (resource.isItem()) {
            ItemStack input = itemHandler.getStackInSlot(SLOT_ITEM_INPUT);
            return resource.matchesInput(input) && input.getCount() >= 1;
        }
        return canConsumeStep(resource);
    }

    private boolean canConsumeStep(ResourceEntry resource) {
        if (resource.isItem()) {
            return canConsumeOne(resource);
        }

        return getFluidStepAmount(resource) > 0;
    }

    /**
     * A fluid step is the smallest of the per-cycle config, the amount still needed, and the fluid
     * in the tank. For example, with input 1000, 800 already filled, 250 per cycle and 500 in the
     * tank, the step is min(250, 200, 500) = 200.
     */
    private int getFluidStepAmount(ResourceEntry resource) {
        if (!resource.isFluid() || fluidTank.isEmpty()) {
            return 0;
        }
        if (!FluidStack.isSameFluidSameComponents(fluidTank.getFluid(), resource.createFluidStack(1))) {
            return 0;
        }

        ItemStack token = itemHandler.getStackInSlot(SLOT_BLANK_TOKEN);
        int filledAmount = ResourceTokenData.isFillingSame(token, resource)
                ? ResourceTokenData.getFillingAmount(token)
                : 0;
        int remainingAmount = Math.max(0, resource.inputAmount() - filledAmount);
        int allowedAmount = Math.min(HavenConfig.tokenMachineFluidPerCycle, remainingAmount);

        return Math.min(allowedAmount, fluidTank.getFluidAmount());
    }

    private int getStepAmount(ResourceEntry resource) {
        return resource.isItem() ? 1 : getFluidStepAmount(resource);
    }

    /**
     * Charges the step its proportional share of the remaining energy. For example, with
     * creationRf 1000, 4 items needed, 1 already filled and 250 recorded, this gives ceil(750 ×
     * 1/3) = 250. Both the remaining amount and the step amount are floored at 1, which avoids
     * division by zero.
     */
    private int getStepRfCost(ItemStack token, ResourceEntry resource) {
        int filledAmount = ResourceTokenData.isFillingSame(token, resource) ? ResourceTokenData.getFillingAmount(token) : 0;
        int filledRf = ResourceTokenData.isFillingSame(token, resource) ? ResourceTokenData.getFillingRf(token) : 0;
        int remainingAmount = Math.max(1, resource.inputAmount() - filledAmount);
        int remainingRf = Math.max(0, resource.creationRf() - filledRf);
        int stepAmount = Math.max(1, getStepAmount(resource));
        return (int) Math.ceil(remainingRf * ((double) stepAmount / remainingAmount));
    }

    /**
     * With one speed upgrade (×2) and one energy upgrade (÷1.5), a cost of 250 becomes ceil(500 /
     * 1.5) = 334; any positive base cost stays at least 1.
     */
    private int getEffectiveStepRfCost(int stepRfCost) {
        if (stepRfCost <= 0) return 0;
        return Math.max(1, (int) Math.ceil(stepRfCost * getSpeedMultiplier() / getEnergyReductionMultiplier()));
    }

    /**
     * The configured tick count divided by 2 per speed upgrade, rounded up and never below 1.
     */
    private int getEffectiveMaxProgress() {
        return Math.max(1, (int) Math.ceil(HavenConfig.tokenMachineTicks / getSpeedMultiplier()));
    }

    // Spreads the step cost evenly over the progress ticks
    private int getRfForProgressTick(int totalRf, int currentProgress, int maxProgress) {
        if (totalRf <= 0) return 0;
        int safeMaxProgress = Math.max(1, maxProgress);
        // Uses cumulative floors so the per-tick shares always add up to exactly totalRf; for
        // example, 10 over 4 ticks gives 2, 3, 2, 3. The long arithmetic keeps totalRf × progress
        // from overflowing.
        long start = (long) totalRf * Math.max(0, currentProgress) / safeMaxProgress;
        long end = (long) totalRf * Math.min(safeMaxProgress, currentProgress + 1) / safeMaxProgress;
        return (int) Math.max(0L, end - start);
    }

    private int getDisplayedEnergy() {
        int stored = energy.getEnergyStored();
        int max = energy.getMaxEnergyStored();
        // While a step is running, a buffer one below full is shown as full.
        if (progress > 0 && stored == max - 1) {
            return max;
        }
        return stored;
    }

    private double getSpeedMultiplier() {
        // 2 raised to the number of speed upgrades: 0 upgrades give 1, and 4 upgrades give 16.
        return Math.pow(2.0D, countUpgrades(TokenMachineUpgradeType.SPEED));
    }

    private double getEnergyReductionMultiplier() {
        int energyUpgrades = countUpgrades(TokenMachineUpgradeType.ENERGY);
        // 0 energy upgrades give 1, then 1.5, 3, 6 and 12 for 1 to 4 upgrades.
        return energyUpgrades <= 0 ? 1.0D : 1.5D * Math.pow(2.0D, energyUpgrades - 1);
    }

    private int countUpgrades(TokenMachineUpgradeType type) {
        int count = 0;
        for (int slot = SLOT_UPGRADE_START; slot < SLOT_UPGRADE_END; slot++) {
            if (ModItems.isTokenMachineUpgrade(itemHandler.getStackInSlot(slot), type)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Re-checks the token and the resource, because conditions may have changed since findRecipe.
     */
    private void fillToken(ResourceEntry resource, int stepRfCost) {
        ItemStack token = itemHandler.getStackInSlot(SLOT_BLANK_TOKEN);
        if (token.isEmpty() || !token.is(ModItems.BLANK_TOKEN.get())) {
            return;
        }
        if (!canConsumeOne(resource)) {
            return;
        }

        int amount = getStepAmount(resource);
        if (amount <= 0) {
            return;
        }

        if (resource.isItem()) {
            // Mutates the stored stack directly, so the handler's change callback does not fire;
            // the setChanged call below marks the entity dirty instead.
            itemHandler.getStackInSlot(SLOT_ITEM_INPUT).shrink(1);
        } else {
            fluidTank.drain(amount, IFluidHandler.FluidAction.EXECUTE);
        }

        // Totals from a different resource count as 0, so a token half-filled with one resource
        // restarts from zero for another.
        int oldAmount = ResourceTokenData.isFillingSame(token, resource) ? ResourceTokenData.getFillingAmount(token) : 0;
        int oldRf = ResourceTokenData.isFillingSame(token, resource) ? ResourceTokenData.getFillingRf(token) : 0;
        int newAmount = oldAmount + amount;
        // Accumulates unscaled step costs so that getStepRfCost's remaining energy stays relative
        // to creationRf.
        int newRf = oldRf + stepRfCost;

        if (newAmount >= resource.inputAmount()) {
            // Reaching the input amount replaces the blank token with a new finished token built
            // from the resource.
            itemHandler.setStackInSlot(SLOT_BLANK_TOKEN, ResourceTokenData.createToken(resource));
        } else {
            ResourceTokenData.setFilling(token, resource, newAmount, newRf);
            itemHandler.setStackInSlot(SLOT_BLANK_TOKEN, token);
        }
        setChanged();
    }

    public void dropInventory() {
        // Runs only on the server; it drops every non-empty slot at the block's position and
        // clears it, while fluid and energy are simply lost.
        if (level == null || level.isClientSide) return;
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), stack);
                itemHandler.setStackInSlot(i, ItemStack.EMPTY);
            }
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return getEffectiveMaxProgress();
    }

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("block.havenresourcetokens.token_machine");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        return new TokenMachineMenu(containerId, playerInventory, this, data);
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    public IItemHandler getSidedItemHandler() {
        return sidedItemHandler;
    }

    public MachineFluidTank getFluidTank() {
        return fluidTank;
    }

    public MachineEnergyStorage getEnergy() {
        return energy;
    }

    private void setChangedAndSync() {
        setChanged();
        // On the server, the block update makes the client request the update packet and tag
        // defined below.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        // The full saved state goes into the client sync tag, so inventory, energy, tank and
        // progress all reach the client.
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public boolean insertUpgradeFromPlayer(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (!ModItems.isTokenMachineUpgrade(held)) {
            return false;
        }

        // Tries a single-item copy in each upgrade slot in order; because each slot holds one
        // item, it lands in the first empty slot, and the held stack shrinks only outside creative
        // mode.
        ItemStack one = held.copy();
        one.setCount(1);

        for (int i = SLOT_UPGRADE_START; i < SLOT_UPGRADE_END; i++) {
            ItemStack remainder = itemHandler.insertItem(i, one, false);
            if (remainder.isEmpty()) {
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }
                setChanged();
                return true;
            }
        }

        return false;
    }

    public boolean flushFluid() {
        if (!HavenConfig.tokenMachineAllowFluidFlush || fluidTank.isEmpty()) {
            return false;
        }
        // Discards all stored fluid, but a partially filled token keeps its recorded amount and
        // energy.
        fluidTank.setFluidStack(FluidStack.EMPTY);
        progress = 0;
        setChanged();
        return true;
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Copies the tag before changing it, and forces Size to the current slot count so that
        // saved data of any size loads into the six-slot handler.
        CompoundTag invTag = tag.getCompound("Inventory").copy();
        invTag.putInt("Size", itemHandler.getSlots());
        itemHandler.deserializeNBT(registries, invTag);
        // Writes the stored energy directly, without going through the receive-rate limit.
        energy.setEnergy(tag.getInt("Energy"));
        fluidTank.readFromNBT(registries, tag.getCompound("Tank"));
        progress = tag.getInt("Progress");
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Inventory", itemHandler.serializeNBT(registries));
        tag.putInt("Energy", energy.getEnergyStored());
        CompoundTag tankTag = new CompoundTag();
        fluidTank.writeToNBT(registries, tankTag);
        tag.put("Tank", tankTag);
        tag.putInt("Progress", progress);
    }
}
