// Stand-in for Minecraft's FeatureFlags: the default feature set.
package net.minecraft.world.flag;

public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static final FeatureFlagSet f_244332_ = FeatureFlagSet.EMPTY;
}
