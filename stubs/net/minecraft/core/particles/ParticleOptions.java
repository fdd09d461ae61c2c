// Stand-in for Minecraft's ParticleOptions: a particle with its settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
