// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {
    }

    public static final SoundEvent f_11713_ = of("item.book.page_turn");
    public static final SoundEvent f_11736_ = of("block.beacon.activate");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_11871_ = of("entity.experience_orb.pickup");
    public static final SoundEvent f_11891_ = of("entity.ender_dragon.death");
    public static final SoundEvent f_11930_ = of("entity.firework_rocket.large_blast");
    public static final Holder.Reference<SoundEvent> f_12209_ = holder("block.note_block.bass");
    public static final Holder.Reference<SoundEvent> f_12210_ = holder("block.note_block.bell");
    public static final Holder.Reference<SoundEvent> f_12211_ = holder("block.note_block.chime");
    public static final Holder.Reference<SoundEvent> f_12215_ = holder("block.note_block.hat");
    public static final Holder.Reference<SoundEvent> f_12216_ = holder("block.note_block.pling");
    public static final SoundEvent f_12275_ = of("entity.player.levelup");
    public static final SoundEvent f_12288_ = of("block.portal.trigger");
    public static final Holder.Reference<SoundEvent> f_12490_ = holder("ui.button.click");
    public static final SoundEvent f_12496_ = of("ui.toast.challenge_complete");
    public static final SoundEvent f_12507_ = of("entity.villager.no");
    public static final SoundEvent f_144243_ = of("block.amethyst_block.chime");
    public static final SoundEvent f_215670_ = of("entity.allay.ambient_with_item");
    public static final SoundEvent f_215676_ = of("entity.allay.item_given");
    public static final SoundEvent f_276532_ = of("block.amethyst_block.resonate");

    private static SoundEvent of(String id) {
        return new SoundEvent(new ResourceLocation("minecraft", id));
    }

    private static Holder.Reference<SoundEvent> holder(String id) {
        return new Holder.Reference<>(of(id));
    }
}
