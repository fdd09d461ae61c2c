// Stand-in for Minecraft's EntityDataSerializers: the kinds of synced values the mod uses.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public final class EntityDataSerializers {
    private EntityDataSerializers() {
    }

    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>(s -> s);
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>(ItemStack::m_41777_);
    public static final EntityDataSerializer<Vector3f> f_268676_ = new EntityDataSerializer<>(Vector3f::new);
}
