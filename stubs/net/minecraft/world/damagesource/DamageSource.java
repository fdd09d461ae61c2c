// Stand-in for Minecraft's DamageSource: a hit of some damage type carrying its tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class DamageSource {
    private final Set<TagKey<DamageType>> tags;

    public DamageSource(DamageType type, Set<TagKey<DamageType>> tags) {
        this.tags = Set.copyOf(tags);
    }

    /** is: whether the damage type carries the tag. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tags.contains(tag);
    }
}
