// Stand-in for Minecraft's UUIDUtil: the offline-mode UUID of a player name.
package net.minecraft.core;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UUIDUtil {
    private UUIDUtil() {
    }

    /** createOfflinePlayerUUID: a name-based UUID of "OfflinePlayer:" + name. */
    public static UUID m_235879_(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
