// Stand-in for Minecraft's SoundType: the sounds of a block material.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType f_56743_ = new SoundType();

    private SoundType() {
    }
}
