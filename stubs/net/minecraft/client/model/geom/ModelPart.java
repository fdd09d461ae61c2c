// Stand-in for Minecraft's ModelPart: a posed node of a model tree (pivot, rotation, children; no cubes).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class ModelPart {
    /** Pivot, in model pixels. */
    private float x, y, z;
    /** xRot, yRot, zRot in radians. */
    public float f_104203_, f_104204_, f_104205_;
    private final float initialX, initialY, initialZ;
    private final Map<String, ModelPart> children;

    public ModelPart(float x, float y, float z, Map<String, ModelPart> children) {
        this.x = initialX = x;
        this.y = initialY = y;
        this.z = initialZ = z;
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** copyFrom: takes the other part's pivot and rotation. */
    public void m_104315_(ModelPart other) {
        x = other.x;
        y = other.y;
        z = other.z;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
    }

    /** resetPose: back to the pivot it was baked with, unrotated. */
    public void m_233569_() {
        x = initialX;
        y = initialY;
        z = initialZ;
        f_104203_ = f_104204_ = f_104205_ = 0f;
    }

    /** render: walks the tree in its pose; there are no cubes to emit. */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        poseStack.m_252880_(x / 16f, y / 16f, z / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }
}
