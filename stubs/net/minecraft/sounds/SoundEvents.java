// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    private SoundEvents() {
    }

    /**
     * Each constant is a bare SoundEvent with no location, and each Holder.Reference wraps one
     * too, whereas Minecraft registers every vanilla sound under its own name.
     */
    public static final SoundEvent f_11713_ = new SoundEvent();
    public static final SoundEvent f_11736_ = new SoundEvent();
    public static final SoundEvent f_11852_ = new SoundEvent();
    public static final SoundEvent f_11871_ = new SoundEvent();
    public static final SoundEvent f_11891_ = new SoundEvent();
    public static final SoundEvent f_11930_ = new SoundEvent();
    public static final Holder.Reference<SoundEvent> f_12209_ = new Holder.Reference<>(new SoundEvent());
    public static final Holder.Reference<SoundEvent> f_12210_ = new Holder.Reference<>(new SoundEvent());
    public static final Holder.Reference<SoundEvent> f_12211_ = new Holder.Reference<>(new SoundEvent());
    public static final Holder.Reference<SoundEvent> f_12215_ = new Holder.Reference<>(new SoundEvent());
    public static final Holder.Reference<SoundEvent> f_12216_ = new Holder.Reference<>(new SoundEvent());
    public static final SoundEvent f_12275_ = new SoundEvent();
    public static final SoundEvent f_12288_ = new SoundEvent();
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(new SoundEvent());
    public static final SoundEvent f_12496_ = new SoundEvent();
    public static final SoundEvent f_12507_ = new SoundEvent();
    public static final SoundEvent f_144243_ = new SoundEvent();
    public static final SoundEvent f_215670_ = new SoundEvent();
    public static final SoundEvent f_215676_ = new SoundEvent();
    public static final SoundEvent f_276532_ = new SoundEvent();
}
