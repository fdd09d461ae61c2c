/*
 * Plays a one-shot offering sequence beside an AdeptEntity. start places the entity, records the
 * adept's id, and stores the offering plus hand and hover offsets in synced data. On each server
 * tick, m_8119_ then keys sounds, particles and the adept's main hand to the tick count against
 * the phase constants, and the entity ends itself at LIFE. Every tick it also renews the adept's
 * ritual focus and sets its gaze, which keeps the adept's idle look goals paused for the whole
 * ritual.
 */
package com.evbeno.servergoal.entity;

import com.evbeno.servergoal.registry.ModEntities;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class RitualEntity extends Entity {
  /**
   * Phase boundaries in ticks, in increasing order. m_8119_ compares the tick count against each
   * of them, so an event keyed to a boundary above LIFE would never fire.
   */
  public static final int OPEN_END = 20;
  public static final int EMERGE_END = 50;
  public static final int GIVE_END = 80;
  public static final int ABSORB_END = 95;
  public static final int RETURN_END = 125;
  public static final int CLOSE_END = 145;
  public static final int LIFE = 150;
  private static final EntityDataAccessor<ItemStack> ITEM = SynchedEntityData.m_135353_(RitualEntity.class, EntityDataSerializers.f_135033_);
  private static final EntityDataAccessor<Vector3f> TARGET = SynchedEntityData.m_135353_(RitualEntity.class, EntityDataSerializers.f_268676_);
  private static final EntityDataAccessor<Vector3f> HAND = SynchedEntityData.m_135353_(RitualEntity.class, EntityDataSerializers.f_268676_);
  /**
   * Numeric id of the adept, taken from m_19879_ and looked up again on each tick. A value of -1
   * means no adept, and every adept step is then skipped.
   */
  private int adeptId = -1;

  public RitualEntity(EntityType<?> type, Level level) {
    super(type, level);
    f_19794_ = true;
  }

  public static void start(AdeptEntity adept, ItemStack offering) {
    // Works only on a server level; on a client level it returns without spawning anything.
    if (!(adept.m_9236_() instanceof ServerLevel level)) return;
    // Scales the adept's m_146908_ angle by π/180 into radians before building the fwd and right
    // directions.
    float yaw = adept.m_146908_() * 0.017453292F;
    Vec3 fwd = new Vec3(-Mth.m_14031_(yaw), 0.0, Mth.m_14089_(yaw));
    Vec3 right = new Vec3(-Mth.m_14089_(yaw), 0.0, -Mth.m_14031_(yaw));
    Vec3 base = adept.m_20182_();
    // The ritual sits at the hole beside the adept; hand and hover points are kept relative to it.
    Vec3 hole = base.m_82549_(right.m_82490_(2.2)).m_82549_(fwd.m_82490_(0.8)).m_82520_(0.0, 1.7, 0.0);
    Vec3 hand = base.m_82549_(fwd.m_82490_(0.45)).m_82549_(right.m_82490_(0.35)).m_82520_(0.0, 1.15, 0.0);
    // Worked offsets: hover is hand plus 0.25 along fwd and 0.55 up. Relative to the hole, hover
    // lies 0.1 back along fwd and 1.85 back along right, at the same height (1.15 + 0.55 = 1.7).
    // Hand lies 0.35 back along fwd, 1.85 back along right, and 0.55 lower.
    Vec3 hover = hand.m_82549_(fwd.m_82490_(0.25)).m_82520_(0.0, 0.55, 0.0);
    RitualEntity ritual = new RitualEntity(ModEntities.RITUAL, level);
    ritual.m_146884_(hole);
    ritual.adeptId = adept.m_19879_();
    ritual.f_19804_.m_135381_(ITEM, offering.m_41777_());
    // Offsets are synced instead of absolute points, so a reader adds them to the entity's
    // position, as m_8119_ does with pos.
    ritual.f_19804_.m_135381_(TARGET, hover.m_82546_(hole).m_252839_());
    ritual.f_19804_.m_135381_(HAND, hand.m_82546_(hole).m_252839_());
    level.m_7967_(ritual);
    // The value written into the adept's MAINHAND slot here stays there until the EMERGE_END tick
    // clears it.
    adept.m_8061_(EquipmentSlot.MAINHAND, offering.m_255036_(1));
  }

  public ItemStack offering() { return f_19804_.m_135370_(ITEM); }
  public Vector3f target() { return f_19804_.m_135370_(TARGET); }
  public Vector3f hand() { return f_19804_.m_135370_(HAND); }

  @Override protected void m_8097_() {
    f_19804_.m_135372_(ITEM, ItemStack.f_41583_);
    f_19804_.m_135372_(TARGET, new Vector3f());
    f_19804_.m_135372_(HAND, new Vector3f());
  }

  @Override public void m_8119_() {
    super.m_8119_();
    if (!(m_9236_() instanceof ServerLevel level)) return;
    int tick = f_19797_;
    Vec3 pos = m_20182_();
    // The adept is looked up again on every tick. If it is gone or is not an AdeptEntity, the
    // adept steps are skipped, but the sounds, the particles and the ending still run.
    Entity adept = adeptId >= 0 ? level.m_6815_(adeptId) : null;
    // Because it is renewed on every tick, the five-tick focus window never lapses while the
    // ritual runs, and it ends at most five ticks after the last call.
    if (adept instanceof AdeptEntity ritualAdept) ritualAdept.holdRitualFocus();
    // Gaze: at the hole until the offering emerges, then at the hover point.
    if (adept instanceof AdeptEntity ritualAdept)
      ritualAdept.m_21563_().m_24964_(tick < EMERGE_END ? pos : pos.m_82549_(new Vec3(target())));
    if (tick == 1) level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_12288_, SoundSource.NEUTRAL, 0.35F, 1.6F);
    // Ambient particles spawn on every even tick until CLOSE_END, so the last batch comes at tick
    // 144.
    if (tick < CLOSE_END && tick % 2 == 0)
      level.m_8767_(ParticleTypes.f_123789_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 3, 0.25, 0.25, 0.25, 0.02);
    if (tick == OPEN_END)
      level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_276532_, SoundSource.NEUTRAL, 1.0F, 0.8F);
    if (tick == EMERGE_END) {
      // At EMERGE_END the adept's main hand is emptied and a sound plays at the hand offset.
      if (adept instanceof AdeptEntity ritualAdept) ritualAdept.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
      Vec3 handPos = pos.m_82549_(new Vec3(hand()));
      level.m_6263_(null, handPos.f_82479_, handPos.f_82480_, handPos.f_82481_, SoundEvents.f_215676_, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }
    if (tick == GIVE_END) {
      Vec3 targetPos = pos.m_82549_(new Vec3(target()));
      level.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, SoundEvents.f_144243_, SoundSource.NEUTRAL, 1.2F, 1.4F);
    }
    // Ticks 81 to 95, fifteen in all, spray item particles built from the synced offering at the
    // hover point. These are skipped when m_41619_ reports true for the offering.
    if (tick > GIVE_END && tick <= ABSORB_END && !offering().m_41619_()) {
      Vec3 targetPos = pos.m_82549_(new Vec3(target()));
      level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, offering()), targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 2, 0.08, 0.08, 0.08, 0.03);
      level.m_8767_(ParticleTypes.f_123810_, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 1, 0.15, 0.15, 0.15, 0.01);
    }
    if (tick == ABSORB_END) {
      Vec3 targetPos = pos.m_82549_(new Vec3(target()));
      level.m_8767_(ParticleTypes.f_175829_, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 12, 0.2, 0.2, 0.2, 0.05);
      level.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, SoundEvents.f_215670_, SoundSource.NEUTRAL, 1.0F, 1.2F);
    }
    if (tick == RETURN_END) level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11852_, SoundSource.NEUTRAL, 0.5F, 1.5F);
    if (tick == CLOSE_END) level.m_8767_(ParticleTypes.f_123760_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 30, 0.1, 0.1, 0.1, 0.6);
    // Using >= instead of == means any tick count at or past LIFE ends the ritual. Clearing the
    // main hand again here also covers an adept that was not found at EMERGE_END.
    if (tick >= LIFE) {
      if (adept instanceof AdeptEntity ritualAdept) ritualAdept.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
      m_146870_();
    }
  }

  /**
   * These two checks return fixed results, and both tag methods are empty, so no ritual state is
   * written to or read from a tag.
   */
  @Override public boolean m_142391_() { return false; }
  @Override public boolean m_6087_() { return false; }
  @Override protected void m_7378_(CompoundTag tag) {}
  @Override protected void m_7380_(CompoundTag tag) {}
  @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
