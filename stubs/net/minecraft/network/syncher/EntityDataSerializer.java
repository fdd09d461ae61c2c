// Stand-in for Minecraft's EntityDataSerializer: how a synced value is copied.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public final class EntityDataSerializer<T> {
    private final UnaryOperator<T> copy;

    public EntityDataSerializer(UnaryOperator<T> copy) {
        this.copy = copy;
    }

    public T copy(T value) {
        return copy.apply(value);
    }
}
