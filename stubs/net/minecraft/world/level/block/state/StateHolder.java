// Stand-in for Minecraft's StateHolder: an owner plus property values; setting a value gives the
// state with that value.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    protected final Map<Property<?>, Comparable<?>> values;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = new LinkedHashMap<>(values);
    }

    protected abstract S with(Map<Property<?>, Comparable<?>> values);

    /** setValue. */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.getName());
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        // Any value is accepted, while Minecraft throws for one outside the property's possible
        // values.
        copy.put(property, value);
        return with(copy);
    }

    /** getValue. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property.getName());
        return (T) v;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by owner and values, while Minecraft's states are shared instances compared by
        // identity.
        return o instanceof StateHolder<?, ?> s && s.owner == owner && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(owner) * 31 + values.hashCode();
    }
}
