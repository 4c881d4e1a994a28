/*
 * Reads and writes a token's resource in the stack's custom data component. A set resource token
 * holds a lowercase kind, a resource id and an optional data-component string. A blank token being
 * filled holds the same three under filling keys, plus an amount and an RF count. Each read copies
 * the tag and each write stores a whole tag back, so the stack's data is never edited in place.
 * Lookups turn stored strings back into a ResourceEntry through ResourceConfig.find, which yields
 * empty for resources that are not configured.
 */
package net.melrilin.havenresourcetokens.item;

import java.util.Locale;
import java.util.Optional;

import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.melrilin.havenresourcetokens.config.ResourceEntry;
import net.melrilin.havenresourcetokens.config.ResourceKind;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public class ResourceTokenData {
    /**
     * These are the keys for a set resource token; the type holds the lowercased ResourceKind
     * name.
     */
    public static final String KEY_TYPE = "ResourceType";
    public static final String KEY_ID = "Resource";
    public static final String KEY_DATA_COMP = "ResourceDataComp";

    /**
     * The filling keys mirror the set keys and add the progress amount and RF.
     */
    public static final String KEY_FILL_TYPE = "FillingResourceType";
    public static final String KEY_FILL_ID = "FillingResource";
    public static final String KEY_FILL_DATA_COMP = "FillingResourceDataComp";
    public static final String KEY_FILL_AMOUNT = "FillingAmount";
    public static final String KEY_FILL_RF = "FillingRf";

    public static ItemStack createToken(ResourceEntry entry) {
        // A fresh tag means the token carries only resource keys, and the data-component key is
        // left out when the entry has none.
        ItemStack stack = new ItemStack(ModItems.RESOURCE_TOKEN.get());
        CompoundTag tag = new CompoundTag();
        tag.putString(KEY_TYPE, entry.kind().name().toLowerCase(Locale.ROOT));
        tag.putString(KEY_ID, entry.id().toString());
        if (entry.dataComp() != null) {
            tag.putString(KEY_DATA_COMP, entry.dataComp());
        }
        setCustomData(stack, tag);
        return stack;
    }

    public static boolean isSet(ItemStack stack) {
        CompoundTag tag = getCustomData(stack);
        // Resource keys on any item other than a resource token do not count, and both the type
        // and id keys must be present.
        return stack.is(ModItems.RESOURCE_TOKEN.get()) && tag != null && tag.contains(KEY_TYPE) && tag.contains(KEY_ID);
    }

    public static boolean isFilling(ItemStack stack) {
        CompoundTag tag = getCustomData(stack);
        // Only blank tokens count as filling, and only with both the filling kind and id present;
        // amount and RF alone are not enough.
        return stack.is(ModItems.BLANK_TOKEN.get()) && tag != null && tag.contains(KEY_FILL_TYPE) && tag.contains(KEY_FILL_ID);
    }

    public static Optional<ResourceEntry> getFillingEntry(ItemStack stack) {
        CompoundTag tag = getCustomData(stack);
        if (!isFilling(stack) || tag == null) {
            return Optional.empty();
        }

        // Any stored type other than "fluid" is read as an item, unlike getKind, which rejects
        // unknown types.
        ResourceKind kind = "fluid".equals(tag.getString(KEY_FILL_TYPE)) ? ResourceKind.FLUID : ResourceKind.ITEM;
        // ResourceLocation.parse throws on a malformed id string instead of returning empty.
        ResourceLocation id = ResourceLocation.parse(tag.getString(KEY_FILL_ID));
        // A missing data-component key becomes the empty string, the same value getDataCompString
        // gives for set tokens.
        String dataComp = tag.contains(KEY_FILL_DATA_COMP) ? tag.getString(KEY_FILL_DATA_COMP) : "";
        return ResourceConfig.find(kind, id, dataComp);
    }

    public static int getFillingAmount(ItemStack stack) {
        CompoundTag tag = getCustomData(stack);
        // Missing keys read as 0 through getInt, and stacks that are not filling also report 0.
        return isFilling(stack) && tag != null ? tag.getInt(KEY_FILL_AMOUNT) : 0;
    }

    public static int getFillingRf(ItemStack stack) {
        CompoundTag tag = getCustomData(stack);
        return isFilling(stack) && tag != null ? tag.getInt(KEY_FILL_RF) : 0;
    }

    public static boolean isFillingSame(ItemStack stack, ResourceEntry entry) {
        Optional<ResourceEntry> filling = getFillingEntry(stack);
        // Compares kind, id and data-component string rather than whole entries, so entries that
        // differ only in other fields still count as the same resource.
        return filling.isPresent()
                && filling.get().kind() == entry.kind()
                && filling.get().id().equals(entry.id())
                && filling.get().dataCompString().equals(entry.dataCompString());
    }

    public static void setFilling(ItemStack stack, ResourceEntry entry, int amount, int rf) {
        // Works on a copy of any existing tag, so unrelated custom data on the stack survives the
        // write.
        CompoundTag tag = getOrCreateCustomData(stack);
        tag.putString(KEY_FILL_TYPE, entry.kind().name().toLowerCase(Locale.ROOT));
        tag.putString(KEY_FILL_ID, entry.id().toString());
        // A null data component removes any earlier one, so a previous resource's component does
        // not linger.
        if (entry.dataComp() != null) {
            tag.putString(KEY_FILL_DATA_COMP, entry.dataComp());
        } else {
            tag.remove(KEY_FILL_DATA_COMP);
        }
        // Negative values are clamped, so setFilling(stack, entry, -5, 300) stores 0 and 300.
        tag.putInt(KEY_FILL_AMOUNT, Math.max(0, amount));
        tag.putInt(KEY_FILL_RF, Math.max(0, rf));
        setCustomData(stack, tag);
    }

    public static void clearFilling(ItemStack stack) {
        // A stack without custom data has nothing to remove.
        CompoundTag tag = getCustomData(stack);
        if (tag == null) {
            return;
        }
        tag.remove(KEY_FILL_TYPE);
        tag.remove(KEY_FILL_ID);
        tag.remove(KEY_FILL_DATA_COMP);
        tag.remove(KEY_FILL_AMOUNT);
        tag.remove(KEY_FILL_RF);
        // If only filling keys were present, the tag is now empty and setCustomData drops the
        // component, leaving a plain blank token.
        setCustomData(stack, tag);
    }

    public static ResourceKind getKind(ItemStack stack) {
        CompoundTag tag = getCustomData(stack);
        if (!isSet(stack) || tag == null) {
            return null;
        }

        // An unknown type string yields null, so getEntry and createDisplayStack return empty.
        String type = tag.getString(KEY_TYPE);
        if ("item".equals(type)) {
            return ResourceKind.ITEM;
        }
        if ("fluid".equals(type)) {
            return ResourceKind.FLUID;
        }
        return null;
    }

    public static ResourceLocation getId(ItemStack stack) {
        CompoundTag tag = getCustomData(stack);
        if (!isSet(stack) || tag == null) {
            return null;
        }
        return ResourceLocation.parse(tag.getString(KEY_ID));
    }

    public static String getDataCompString(ItemStack stack) {
        CompoundTag tag = getCustomData(stack);
        // The empty string stands for "no data component" and is also returned for unset tokens.
        if (!isSet(stack) || tag == null || !tag.contains(KEY_DATA_COMP)) {
            return "";
        }
        return tag.getString(KEY_DATA_COMP);
    }

    public static Optional<ResourceEntry> getEntry(ItemStack stack) {
        ResourceKind kind = getKind(stack);
        ResourceLocation id = getId(stack);
        // A stack that is not a set token, or one with an unknown stored type, ends here.
        if (kind == null || id == null) {
            return Optional.empty();
        }
        return ResourceConfig.find(kind, id, getDataCompString(stack));
    }

    public static ItemStack createDisplayStack(ItemStack token) {
        ResourceKind kind = getKind(token);
        ResourceLocation id = getId(token);
        if (kind == null || id == null) {
            return ItemStack.EMPTY;
        }

        if (kind == ResourceKind.ITEM) {
            // An id not in the item registry resolves to air, which is treated as nothing to
            // display.
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item == Items.AIR) {
                return ItemStack.EMPTY;
            }
            // The entry is built only so createItemStack can apply the stored data component to a
            // single item.
            ResourceEntry entry = new ResourceEntry(ResourceKind.ITEM, id, 1, 0, 1, 0, getDataCompString(token));
            return entry.createItemStack(1);
        }

        // Unknown fluid ids resolve to the empty fluid.
        Fluid fluid = BuiltInRegistries.FLUID.get(id);
        if (fluid == Fluids.EMPTY) {
            return ItemStack.EMPTY;
        }
        // Fluids without a bucket item fall back to the plain bucket
        ItemStack bucket = new ItemStack(fluid.getBucket());
        return bucket.isEmpty() ? new ItemStack(Items.BUCKET) : bucket;
    }

    public static FluidStack createDisplayFluid(ItemStack token, int amount) {
        ResourceKind kind = getKind(token);
        ResourceLocation id = getId(token);
        // Item tokens and unset tokens both give an empty fluid stack.
        if (kind != ResourceKind.FLUID || id == null) {
            return FluidStack.EMPTY;
        }

        Fluid fluid = BuiltInRegistries.FLUID.get(id);
        if (fluid == Fluids.EMPTY) {
            return FluidStack.EMPTY;
        }
        // The amount is passed through unchanged.
        return new FluidStack(fluid, amount);
    }

    private static CompoundTag getCustomData(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Edits to the returned tag have no effect until setCustomData writes it back.
        return data == null ? null : data.copyTag();
    }

    private static CompoundTag getOrCreateCustomData(ItemStack stack) {
        CompoundTag tag = getCustomData(stack);
        // A stack with no custom data starts from an empty tag.
        return tag == null ? new CompoundTag() : tag;
    }

    private static void setCustomData(ItemStack stack, CompoundTag tag) {
        // An empty tag removes the component entirely rather than storing empty custom data.
        if (tag == null || tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
            return;
        }
        CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
    }
}
