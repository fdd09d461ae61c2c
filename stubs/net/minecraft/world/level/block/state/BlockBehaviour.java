// Stand-in for Minecraft's BlockBehaviour: what a block does when used, placed, shaped, turned;
// plus its Properties and the BlockStateBase that forwards to the block.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    /**
     * Ignores the properties, while Minecraft's block keeps them for its behaviour.
     */
    protected BlockBehaviour(Properties properties) {
    }

    /** getShape: a full block unless the block says otherwise. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.block();
    }

    /** use: nothing happens unless the block says otherwise. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** rotate. */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    /** mirror. */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /**
     * Every setter here ignores its argument and returns itself, while Minecraft's Properties
     * records each setting.
     */
    public static class Properties {
        /** of. */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor. */
        public Properties m_284180_(MapColor c) {
            return this;
        }

        /** strength. */
        public Properties m_60913_(float destroy, float resistance) {
            return this;
        }

        /** sound. */
        public Properties m_60918_(SoundType s) {
            return this;
        }

        /** requiresCorrectToolForDrops. */
        public Properties m_60999_() {
            return this;
        }

        /** noOcclusion. */
        public Properties m_60955_() {
            return this;
        }

        /** lightLevel. */
        public Properties m_60953_(ToIntFunction<BlockState> f) {
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        /** getBlock. */
        public Block m_60734_() {
            return owner;
        }

        /** rotate(Rotation): asks the block. */
        public BlockState m_60717_(Rotation rotation) {
            return owner.m_6843_((BlockState) this, rotation);
        }

        public boolean isAir() {
            // Compares the block with one field of Blocks, while Minecraft reads an air flag set
            // in the block's properties, which several blocks carry.
            return owner == net.minecraft.world.level.block.Blocks.f_50016_;
        }
    }
}
