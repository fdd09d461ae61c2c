// Stand-in for Minecraft's FireworkRocketEntity: a rocket that flies up and bursts after a time
// set by its item's Flight.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Climbs 0.5 each tick and vanishes at its lifetime, without Minecraft's explosion or
 * acceleration.
 */
public class FireworkRocketEntity extends Entity {
    public static final EntityType<FireworkRocketEntity> TYPE = EntityType.Builder.<FireworkRocketEntity>m_20704_(
            FireworkRocketEntity::new, net.minecraft.world.entity.MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("firework_rocket");
    private int lifetime = 10;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        int flight = stack.getTag() == null ? 1 : 1 + stack.getTag().m_128469_("Fireworks").m_128445_("Flight");
        // Flight 2 gives 10*3+6 = 36 ticks; Minecraft adds two random amounts in place of the
        // fixed 6.
        lifetime = 10 * flight + 6;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_6034_(m_20185_(), m_20186_() + 0.5, m_20189_());
        if (f_19797_ >= lifetime) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
