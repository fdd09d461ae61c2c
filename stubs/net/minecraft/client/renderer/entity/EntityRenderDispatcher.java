// Stand-in for Minecraft's EntityRenderDispatcher: what entity renderers ask about the camera.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Camera camera;

    public EntityRenderDispatcher(Camera camera) {
        this.camera = camera;
    }

    /** cameraOrientation: the camera looks along its default direction, so no turn. */
    public Quaternionf m_253208_() {
        return new Quaternionf();
    }

    /** distanceToSqr: from the camera to the entity. */
    public double m_114471_(Entity entity) {
        Vec3 c = camera.m_90583_(), p = entity.m_20182_();
        double dx = p.f_82479_ - c.f_82479_, dy = p.f_82480_ - c.f_82480_, dz = p.f_82481_ - c.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
