// Stand-in for Minecraft's ContainerLevelAccess: where a menu's block is (NULL: nowhere).
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
    ContainerLevelAccess f_39287_ = new ContainerLevelAccess() {
    };
}
