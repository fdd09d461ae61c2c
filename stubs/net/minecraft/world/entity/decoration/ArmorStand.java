// Stand-in for Minecraft's ArmorStand: a stand with its flags (marker, small, base plate).
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Saves and loads only the Marker and NoBasePlate flags; Minecraft also keeps pose, equipment,
 * size and more.
 */
public class ArmorStand extends LivingEntity {
    public static final EntityType<ArmorStand> TYPE = EntityType.Builder.<ArmorStand>m_20704_(ArmorStand::new,
            net.minecraft.world.entity.MobCategory.MISC).m_20699_(0.5f, 1.975f).m_20712_("armor_stand");
    private boolean marker, noBasePlate;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    public ArmorStand(Level level, double x, double y, double z) {
        this(TYPE, level);
        m_6034_(x, y, z);
    }

    /** setNoBasePlate. */
    public void m_31678_(boolean v) {
        noBasePlate = v;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("Marker", marker);
        tag.m_128379_("NoBasePlate", noBasePlate);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        marker = tag.m_128471_("Marker");
        noBasePlate = tag.m_128471_("NoBasePlate");
    }
}
