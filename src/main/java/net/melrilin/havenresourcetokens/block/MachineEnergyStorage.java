package net.melrilin.havenresourcetokens.block;

import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * EnergyStorage that passes every change of the stored amount to the owner's callback. The machine
 * itself spends energy through consumeEnergy, which ignores the extract rate.
 */
public class MachineEnergyStorage extends EnergyStorage {

    private final Runnable changed;

    public MachineEnergyStorage(int capacity, int maxReceive, int maxExtract, Runnable changed) {
        super(capacity, maxReceive, maxExtract);
        this.changed = changed;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        return changedBy(super.receiveEnergy(maxReceive, simulate), simulate);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        return changedBy(super.extractEnergy(maxExtract, simulate), simulate);
    }

    public int consumeEnergy(int amount, boolean simulate) {
        int consumed = Math.min(energy, Math.max(0, amount));
        if (!simulate) {
            energy -= consumed;
        }
        return changedBy(consumed, simulate);
    }

    /**
     * Sets the stored amount directly, clamped to the capacity.
     */
    public void setEnergy(int energy) {
        this.energy = Math.max(0, Math.min(capacity, energy));
        changed.run();
    }

    private int changedBy(int amount, boolean simulate) {
        if (amount > 0 && !simulate) {
            changed.run();
        }
        return amount;
    }
}
