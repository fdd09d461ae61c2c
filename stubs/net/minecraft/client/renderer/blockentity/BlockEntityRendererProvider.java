// Stand-in for Minecraft's BlockEntityRendererProvider: builds a block-entity renderer from a Context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer may take from the client when it is built. */
    class Context {
        private final Font font;

        public Context(Font font) {
            this.font = font;
        }

        /** getFont */
        public Font m_173586_() {
            return font;
        }
    }
}
