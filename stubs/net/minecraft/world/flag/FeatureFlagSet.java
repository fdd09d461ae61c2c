// Stand-in for Minecraft's FeatureFlagSet: the experimental features a thing needs (none here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet EMPTY = new FeatureFlagSet();
}
