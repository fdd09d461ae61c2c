// Stand-in for Minecraft's Entity: position, rotation, id, tags, name, flags, synced data, ticks
// and saving, in a level.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    public int f_19797_;
    public boolean f_19794_;
    protected final SynchedEntityData f_19804_;
    private final Set<String> tags = new HashSet<>();
    @Nullable
    private Component customName;
    private boolean customNameVisible, invisible, noGravity, invulnerable, silent;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    /** defineSynchedData. */
    protected abstract void m_8097_();

    /** readAdditionalSaveData. */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData. */
    protected abstract void m_7380_(CompoundTag tag);

    /** getAddEntityPacket. */
    public abstract Packet<ClientGamePacketListener> m_5654_();

    public SynchedEntityData getEntityData() {
        return f_19804_;
    }

    /** tick: one game tick of this entity. */
    public void m_8119_() {
        // Only the tick count advances; Minecraft's tick runs the entity's whole base tick.
        f_19797_++;
    }

    /** level. */
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** getServer. */
    @Nullable
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel s ? s.m_7654_() : null;
    }

    /** getType. */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId. */
    public int m_19879_() {
        return id;
    }

    /** getUUID. */
    public UUID m_20148_() {
        return uuid;
    }

    /** position. */
    public final Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** getX. */
    public final double m_20185_() {
        return x;
    }

    /** getY. */
    public final double m_20186_() {
        return y;
    }

    /** getZ. */
    public final double m_20189_() {
        return z;
    }

    /** blockPosition. */
    public BlockPos m_20183_() {
        return BlockPos.m_274446_(m_20182_());
    }

    /** setPos. */
    public void m_6034_(double x, double y, double z) {
        // Only stores the coordinates; Minecraft's setPos also moves the bounding box.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** setPos(Vec3). */
    public final void m_146884_(Vec3 p) {
        m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
    }

    /** moveTo. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** getYRot. */
    public float m_146908_() {
        return yRot;
    }

    /** setYHeadRot. */
    public void m_5616_(float yaw) {
    }

    /** setYBodyRot. */
    public void m_5618_(float yaw) {
    }

    /** distanceToSqr(x, y, z). */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(Vec3). */
    public double m_20238_(Vec3 p) {
        return m_20275_(p.f_82479_, p.f_82480_, p.f_82481_);
    }

    /** distanceToSqr(Entity). */
    public double m_20280_(Entity e) {
        return m_20275_(e.x, e.y, e.z);
    }

    /** getTags. */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag. */
    public boolean m_20049_(String tag) {
        // Has no cap, where Minecraft's addTag refuses a tag once the entity has 1024.
        return tags.add(tag);
    }

    /** setCustomName. */
    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    /** setCustomNameVisible. */
    public void m_20340_(boolean v) {
        customNameVisible = v;
    }

    /** setInvisible. */
    public void m_6842_(boolean v) {
        invisible = v;
    }

    /** isInvisible. */
    public boolean m_20145_() {
        return invisible;
    }

    /** setNoGravity. */
    public void m_20242_(boolean v) {
        noGravity = v;
    }

    /** setInvulnerable. */
    public void m_20331_(boolean v) {
        invulnerable = v;
    }

    /** setSilent. */
    public void m_20225_(boolean v) {
        silent = v;
    }

    /** getNameTagOffsetY: half a block above the head. */
    public float m_278726_() {
        return type.getHeight() + 0.5f;
    }

    /** isSpectator. */
    public boolean m_5833_() {
        return false;
    }

    /** isAlive. */
    public boolean m_6084_() {
        return !removed;
    }

    /** isPickable. */
    public boolean m_6087_() {
        return false;
    }

    /** isPushable. */
    public boolean m_6094_() {
        return false;
    }

    /** doPush. */
    protected void m_7324_(Entity other) {
    }

    /** shouldBeSaved. */
    public boolean m_142391_() {
        return !removed && type.canSerialize();
    }

    /** hurt: an invulnerable entity ignores damage that does not bypass it. */
    public boolean m_6469_(DamageSource source, float amount) {
        // True for any hit not ignored, whereas Minecraft's base Entity.hurt always returns false
        // and also ignores all damage to a removed entity.
        return !invulnerable || source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    /** discard: the entity is removed from its level. */
    public void m_146870_() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** sendSystemMessage: an entity that is no player reads nothing. */
    public void m_213846_(Component message) {
    }

    /** saveWithoutId. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Saves only these fields; Minecraft's also writes motion, fall distance, fire, air and
        // more.
        ListTag pos = new ListTag();
        for (double d : new double[] {x, y, z}) pos.add(new net.minecraft.nbt.DoubleTag(d));
        tag.m_128365_("Pos", pos);
        ListTag rot = new ListTag();
        rot.add(new net.minecraft.nbt.FloatTag(yRot));
        rot.add(new net.minecraft.nbt.FloatTag(xRot));
        tag.m_128365_("Rotation", rot);
        tag.m_128362_("UUID", uuid);
        // Writes plain text, where Minecraft writes the name as a JSON component.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128379_("CustomNameVisible", customNameVisible);
        tag.m_128379_("Invisible", invisible);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Silent", silent);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        m_7380_(tag);
        return tag;
    }

    /** load. */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) {
            m_6034_(((net.minecraft.nbt.DoubleTag) pos.get(0)).value(), ((net.minecraft.nbt.DoubleTag) pos.get(1)).value(),
                    ((net.minecraft.nbt.DoubleTag) pos.get(2)).value());
        }
        ListTag rot = tag.m_128437_("Rotation", 5);
        if (rot.size() == 2) {
            yRot = ((net.minecraft.nbt.FloatTag) rot.get(0)).value();
            xRot = ((net.minecraft.nbt.FloatTag) rot.get(1)).value();
        }
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        // Reads the string as literal text rather than parsing it as JSON as Minecraft does.
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : customName;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        invisible = tag.m_128471_("Invisible");
        noGravity = tag.m_128471_("NoGravity");
        invulnerable = tag.m_128471_("Invulnerable");
        silent = tag.m_128471_("Silent");
        // Clears even when no Tags list is saved and keeps every entry, where Minecraft clears
        // only when the list is present and reads at most 1024.
        tags.clear();
        ListTag list = tag.m_128437_("Tags", 8);
        for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        m_7378_(tag);
    }
}
