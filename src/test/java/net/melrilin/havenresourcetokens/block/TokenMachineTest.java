/*
 * Runs the Token Machine in a started test game and checks its fill cycle from start to finish.
 * Each test places a machine, gives it energy, fluid or items through its capabilities or the
 * player's menu, advances the game with tick, and inspects the block entity. Each test passes a
 * different number to place, and the game is started once for the whole class. The expected energy
 * and progress figures follow from the cobblestone entry (3 items, 300 RF), the water entry (2500
 * mB, 1000 RF) and the 4-tick step.
 */
package net.melrilin.havenresourcetokens.block;

import static net.melrilin.havenresourcetokens.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.melrilin.havenresourcetokens.TestGame;
import net.melrilin.havenresourcetokens.client.TokenMachineScreen;
import net.melrilin.havenresourcetokens.item.ModItems;
import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.melrilin.havenresourcetokens.menu.TokenMachineMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Token Machine: cobblestone needs 3 items and 300 RF, water 2500 mB and 1000 RF; a
 * step takes 4 ticks.
 */
class TokenMachineTest {

    @BeforeAll
    static void startGame() throws Exception {
        // Starts the shared game once before any test runs; every test below depends on the level,
        // player and helper methods this sets up.
        TestGame.start("token_machine");
    }

    /**
     * The cast is unchecked, so this only suits positions where a Token Machine was placed; after
     * the block is removed, getBlockEntity gives null and the cast passes null through.
     */
    private static TokenMachineBlockEntity machine(BlockPos pos) {
        return (TokenMachineBlockEntity) level.getBlockEntity(pos);
    }

    private static IEnergyStorage energy(BlockPos pos) {
        // Asks for the energy capability with a null side, the same form the tests use to reach
        // the item and fluid handlers.
        return level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null);
    }

    @Test
    void playerFillsATokenThroughTheMenu() {
        BlockPos pos = place(ModBlocks.TOKEN_MACHINE.get(), 1);
        // The machine must accept all 1000 RF at once; the 300 RF cobblestone fill then leaves the
        // 700 RF checked at the end.
        assertEquals(1000, energy(pos).receiveEnergy(1000, false));

        // Using the block with an empty hand opens its menu; the test checks it on both the server
        // player and the client player, and checks the client screen too.
        use(pos, ItemStack.EMPTY);
        assertInstanceOf(TokenMachineMenu.class, player.containerMenu);
        assertInstanceOf(TokenMachineMenu.class, Minecraft.getInstance().player.containerMenu);
        assertInstanceOf(TokenMachineScreen.class, Minecraft.getInstance().screen);

        // Shift-clicking from the inventory puts the blank token in machine slot 0 and the
        // cobblestone in slot 1, as the slot checks below confirm.
        shiftClickIn(new ItemStack(ModItems.BLANK_TOKEN.get()));
        shiftClickIn(new ItemStack(Items.COBBLESTONE, 3));
        ItemStack[] slots = {machine(pos).getItemHandler().getStackInSlot(0), machine(pos).getItemHandler().getStackInSlot(1)};
        assertTrue(slots[0].is(ModItems.BLANK_TOKEN.get()));
        assertEquals(3, slots[1].getCount());

        // One 4-tick step moves one cobblestone into the token and charges 300 / 3 = 100 RF; both
        // counts are stored on the filling stack.
        tick(4);
        ItemStack filling = machine(pos).getItemHandler().getStackInSlot(0);
        assertEquals(1, ResourceTokenData.getFillingAmount(filling));
        assertEquals(100, ResourceTokenData.getFillingRf(filling));

        // Two more steps use the other two cobblestone and 200 RF and turn slot 0 into a finished
        // token, leaving 1000 - 300 = 700 RF.
        tick(8);
        ItemStack token = machine(pos).getItemHandler().getStackInSlot(0);
        assertEquals("minecraft:cobblestone", ResourceTokenData.getId(token).toString());
        assertTrue(machine(pos).getItemHandler().getStackInSlot(1).isEmpty());
        assertEquals(700, energy(pos).getEnergyStored());
        // The client copy of the menu shows the same slot.
        assertTrue(Minecraft.getInstance().player.containerMenu.getSlot(0).getItem().is(ModItems.RESOURCE_TOKEN.get()));
    }

    @Test
    void upgradesGoInByUseAndChangeTheStep() {
        BlockPos pos = place(ModBlocks.TOKEN_MACHINE.get(), 2);
        energy(pos).receiveEnergy(10_000, false);
        ItemStack speed = new ItemStack(ModItems.SPEED_UPGRADE.get(), 2);
        // Using the block with a stack of two speed upgrades installs only one of them, in slot 2,
        // and halves the step from 4 ticks to 2.
        use(pos, speed);
        assertEquals(1, speed.getCount());
        assertTrue(ModItems.isTokenMachineUpgrade(machine(pos).getItemHandler().getStackInSlot(2)));
        assertEquals(2, machine(pos).getMaxProgress());

        // Both inputs go in through capability slot 0 and the fill still starts, so the capability
        // places stacks by their item rather than by the slot number passed.
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        items.insertItem(0, new ItemStack(ModItems.BLANK_TOKEN.get()), false);
        items.insertItem(0, new ItemStack(Items.COBBLESTONE, 3), false);
        // With the speed upgrade a step lasts 2 ticks and costs twice the base 100 RF, so one
        // cobblestone goes in for 200 RF.
        tick(2);
        assertEquals(1, ResourceTokenData.getFillingAmount(machine(pos).getItemHandler().getStackInSlot(0)));
        assertEquals(10_000 - 200, energy(pos).getEnergyStored());

        // An energy upgrade added in the middle of a fill changes the cost of the very next step.
        use(pos, new ItemStack(ModItems.ENERGY_UPGRADE.get()));
        tick(2);
        // ceil(100 x 2 / 1.5) for the second cobblestone
        assertEquals(10_000 - 200 - 134, energy(pos).getEnergyStored());
    }

    @Test
    void fluidFromTheTankFillsAFluidToken() {
        BlockPos pos = place(ModBlocks.TOKEN_MACHINE.get(), 3);
        energy(pos).receiveEnergy(5000, false);
        IFluidHandler tank = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
        // The tank capability must take the whole 2500 mB; a blank token then fills from the tank
        // with no item input.
        assertEquals(2500, tank.fill(new FluidStack(Fluids.WATER, 2500), IFluidHandler.FluidAction.EXECUTE));
        level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null).insertItem(0, new ItemStack(ModItems.BLANK_TOKEN.get()), false);

        // Each 4-tick step moves 1000 mB from the tank into the token, so 1500 mB are left after
        // the first step.
        tick(4);
        assertEquals(1000, ResourceTokenData.getFillingAmount(machine(pos).getItemHandler().getStackInSlot(0)));
        assertEquals(1500, machine(pos).getFluidTank().getFluidAmount());
        // Two more steps drain the remaining 1500 mB, empty the tank and finish a water token,
        // leaving 5000 - 1000 = 4000 RF.
        tick(8);
        ItemStack token = machine(pos).getItemHandler().getStackInSlot(0);
        assertEquals("minecraft:water", ResourceTokenData.getId(token).toString());
        assertTrue(machine(pos).getFluidTank().isEmpty());
        assertEquals(4000, energy(pos).getEnergyStored());
    }

    @Test
    void withoutEnergyOrInputNothingIsLost() {
        BlockPos pos = place(ModBlocks.TOKEN_MACHINE.get(), 4);
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        items.insertItem(0, new ItemStack(ModItems.BLANK_TOKEN.get()), false);
        // A blank token with no input gives the machine nothing to fill, so progress stays at 0.
        tick(3);
        assertEquals(0, machine(pos).getProgress());

        items.insertItem(1, new ItemStack(Items.COBBLESTONE, 3), false);
        // Cobblestone with no stored energy also leaves progress at 0.
        tick(3);
        assertEquals(0, machine(pos).getProgress());

        // 50 RF is half of one step's 100 RF cost; progress climbs to 2 of 4 and then holds
        // through the remaining ticks instead of resetting.
        energy(pos).receiveEnergy(50, false);
        tick(5);
        assertEquals(2, machine(pos).getProgress());
        // Another 50 RF lets the last two ticks run and completes the step that was on hold.
        energy(pos).receiveEnergy(50, false);
        tick(2);
        assertEquals(1, ResourceTokenData.getFillingAmount(items.getStackInSlot(0)));
    }

    @Test
    void itemCapabilityTakesInputsAndGivesOnlyFinishedTokens() {
        BlockPos pos = place(ModBlocks.TOKEN_MACHINE.get(), 5);
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        ItemStack upgrade = new ItemStack(ModItems.SPEED_UPGRADE.get());
        // Through the capability, an upgrade and a finished token are both refused, and the same
        // stack instances come back.
        assertSame(upgrade, items.insertItem(1, upgrade, false));
        ItemStack token = ResourceTokenData.createToken(net.melrilin.havenresourcetokens.config.ResourceConfig.getEntries().get(0));
        assertSame(token, items.insertItem(0, token, false));

        // A blank token and cobblestone are accepted on either capability slot number, and nothing
        // can be pulled from capability slot 0 while the machine holds only inputs.
        assertTrue(items.insertItem(1, new ItemStack(ModItems.BLANK_TOKEN.get()), false).isEmpty());
        assertTrue(items.insertItem(0, new ItemStack(Items.COBBLESTONE, 3), false).isEmpty());
        assertTrue(items.extractItem(0, 1, false).isEmpty());

        energy(pos).receiveEnergy(1000, false);
        // Twelve ticks are three 4-tick steps, enough to finish the cobblestone token, which can
        // then be extracted from capability slot 1.
        tick(12);
        assertTrue(items.extractItem(1, 1, false).is(ModItems.RESOURCE_TOKEN.get()));
    }

    @Test
    void breakingTheMachineDropsWhatItHeld() {
        BlockPos pos = place(ModBlocks.TOKEN_MACHINE.get(), 6);
        machine(pos).getItemHandler().setStackInSlot(0, new ItemStack(ModItems.BLANK_TOKEN.get()));
        machine(pos).getItemHandler().setStackInSlot(1, new ItemStack(Items.GRAVEL, 5));
        machine(pos).getItemHandler().setStackInSlot(3, new ItemStack(ModItems.ENERGY_UPGRADE.get()));
        // Removing the block must drop the stacks from machine slots 0, 1 and 3 and leave no block
        // entity behind.
        level.removeBlock(pos, false);
        assertEquals(5, dropped(Items.GRAVEL));
        assertEquals(1, dropped(ModItems.ENERGY_UPGRADE.get()));
        assertTrue(dropped(ModItems.BLANK_TOKEN.get()) >= 1);
        assertNull(level.getBlockEntity(pos));
    }

    @Test
    void clientMenuShowsNumbersAbove16Bits() {
        BlockPos pos = place(ModBlocks.TOKEN_MACHINE.get(), 7);
        // The energy of 40,000 and the capacity of 50,000 both exceed 32,767, the largest signed
        // 16-bit value, so the client menu must receive these numbers whole; it must also receive
        // the 16,000 mB tank capacity and the flush flag.
        energy(pos).receiveEnergy(40_000, false);
        use(pos, ItemStack.EMPTY);
        tick(1);
        TokenMachineMenu client = (TokenMachineMenu) Minecraft.getInstance().player.containerMenu;
        assertEquals(40_000, client.getEnergy());
        assertEquals(50_000, client.getMaxEnergy());
        assertEquals(16_000, client.getFluidCapacity());
        assertTrue(client.isFluidFlushEnabled());
    }
}
