/*
 * Holds a plain static snapshot of the common config. bake copies each token machine value into a
 * static field and builds one immutable TierSettings per materializer tier, and getTierSettings
 * maps a MaterializerTier to its record, baking first if that has never happened. ConfigSubscriber
 * calls bake on load and on reload, so readers see new values only after the next bake. The
 * creative tier mixes config values with fixed ones for energy and RF cost.
 */
package net.melrilin.havenresourcetokens.config;

import net.melrilin.havenresourcetokens.HavenResourceTokens;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;

/**
 * Fast-access config values baked from the common config.
 */
public class HavenConfig {
    /**
     * These static, mutable fields read as 0 or false until bake has run.
     */
    public static int tokenMachineEnergyCapacity;
    public static int tokenMachineEnergyReceive;
    public static int tokenMachineTicks;
    public static int tokenMachineFluidCapacity;
    public static int tokenMachineFluidPerCycle;
    public static boolean tokenMachineAllowFluidFlush;

    public static TierSettings copper;
    public static TierSettings iron;
    public static TierSettings gold;
    public static TierSettings diamond;
    public static TierSettings emerald;
    public static TierSettings netherite;
    public static TierSettings creative;

    /**
     * Each call reads every handle again and replaces the tier records with new instances, so code
     * that kept an old TierSettings goes on seeing the old values.
     */
    public static void bake() {
        tokenMachineEnergyCapacity = HavenResourceTokens.COMMON_CONFIG.tokenMachineEnergyCapacity.get();
        tokenMachineEnergyReceive = HavenResourceTokens.COMMON_CONFIG.tokenMachineEnergyReceive.get();
        tokenMachineTicks = HavenResourceTokens.COMMON_CONFIG.tokenMachineTicks.get();
        tokenMachineFluidCapacity = HavenResourceTokens.COMMON_CONFIG.tokenMachineFluidCapacity.get();
        tokenMachineFluidPerCycle = HavenResourceTokens.COMMON_CONFIG.tokenMachineFluidPerCycle.get();
        tokenMachineAllowFluidFlush = HavenResourceTokens.COMMON_CONFIG.tokenMachineAllowFluidFlush.get();

        // Every non-creative tier gets an output multiplier of 1.
        copper = new TierSettings(
                HavenResourceTokens.COMMON_CONFIG.copperTicks.get(),
                HavenResourceTokens.COMMON_CONFIG.copperEnergyCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.copperEnergyReceive.get(),
                HavenResourceTokens.COMMON_CONFIG.copperFluidCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.copperRfPercent.get(),
                1
        );
        iron = new TierSettings(
                HavenResourceTokens.COMMON_CONFIG.ironTicks.get(),
                HavenResourceTokens.COMMON_CONFIG.ironEnergyCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.ironEnergyReceive.get(),
                HavenResourceTokens.COMMON_CONFIG.ironFluidCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.ironRfPercent.get(),
                1
        );
        gold = new TierSettings(
                HavenResourceTokens.COMMON_CONFIG.goldTicks.get(),
                HavenResourceTokens.COMMON_CONFIG.goldEnergyCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.goldEnergyReceive.get(),
                HavenResourceTokens.COMMON_CONFIG.goldFluidCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.goldRfPercent.get(),
                1
        );
        diamond = new TierSettings(
                HavenResourceTokens.COMMON_CONFIG.diamondTicks.get(),
                HavenResourceTokens.COMMON_CONFIG.diamondEnergyCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.diamondEnergyReceive.get(),
                HavenResourceTokens.COMMON_CONFIG.diamondFluidCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.diamondRfPercent.get(),
                1
        );
        emerald = new TierSettings(
                HavenResourceTokens.COMMON_CONFIG.emeraldTicks.get(),
                HavenResourceTokens.COMMON_CONFIG.emeraldEnergyCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.emeraldEnergyReceive.get(),
                HavenResourceTokens.COMMON_CONFIG.emeraldFluidCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.emeraldRfPercent.get(),
                1
        );
        netherite = new TierSettings(
                HavenResourceTokens.COMMON_CONFIG.netheriteTicks.get(),
                HavenResourceTokens.COMMON_CONFIG.netheriteEnergyCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.netheriteEnergyReceive.get(),
                HavenResourceTokens.COMMON_CONFIG.netheriteFluidCapacity.get(),
                HavenResourceTokens.COMMON_CONFIG.netheriteRfPercent.get(),
                1
        );
        // The spec defines no energy or cost keys for this tier, so creative energy capacity and
        // receive rate are fixed at Integer.MAX_VALUE and rfPercent at 0. Only ticks, tank size
        // and multiplier come from config.
        creative = new TierSettings(
                HavenResourceTokens.COMMON_CONFIG.creativeTicks.get(),
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                HavenResourceTokens.COMMON_CONFIG.creativeFluidCapacity.get(),
                0,
                HavenResourceTokens.COMMON_CONFIG.creativeOutputMultiplier.get()
        );
    }

    public static TierSettings getTierSettings(MaterializerTier tier) {
        // A null copper is the test for a bake that has not happened yet, since bake assigns every
        // tier field in one pass.
        if (copper == null) {
            bake();
        }
        // This switch over the enum is exhaustive: adding a tier without a case fails to compile,
        // and a null tier throws NullPointerException.
        return switch (tier) {
            case COPPER -> copper;
            case IRON -> iron;
            case GOLD -> gold;
            case DIAMOND -> diamond;
            case EMERALD -> emerald;
            case NETHERITE -> netherite;
            case CREATIVE -> creative;
        };
    }

    /**
     * The record is positional, and bake passes six ints in this order, so swapping two arguments
     * still compiles and quietly mixes up the values.
     */
    public record TierSettings(
            int ticks,
            int energyCapacity,
            int energyReceive,
            int fluidCapacity,
            int rfPercent,
            int outputMultiplier
    ) {}
}
