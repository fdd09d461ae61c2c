// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from a Context.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer may take from the client when it is built. */
    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final Font font;

        public Context(EntityRenderDispatcher entityRenderDispatcher, BlockRenderDispatcher blockRenderDispatcher,
                       Font font) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.font = font;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() {
            return entityRenderDispatcher;
        }

        /** getBlockRenderDispatcher */
        public BlockRenderDispatcher m_234597_() {
            return blockRenderDispatcher;
        }

        /** getFont */
        public Font m_174028_() {
            return font;
        }

        /**
         * bakeLayer: the humanoid tree every layer used here has (pivots in model pixels; slim
         * layers hang their arms half a pixel lower).
         */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            float armY = layer.model().getPath().endsWith("_slim") ? 2.5f : 2f;
            Map<String, ModelPart> parts = new LinkedHashMap<>();
            for (String name : new String[]{"head", "hat", "body", "jacket"}) parts.put(name, part(0, 0));
            for (String name : new String[]{"right_arm", "right_sleeve"}) parts.put(name, part(-5f, armY));
            for (String name : new String[]{"left_arm", "left_sleeve"}) parts.put(name, part(5f, armY));
            for (String name : new String[]{"right_leg", "right_pants"}) parts.put(name, part(-1.9f, 12f));
            for (String name : new String[]{"left_leg", "left_pants"}) parts.put(name, part(1.9f, 12f));
            return new ModelPart(0, 0, 0, parts);
        }

        private static ModelPart part(float x, float y) {
            return new ModelPart(x, y, 0, Map.of());
        }
    }
}
