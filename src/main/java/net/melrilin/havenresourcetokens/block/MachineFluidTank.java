/*
 * A fluid tank that runs a caller-supplied callback whenever its contents change. It adds a setter
 * that replaces the stack directly.
 */
package net.melrilin.havenresourcetokens.block;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class MachineFluidTank extends FluidTank {

    private final Runnable changed;

    public MachineFluidTank(int capacity, Runnable changed) {
        super(capacity);
        this.changed = changed;
    }

    @Override
    protected void onContentsChanged() {
        changed.run();
    }

    /**
     * Assigns the protected field rather than going through fill or drain, then still fires the
     * callback.
     */
    public void setFluidStack(FluidStack stack) {
        this.fluid = stack;
        onContentsChanged();
    }
}
