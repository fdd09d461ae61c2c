// Stand-in for Minecraft's Attributes: the attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {
    }

    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7);
    public static final Attribute FOLLOW_RANGE = new Attribute("generic.follow_range", 32.0);
}
