// Stand-in for Minecraft's DamageSource: a hit of some damage type carrying its tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class DamageSource {
    private final DamageType type;
    private final Set<TagKey<DamageType>> tags;

    public DamageSource(DamageType type, Set<TagKey<DamageType>> tags) {
        this.type = type;
        this.tags = Set.copyOf(tags);
    }

    public DamageType type() {
        return type;
    }

    /** is: whether the damage type carries the tag. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tags.contains(tag);
    }
}
