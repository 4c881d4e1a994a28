/*
 * Runs the materializer tiers in one client game whose config also gives the creative tier an
 * output multiplier of 40. Each test places its block at its own x. The tests check copper and
 * netherite timing and energy, output slots that refuse inserts, stalls when output is full or
 * energy runs short, the creative tier's free multiplied output, water tokens filling a drain-only
 * tank, and drops when the block is broken.
 */
package net.melrilin.havenresourcetokens.block;

import static net.melrilin.havenresourcetokens.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.melrilin.havenresourcetokens.TestGame;
import net.melrilin.havenresourcetokens.client.ResourceMaterializerScreen;
import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.melrilin.havenresourcetokens.item.ResourceTokenData;
import net.melrilin.havenresourcetokens.machine.MaterializerTier;
import net.melrilin.havenresourcetokens.menu.ResourceMaterializerMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Resource Materializers: a cobblestone token gives 2 cobblestone for 100 RF at copper.
 */
class ResourceMaterializerTest {

    @BeforeAll
    static void startGame() throws Exception {
        // The creative section is appended to the shared config.
        TestGame.start("materializer", TestGame.RESOURCES, TestGame.CONFIG + """
                [materializers.creative]
                output_multiplier = 40
                """, Dist.CLIENT);
    }

    private static ItemStack token(int entry) {
        return ResourceTokenData.createToken(ResourceConfig.getEntries().get(entry));
    }

    private static ResourceMaterializerBlockEntity materializer(BlockPos pos) {
        return (ResourceMaterializerBlockEntity) level.getBlockEntity(pos);
    }

    private static IEnergyStorage energy(BlockPos pos) {
        return level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null);
    }

    private static BlockPos loaded(Block block, int x, int energy) {
        BlockPos pos = place(block, x);
        energy(pos).receiveEnergy(energy, false);
        // Slot 0 of the item capability is the token slot.
        level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null).insertItem(0, token(0), false);
        return pos;
    }

    @Test
    void copperAndNetheriteFollowTheirTierNumbers() {
        BlockPos copper = loaded(ModBlocks.COPPER_RESOURCE_MATERIALIZER.get(), 1, 1000);
        BlockPos netherite = loaded(ModBlocks.NETHERITE_RESOURCE_MATERIALIZER.get(), 2, 1000);
        // Copper finishes in 4 ticks: 2 cobblestone, and 1000 - 100 = 900 RF. Netherite is still
        // empty at this point.
        tick(4);
        assertEquals(2, materializer(copper).getItemHandler().getStackInSlot(1).getCount());
        assertEquals(900, energy(copper).getEnergyStored());
        assertTrue(materializer(netherite).getItemHandler().getStackInSlot(1).isEmpty());
        tick(6);
        // After 10 ticks in all, netherite has its 2 cobblestone and has spent 1000 - 960 = 40 RF.
        assertEquals(2, materializer(netherite).getItemHandler().getStackInSlot(1).getCount());
        assertEquals(960, energy(netherite).getEnergyStored());

        // An empty hand opens the menu through useWithoutItem.
        use(copper, ItemStack.EMPTY);
        ResourceMaterializerMenu client = (ResourceMaterializerMenu) Minecraft.getInstance().player.containerMenu;
        assertEquals(MaterializerTier.COPPER, client.getTier());
        assertInstanceOf(ResourceMaterializerScreen.class, Minecraft.getInstance().screen);
        assertInstanceOf(ResourceMaterializerMenu.class, player.containerMenu);
        // The output slots only let the player take.
        shiftClickIn(new ItemStack(Items.COBBLESTONE, 5));
        // The 4 comes from copper's second cycle during the six extra ticks, not from the
        // shift-click.
        assertEquals(4, materializer(copper).getItemHandler().getStackInSlot(1).getCount());
        // All 5 cobblestone are still in the player's inventory.
        assertEquals(5, player.getInventory().items.stream().filter(stack -> stack.is(Items.COBBLESTONE)).mapToInt(ItemStack::getCount).sum());
    }

    @Test
    void fullOutputsWaitAndNoEnergyStallsAndTakingTheTokenResets() {
        // The block holds only 50 RF. Progress reaches 2 after 2 ticks and is still 2 after 3
        // more.
        BlockPos pos = loaded(ModBlocks.COPPER_RESOURCE_MATERIALIZER.get(), 3, 50);
        tick(2);
        assertEquals(2, materializer(pos).getProgress());
        tick(3);
        assertEquals(2, materializer(pos).getProgress());

        // All nine output slots hold full stone stacks, so there is no room for cobblestone even
        // after energy is added.
        for (int slot = 1; slot <= 9; slot++) {
            materializer(pos).getItemHandler().setStackInSlot(slot, new ItemStack(Items.STONE, 64));
        }
        energy(pos).receiveEnergy(1000, false);
        tick(5);
        assertEquals(2, materializer(pos).getProgress());

        // Taking the token out sets progress back to 0 at once.
        materializer(pos).getItemHandler().extractItem(0, 1, false);
        assertEquals(0, materializer(pos).getProgress());
    }

    @Test
    void creativeNeedsNoEnergyAndMultipliesItsOutput() {
        // No energy is given, yet the creative block reports Integer.MAX_VALUE.
        BlockPos pos = loaded(ModBlocks.CREATIVE_RESOURCE_MATERIALIZER.get(), 4, 0);
        assertEquals(Integer.MAX_VALUE, energy(pos).getEnergyStored());
        tick(1);
        IItemHandler items = materializer(pos).getItemHandler();
        // One cycle gives 2 × 40 = 80 cobblestone, which splits into 64 in slot 1 and 16 in slot
        // 2.
        assertEquals(64, items.getStackInSlot(1).getCount());
        assertEquals(16, items.getStackInSlot(2).getCount());
    }

    @Test
    void fluidTokenFillsTheTankWhichOnlyDrains() {
        BlockPos pos = place(ModBlocks.COPPER_RESOURCE_MATERIALIZER.get(), 5);
        energy(pos).receiveEnergy(1000, false);
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        ItemStack waterToken = token(1);
        // Inserting into output slot 1 returns the same stack, meaning it was refused.
        assertSame(waterToken, items.insertItem(1, waterToken, false));
        use(pos, ItemStack.EMPTY);
        // The token reaches the token slot through the open menu's shift-click.
        shiftClickIn(waterToken);
        tick(4);

        IFluidHandler fluids = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
        // The tank got water's output_amount of 1000. Filling is refused, and 1000 - 400 = 600 is
        // left after draining.
        assertEquals(1000, fluids.getFluidInTank(0).getAmount());
        assertEquals(0, fluids.fill(new FluidStack(Fluids.WATER, 100), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(400, fluids.drain(400, IFluidHandler.FluidAction.EXECUTE).getAmount());
        assertEquals(600, materializer(pos).getFluidTank().getFluidAmount());
        // The token cannot be pulled out through the capability. Energy is 1000 - 50 = 950 after
        // one water cycle.
        assertTrue(items.extractItem(0, 1, false).isEmpty());
        assertEquals(950, energy(pos).getEnergyStored());
    }

    @Test
    void outputsComeOutThroughTheItemCapabilityAndDropWhenBroken() {
        BlockPos pos = loaded(ModBlocks.IRON_RESOURCE_MATERIALIZER.get(), 6, 1000);
        // Iron takes 80 ticks, the default, as StartTest also shows.
        tick(80);
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        assertEquals(2, items.extractItem(1, 64, false).getCount());
        tick(80);
        level.removeBlock(pos, false);
        // The second cycle's 2 cobblestone drop along with at least one token.
        assertEquals(2, dropped(Items.COBBLESTONE));
        assertTrue(dropped(net.melrilin.havenresourcetokens.item.ModItems.RESOURCE_TOKEN.get()) >= 1);
    }
}
