// Stand-in of NeoForge's ModConfigSpec: a builder of commented sections and ranged values, checked, corrected and read from a TOML config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;
import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    @Override
    public boolean isCorrect(CommentedConfig config) {
        for (ConfigValue<?> value : values)
            if (!value.valid(config.get(value.path)) || !Objects.equals(value.comment, config.getComment(value.path))) return false;
        for (Map.Entry<List<String>, String> section : sectionComments.entrySet())
            if (!Objects.equals(section.getValue(), config.getComment(section.getKey()))) return false;
        return true;
    }

    @Override
    public void correct(CommentedConfig config) {
        // Keys the spec does not define stay in the file here; NeoForge's correction removes them.
        for (ConfigValue<?> value : values) {
            if (!value.valid(config.get(value.path))) config.set(value.path, value.corrected(config.get(value.path)));
            config.setComment(value.path, value.comment);
        }
        sectionComments.forEach(config::setComment);
    }

    @Override
    public void acceptConfig(CommentedConfig config) {
        for (ConfigValue<?> value : values) value.accept(config.get(value.path));
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(List.of(path.split("\\.")));
            if (comment != null) sectionComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, takeComment(" Default: " + defaultValue)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max,
                    takeComment(" Default: " + defaultValue + "\n Range: " + min + " ~ " + max)));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, build());
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), new LinkedHashMap<>(sectionComments));
        }

        private List<String> path(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(List.of(path.split("\\.")));
            return List.copyOf(full);
        }

        private String takeComment(String extra) {
            String full = comment == null ? extra : comment + "\n" + extra;
            comment = null;
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private final Function<Object, T> converter;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator, Function<Object, T> converter) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
            this.converter = converter;
            // Starting at the default lets get work before loading, where NeoForge throws an
            // IllegalStateException.
            this.value = defaultValue;
        }

        /** The value last read from the file; the default before the config is loaded. */
        @Override
        public T get() { return value; }

        boolean valid(Object raw) { return raw != null && validator.test(raw); }

        /** What an invalid value in the file is corrected to: the default, unless a subclass can do better. */
        T corrected(Object raw) { return defaultValue; }

        void accept(Object raw) { value = valid(raw) ? converter.apply(raw) : defaultValue; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean, raw -> (Boolean) raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment,
                    raw -> (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max,
                    raw -> ((Number) raw).intValue());
            this.min = min;
            this.max = max;
        }

        /** A number out of range goes to the nearest end of the range; anything else to the default. */
        @Override
        Integer corrected(Object raw) {
            return raw instanceof Integer || raw instanceof Long ? (int) Math.max(min, Math.min(max, ((Number) raw).longValue())) : super.corrected(raw);
        }
    }
}
