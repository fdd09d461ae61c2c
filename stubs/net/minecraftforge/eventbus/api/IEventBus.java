// Stand-in for Forge's IEventBus: listeners typed by their lambda's event class, and post.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** Runs every listener of the event's class and its superclasses; returns false (nothing cancels here). */
    boolean post(Event event);

    /** The stand-in bus: net.neoforged's bus, which reads the event type of a lambda listener. */
    static IEventBus create() {
        net.neoforged.bus.api.IEventBus bus = net.neoforged.bus.api.BusBuilder.builder().build();
        return new IEventBus() {
            @Override
            public <T extends Event> void addListener(Consumer<T> listener) {
                bus.addListener(listener);
            }

            @Override
            public boolean post(Event event) {
                bus.post(event);
                return false;
            }
        };
    }
}
