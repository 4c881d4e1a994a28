// Stand-in of Minecraft's ItemStack: item, count, components, copy/split, names, tooltip lines and NBT save/load.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

/**
 * Components start empty here rather than from the item's defaults, and the max stack size comes
 * from the item rather than from a component.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    private ItemStack(Void unused) { this.item = null; }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public boolean is(Item item) { return getItem() == item; }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T set(DataComponentType<? super T> type, @Nullable T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T remove(DataComponentType<? extends T> type) { return this == EMPTY ? null : (T) components.remove(type); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    /**
     * Ignores any custom name component, which the game's stack shows in place of the item name.
     */
    public Component getHoverName() { return getItem().getName(this); }

    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // The name is always white here, and nothing follows but the item's hover text, while the
        // game colours it by rarity and adds further lines.
        lines.add(Component.empty().append(getHoverName()).withStyle(ChatFormatting.WHITE));
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    /** Writes {id, count, components} into the given compound, as the game's item codec does. */
    public Tag save(HolderLookup.Provider registries, Tag outputTag) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = (CompoundTag) outputTag;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        if (!components.isEmpty()) {
            CompoundTag saved = new CompoundTag();
            // Only custom data and potion contents that name a potion are written, and any other
            // component is left out, while the game's codec writes every component.
            components.forEach((type, value) -> {
                if (value instanceof CustomData data) saved.put(key(type), data.copyTag());
                else if (value instanceof PotionContents contents && contents.potion().isPresent()) {
                    CompoundTag potion = new CompoundTag();
                    potion.putString("potion", BuiltInRegistries.POTION.getKey(contents.potion().get().value()).toString());
                    saved.put(key(type), potion);
                }
            });
            tag.put("components", saved);
        }
        return tag;
    }

    private static String key(DataComponentType<?> type) { return type.toString(); }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        ResourceLocation id = tag instanceof CompoundTag c ? ResourceLocation.tryParse(c.getString("id")) : null;
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return Optional.empty();
        CompoundTag c = (CompoundTag) tag;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), c.contains("count") ? c.getInt("count") : 1);
        CompoundTag saved = c.getCompound("components");
        if (saved.get(key(DataComponents.CUSTOM_DATA)) instanceof CompoundTag data) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        Tag potion = saved.get(key(DataComponents.POTION_CONTENTS));
        ResourceLocation potionId = ResourceLocation.tryParse(potion instanceof CompoundTag p ? p.getString("potion") : potion == null ? "" : potion.getAsString());
        if (potion != null && potionId != null) BuiltInRegistries.POTION.getHolder(potionId).ifPresent(h -> stack.set(DataComponents.POTION_CONTENTS, new PotionContents(h)));
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
