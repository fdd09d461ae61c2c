// Stand-in for Mojang's VertexConsumer: takes vertex data; here every call is accepted and dropped.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /** vertex (transformed by the pose) */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    /** color */
    default VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    /** uv */
    default VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    /** overlayCoords (packed) */
    default VertexConsumer m_86008_(int packedOverlay) {
        return this;
    }

    /** uv2 (packed light) */
    default VertexConsumer m_85969_(int packedLight) {
        return this;
    }

    /** normal (transformed by the normal matrix) */
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        return this;
    }

    /** endVertex */
    default void m_5752_() {
    }
}
