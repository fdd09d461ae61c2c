// Stand-in for Forge's NetworkRegistry: makes the mod's channels; protocol checks are predicates.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    /** What a peer without the channel reports as its version. */
    public static final String ABSENT = "ABSENT";

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        return new SimpleChannel(name, version, clientAccepts, serverAccepts);
    }

    /** acceptMissingOr: accepts a peer without the channel, or one with this version. */
    public static Predicate<String> acceptMissingOr(String version) {
        return v -> ABSENT.equals(v) || version.equals(v);
    }
}
