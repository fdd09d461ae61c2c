// Stand-in for Minecraft's EquipmentSlot: where a mob holds or wears an item.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND
}
