// Stand-in for Forge 47: a config spec (paths, defaults, ranges, comments) and its typed values.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Puts the default in for every missing, out-of-range or wrong-typed value, sets the comments, and binds. */
    public void correct(CommentedConfig cfg) {
        for (ConfigValue<?> value : values) {
            // An out-of-range number is replaced by the default here, whereas Forge clamps it to
            // the nearer bound; entries that are not in the spec are kept, whereas Forge removes
            // them.
            if (!value.valid.test(cfg.get(value.path))) {
                cfg.set(value.path, value.defaultValue);
            }
            if (value.comment != null) {
                cfg.setComment(value.path, value.comment);
            }
        }
        sectionComments.forEach(cfg::setComment);
        config = cfg;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(path), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(), name, def,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    o -> ((Number) o).doubleValue());
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(), name, def,
                    o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min
                            && ((Number) o).longValue() <= max,
                    o -> ((Number) o).intValue());
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(), name, def, o -> o instanceof Boolean, o -> (Boolean) o);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def,
                                                             Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), name, def,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator),
                    o -> (List<? extends T>) o);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T def, Predicate<Object> valid,
                                                     Function<Object, T> convert) {
            ConfigValue<T> v = value;
            v.path = new ArrayList<>(path);
            v.path.add(name);
            v.defaultValue = def;
            v.valid = valid;
            v.convert = convert;
            v.comment = comment;
            comment = null;
            values.add(v);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values, sectionComments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private ForgeConfigSpec spec;
        private List<String> path;
        private T defaultValue;
        private Predicate<Object> valid;
        private Function<Object, T> convert;
        private String comment;

        public T get() {
            // Each call reads and converts the bound config again, whereas Forge caches the value
            // until the config is reloaded.
            if (spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            return convert.apply(spec.config.get(path));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }
}
