// Stand-in for Minecraft's BakedModel: a model ready to draw (it holds no quads here).
package net.minecraft.client.resources.model;

public interface BakedModel {
}
