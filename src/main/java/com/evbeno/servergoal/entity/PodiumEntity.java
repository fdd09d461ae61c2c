/*
 * Displays the three highest goal scores. On the server it periodically reads GoalSavedData, packs
 * up to three entries into one synced string, and clients read that string back through slots().
 * The string is rewritten only when its content changes, so an unchanged ranking triggers no
 * update. The entity refuses all damage.
 */
package com.evbeno.servergoal.entity;

import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.util.NumberFormatter;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PodiumEntity extends Entity {
  /**
   * A single synced string that holds all three slots separated by newlines. It stays empty until
   * the first refresh.
   */
  private static final EntityDataAccessor<String> SLOTS = SynchedEntityData.m_135353_(PodiumEntity.class, EntityDataSerializers.f_135030_);

  public PodiumEntity(EntityType<?> type, Level level) {
    super(type, level);
  }

  /**
   * The -1 limit keeps trailing empty strings, so a refreshed value always yields three entries
   * even when the lower slots are empty; for example, "X|X|L\n\n" splits into three. The initial
   * "" yields a single empty entry.
   */
  public String[] slots() { return f_19804_.m_135370_(SLOTS).split("\n", -1); }
  @Override protected void m_8097_() { f_19804_.m_135372_(SLOTS, ""); }

  @Override
  public void m_8119_() {
    super.m_8119_();
    // Refreshes only on the server, and only when f_19797_ % 100 is 1, that is on ticks 1, 101,
    // 201 and so on.
    if (!(m_9236_() instanceof ServerLevel level) || f_19797_ % 100 != 1) return;
    refresh(level);
  }

  // Syncs the top three as newline-separated "name|name|points" lines.
  private void refresh(ServerLevel level) {
    GoalSavedData data = GoalSavedData.get(level.m_7654_());
    List<Map.Entry<UUID, Long>> top = data.getTop(3);
    StringBuilder sb = new StringBuilder();
    // Always writes three slots. A slot stays empty when the ranking has fewer entries or the
    // score is zero or below, so each position keeps its place for the reader.
    for (int i = 0; i < 3; i++) {
      if (i > 0) sb.append('\n');
      if (i < top.size() && top.get(i).getValue() > 0L) {
        String name = data.getName(top.get(i).getKey());
        String label = NumberFormatter.format(top.get(i).getValue(), true) + " pts";
        // The player name is written twice, filling both name fields of the line.
        sb.append(name).append('|').append(name).append('|').append(label);
      }
    }
    String slotsText = sb.toString();
    // Comparing first avoids setting the synced value again on every refresh while the ranking is
    // unchanged.
    if (!slotsText.equals(f_19804_.m_135370_(SLOTS))) f_19804_.m_135381_(SLOTS, slotsText);
  }

  @Override public boolean m_6087_() { return true; }
  @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
  /**
   * Both tag methods are empty, so the podium keeps no state of its own in a tag; its content
   * always comes from GoalSavedData.
   */
  @Override protected void m_7378_(CompoundTag tag) {}
  @Override protected void m_7380_(CompoundTag tag) {}
  @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
