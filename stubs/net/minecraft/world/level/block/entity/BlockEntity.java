// Stand-in for Minecraft's BlockEntity: data attached to a placed block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        // Stored as given, while Minecraft's constructor stores an immutable copy of the position.
        this.f_58858_ = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    /** load. */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional. */
    protected void m_183515_(CompoundTag tag) {
    }

    /** saveWithoutMetadata. */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdatePacket: none unless the block entity sends one. */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** getUpdateTag. */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** getBlockPos. */
    public BlockPos m_58899_() {
        return f_58858_;
    }

    /** getBlockState. */
    public BlockState m_58900_() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    /** getLevel. */
    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    public void setLevel(Level level) {
        this.f_58857_ = level;
    }

    /** setChanged. */
    public void m_6596_() {
    }
}
