/*
 * A mob that calls QuestNetwork.open for a server player when that player uses it with the main
 * hand and QuestEngine is enabled. It pauses its two idle look goals while a ritual keeps renewing
 * a short focus window. RitualEntity calls holdRitualFocus on every tick, which sets ritualUntil
 * five level-time ticks ahead, and both goals consult inRitual before they run. The mob accepts
 * damage only from sources in one damage-type tag.
 */
package com.evbeno.servergoal.entity;

import com.evbeno.servergoal.net.QuestNetwork;
import com.evbeno.servergoal.quest.QuestEngine;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AdeptEntity extends PathfinderMob {
  /**
   * Level time before which the adept counts as in a ritual. It starts at 0, so inRitual stays
   * false until holdRitualFocus is first called.
   */
  private long ritualUntil;

  public AdeptEntity(EntityType<? extends PathfinderMob> type, Level level) {
    super(type, level);
    m_21530_();
    m_6593_(Component.m_237113_("Adepte du Papillon").m_130938_(style -> style.m_131140_(ChatFormatting.YELLOW)));
    m_20340_(true);
  }

  public static AttributeSupplier.Builder attributes() {
    return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.0);
  }

  // Idle look goals pause while a ritual holds the adept's focus.
  @Override
  protected void m_8099_() {
    // Each anonymous goal gates both of its overridden checks, so a goal that is already running
    // also stops once a ritual starts, not just new starts.
    this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F, 1.0F) {
      @Override public boolean m_8036_() { return !AdeptEntity.this.inRitual() && super.m_8036_(); }
      @Override public boolean m_8045_() { return !AdeptEntity.this.inRitual() && super.m_8045_(); }
    });
    this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this) {
      @Override public boolean m_8036_() { return !AdeptEntity.this.inRitual() && super.m_8036_(); }
      @Override public boolean m_8045_() { return !AdeptEntity.this.inRitual() && super.m_8045_(); }
    });
  }

  /**
   * Example: called at level time 1000, ritualUntil becomes 1005 and inRitual stays true through
   * 1004. A caller must renew it within five ticks to keep focus.
   */
  public void holdRitualFocus() { ritualUntil = m_9236_().m_46467_() + 5L; }
  private boolean inRitual() { return m_9236_().m_46467_() < ritualUntil; }

  @Override
  protected InteractionResult m_6071_(Player player, InteractionHand hand) {
    if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
    // Only a ServerPlayer passes the pattern, so nothing is sent from the client side. The
    // returned result depends only on the level's f_46443_ flag, not on whether QuestNetwork.open
    // ran.
    if (player instanceof ServerPlayer sp && QuestEngine.enabled()) QuestNetwork.open(sp, this);
    return InteractionResult.m_19078_(m_9236_().f_46443_);
  }

  @Override public boolean m_6469_(DamageSource source, float amount) {
    // The && short-circuits: a source outside the f_268738_ tag returns false without ever
    // reaching super.
    return source.m_269533_(DamageTypeTags.f_268738_) && super.m_6469_(source, amount);
  }

  /**
   * Adds 0.3 to the inherited value. The overrides below return fixed results whatever their
   * arguments are, and m_7324_ does nothing with the entity it is given.
   */
  @Override public float m_278726_() { return super.m_278726_() + 0.3F; }
  @Override public boolean m_6094_() { return false; }
  @Override protected void m_7324_(Entity entity) {}
  @Override public boolean m_6785_(double distance) { return false; }
  @Override public boolean m_6573_(Player player) { return false; }
}
