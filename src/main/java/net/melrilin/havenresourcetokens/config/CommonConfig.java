/*
 * Defines the mod's common config schema. The single constructor walks a ModConfigSpec.Builder,
 * opens a token_machine section and a materializers section with one subsection per tier, and
 * stores the handle from each define call in a final field. The push and pop calls decide each
 * key's path, so the same key names can repeat across tiers, for example
 * materializers.copper.energy_capacity and materializers.iron.energy_capacity. The handles give
 * values only once the built spec has been loaded, and HavenConfig.bake reads them through get()
 * and copies them into static fields.
 */
package net.melrilin.havenresourcetokens.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Spec-backed config values.
 */
public class CommonConfig {

    // Token Machine
    public final ModConfigSpec.IntValue tokenMachineEnergyCapacity;
    /**
     * Caps how much RF the Token Machine accepts in one tick, separate from how much it can store.
     */
    public final ModConfigSpec.IntValue tokenMachineEnergyReceive;
    /**
     * Length of one filling step in ticks; its range keeps it at 1 or more.
     */
    public final ModConfigSpec.IntValue tokenMachineTicks;
    public final ModConfigSpec.IntValue tokenMachineFluidCapacity;
    /**
     * Fluid used per filling step; with the defaults a full tank covers 16000 / 1000 = 16 steps.
     */
    public final ModConfigSpec.IntValue tokenMachineFluidPerCycle;
    public final ModConfigSpec.BooleanValue tokenMachineAllowFluidFlush;

    // Copper
    public final ModConfigSpec.IntValue copperTicks;
    public final ModConfigSpec.IntValue copperEnergyCapacity;
    public final ModConfigSpec.IntValue copperEnergyReceive;
    public final ModConfigSpec.IntValue copperFluidCapacity;
    /**
     * Unlike the other tier values this one may be 0; the config text describes it as a cost
     * percentage where lower is cheaper.
     */
    public final ModConfigSpec.IntValue copperRfPercent;

    // Iron
    public final ModConfigSpec.IntValue ironTicks;
    public final ModConfigSpec.IntValue ironEnergyCapacity;
    public final ModConfigSpec.IntValue ironEnergyReceive;
    public final ModConfigSpec.IntValue ironFluidCapacity;
    public final ModConfigSpec.IntValue ironRfPercent;

    // Gold
    public final ModConfigSpec.IntValue goldTicks;
    public final ModConfigSpec.IntValue goldEnergyCapacity;
    public final ModConfigSpec.IntValue goldEnergyReceive;
    public final ModConfigSpec.IntValue goldFluidCapacity;
    public final ModConfigSpec.IntValue goldRfPercent;

    // Diamond
    public final ModConfigSpec.IntValue diamondTicks;
    public final ModConfigSpec.IntValue diamondEnergyCapacity;
    public final ModConfigSpec.IntValue diamondEnergyReceive;
    public final ModConfigSpec.IntValue diamondFluidCapacity;
    public final ModConfigSpec.IntValue diamondRfPercent;

    // Emerald
    public final ModConfigSpec.IntValue emeraldTicks;
    public final ModConfigSpec.IntValue emeraldEnergyCapacity;
    public final ModConfigSpec.IntValue emeraldEnergyReceive;
    public final ModConfigSpec.IntValue emeraldFluidCapacity;
    public final ModConfigSpec.IntValue emeraldRfPercent;

    // Netherite
    public final ModConfigSpec.IntValue netheriteTicks;
    public final ModConfigSpec.IntValue netheriteEnergyCapacity;
    public final ModConfigSpec.IntValue netheriteEnergyReceive;
    public final ModConfigSpec.IntValue netheriteFluidCapacity;
    public final ModConfigSpec.IntValue netheriteRfPercent;

    // Creative
    public final ModConfigSpec.IntValue creativeTicks;
    /**
     * Creative has no energy or rf_percent handles; HavenConfig.bake supplies fixed values for
     * those.
     */
    public final ModConfigSpec.IntValue creativeFluidCapacity;
    public final ModConfigSpec.IntValue creativeOutputMultiplier;

    /**
     * Must run against the builder before the spec is built, and it assigns each final field
     * exactly once, following the section layout.
     */
    public CommonConfig(ModConfigSpec.Builder builder) {
        // Opens the token_machine section, and the comment attaches to the section itself; keys
        // defined before the matching pop are nested under it.
        builder.comment("Token Machine").push("token_machine");

        // A lower bound of 1 keeps the store non-zero, and the upper bound is the int limit. Any
        // positive int is accepted, and anything outside that range is invalid for the spec.
        this.tokenMachineEnergyCapacity = builder.comment("The amount of RF the Token Machine can hold.")
                .defineInRange("energy_capacity", 50000, 1, Integer.MAX_VALUE);

        this.tokenMachineEnergyReceive = builder.comment("The maximum RF the Token Machine can receive per tick.")
                .defineInRange("energy_receive", 1000, 1, Integer.MAX_VALUE);

        // The default of 100 ticks is 5 seconds per step at 20 ticks per second.
        this.tokenMachineTicks = builder.comment("How many ticks one token filling step takes. 20 ticks = 1 second.")
                .defineInRange("ticks_to_create", 100, 1, Integer.MAX_VALUE);

        this.tokenMachineFluidCapacity = builder.comment("The amount of fluid, in mB, the Token Machine tank can hold.")
                .defineInRange("fluid_capacity", 16000, 1, Integer.MAX_VALUE);

        this.tokenMachineFluidPerCycle = builder.comment("The amount of fluid, in mB, added to a Blank Token per filling step.")
                .defineInRange("fluid_per_cycle", 1000, 1, Integer.MAX_VALUE);

        // A plain boolean define has no range, so only true or false is valid.
        this.tokenMachineAllowFluidFlush = builder.comment("Allows players to Shift+Click the fluid bar to empty the Token Machine tank.")
                .define("allow_fluid_flush", true);

        // Closes token_machine so the materializers keys land at the top level rather than inside
        // it.
        builder.pop();

        // Outer section for every tier; each tier push below nests one level deeper, giving paths
        // such as materializers.gold.ticks_to_materialize.
        builder.comment("Resource Materializers").push("materializers");

        builder.push("copper");
        // Copper defaults are the baseline of 100 ticks per operation at 100 rf_percent; later
        // tiers shorten the time and lower the percentage.
        this.copperTicks = builder.comment("How many ticks each materializing operation takes. 20 ticks = 1 second.")
                .defineInRange("ticks_to_materialize", 100, 1, Integer.MAX_VALUE);
        this.copperEnergyCapacity = builder.comment("The amount of RF this materializer can hold.")
                .defineInRange("energy_capacity", 50000, 1, Integer.MAX_VALUE);
        this.copperEnergyReceive = builder.comment("The maximum RF this materializer can receive per tick.")
                .defineInRange("energy_receive", 1000, 1, Integer.MAX_VALUE);
        this.copperFluidCapacity = builder.comment("The amount of fluid, in mB, this materializer tank can hold.")
                .defineInRange("fluid_capacity", 16000, 1, Integer.MAX_VALUE);
        // The minimum here is 0 rather than 1, so 0 percent is an accepted setting.
        this.copperRfPercent = builder.comment("RF cost percentage for this tier. Lower means more efficient.")
                .defineInRange("rf_percent", 100, 0, Integer.MAX_VALUE);
        // Each tier's pop returns to materializers before the next tier is pushed; without it the
        // next tier would nest inside this one.
        builder.pop();

        builder.push("iron");
        // Iron defaults double copper's energy capacity, receive rate and tank size, and cut the
        // time from 100 to 80 ticks.
        this.ironTicks = builder.comment("How many ticks each materializing operation takes. 20 ticks = 1 second.")
                .defineInRange("ticks_to_materialize", 80, 1, Integer.MAX_VALUE);
        this.ironEnergyCapacity = builder.comment("The amount of RF this materializer can hold.")
                .defineInRange("energy_capacity", 100000, 1, Integer.MAX_VALUE);
        this.ironEnergyReceive = builder.comment("The maximum RF this materializer can receive per tick.")
                .defineInRange("energy_receive", 2000, 1, Integer.MAX_VALUE);
        this.ironFluidCapacity = builder.comment("The amount of fluid, in mB, this materializer tank can hold.")
                .defineInRange("fluid_capacity", 32000, 1, Integer.MAX_VALUE);
        this.ironRfPercent = builder.comment("RF cost percentage for this tier. Lower means more efficient.")
                .defineInRange("rf_percent", 90, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.push("gold");
        // Tank size keeps doubling per tier, from 16000 through 32000 and 64000 up to 512000 mB
        // for netherite.
        this.goldTicks = builder.comment("How many ticks each materializing operation takes. 20 ticks = 1 second.")
                .defineInRange("ticks_to_materialize", 60, 1, Integer.MAX_VALUE);
        this.goldEnergyCapacity = builder.comment("The amount of RF this materializer can hold.")
                .defineInRange("energy_capacity", 200000, 1, Integer.MAX_VALUE);
        this.goldEnergyReceive = builder.comment("The maximum RF this materializer can receive per tick.")
                .defineInRange("energy_receive", 4000, 1, Integer.MAX_VALUE);
        this.goldFluidCapacity = builder.comment("The amount of fluid, in mB, this materializer tank can hold.")
                .defineInRange("fluid_capacity", 64000, 1, Integer.MAX_VALUE);
        this.goldRfPercent = builder.comment("RF cost percentage for this tier. Lower means more efficient.")
                .defineInRange("rf_percent", 80, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.push("diamond");
        this.diamondTicks = builder.comment("How many ticks each materializing operation takes. 20 ticks = 1 second.")
                .defineInRange("ticks_to_materialize", 40, 1, Integer.MAX_VALUE);
        // From diamond on, the energy defaults no longer simply double: capacity goes from 200000
        // to 500000 here, then to 1000000 and 5000000.
        this.diamondEnergyCapacity = builder.comment("The amount of RF this materializer can hold.")
                .defineInRange("energy_capacity", 500000, 1, Integer.MAX_VALUE);
        this.diamondEnergyReceive = builder.comment("The maximum RF this materializer can receive per tick.")
                .defineInRange("energy_receive", 8000, 1, Integer.MAX_VALUE);
        this.diamondFluidCapacity = builder.comment("The amount of fluid, in mB, this materializer tank can hold.")
                .defineInRange("fluid_capacity", 128000, 1, Integer.MAX_VALUE);
        this.diamondRfPercent = builder.comment("RF cost percentage for this tier. Lower means more efficient.")
                .defineInRange("rf_percent", 65, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.push("emerald");
        this.emeraldTicks = builder.comment("How many ticks each materializing operation takes. 20 ticks = 1 second.")
                .defineInRange("ticks_to_materialize", 25, 1, Integer.MAX_VALUE);
        this.emeraldEnergyCapacity = builder.comment("The amount of RF this materializer can hold.")
                .defineInRange("energy_capacity", 1000000, 1, Integer.MAX_VALUE);
        this.emeraldEnergyReceive = builder.comment("The maximum RF this materializer can receive per tick.")
                .defineInRange("energy_receive", 16000, 1, Integer.MAX_VALUE);
        this.emeraldFluidCapacity = builder.comment("The amount of fluid, in mB, this materializer tank can hold.")
                .defineInRange("fluid_capacity", 256000, 1, Integer.MAX_VALUE);
        this.emeraldRfPercent = builder.comment("RF cost percentage for this tier. Lower means more efficient.")
                .defineInRange("rf_percent", 55, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.push("netherite");
        // The netherite default is 10 ticks, half a second, the fastest of the tiers that use
        // energy, at 40 percent RF cost.
        this.netheriteTicks = builder.comment("How many ticks each materializing operation takes. 20 ticks = 1 second.")
                .defineInRange("ticks_to_materialize", 10, 1, Integer.MAX_VALUE);
        this.netheriteEnergyCapacity = builder.comment("The amount of RF this materializer can hold.")
                .defineInRange("energy_capacity", 5000000, 1, Integer.MAX_VALUE);
        this.netheriteEnergyReceive = builder.comment("The maximum RF this materializer can receive per tick.")
                .defineInRange("energy_receive", 64000, 1, Integer.MAX_VALUE);
        this.netheriteFluidCapacity = builder.comment("The amount of fluid, in mB, this materializer tank can hold.")
                .defineInRange("fluid_capacity", 512000, 1, Integer.MAX_VALUE);
        this.netheriteRfPercent = builder.comment("RF cost percentage for this tier. Lower means more efficient.")
                .defineInRange("rf_percent", 40, 0, Integer.MAX_VALUE);
        builder.pop();

        // Creative defines only time, tank size and output multiplier, and this spec has no energy
        // keys for it.
        builder.push("creative");
        this.creativeTicks = builder.comment("How many ticks each materializing operation takes. 20 ticks = 1 second.")
                .defineInRange("ticks_to_materialize", 1, 1, Integer.MAX_VALUE);
        // The default sits at the top of the range, Integer.MAX_VALUE mB.
        this.creativeFluidCapacity = builder.comment("The amount of fluid, in mB, the Creative Materializer tank can hold.")
                .defineInRange("fluid_capacity", Integer.MAX_VALUE, 1, Integer.MAX_VALUE);
        // A minimum of 1 keeps the multiplier positive. HavenConfig passes it as the creative
        // tier's outputMultiplier, while every other tier gets 1.
        this.creativeOutputMultiplier = builder.comment("Multiplies the amount produced by the Creative Materializer.")
                .defineInRange("output_multiplier", 1, 1, Integer.MAX_VALUE);
        builder.pop();

        // Closes materializers and returns the builder to the root; pushes and pops must pair up
        // or later keys would land in the wrong section.
        builder.pop();
    }
}
