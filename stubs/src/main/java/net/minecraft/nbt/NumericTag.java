// Stand-in of Minecraft's NumericTag: shared value access and SNBT output of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;
    private final String suffix;

    protected NumericTag(Number value, String suffix) {
        this.value = value;
        this.suffix = suffix;
    }

    public int getAsInt() { return value.intValue(); }

    @Override public Tag copy() { return this; }
    /**
     * Plain digits here; the game's getAsString keeps the suffix, as in 1b.
     */
    @Override public String getAsString() { return value.toString(); }
    @Override public String toString() { return value + suffix; }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
