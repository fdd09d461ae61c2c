// Stand-in for Minecraft's Frustum: the view volume; here nothing is culled.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
