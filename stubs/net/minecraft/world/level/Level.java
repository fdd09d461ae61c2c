// Stand-in for Minecraft's Level: a dimension's blocks, block entities and entities, its clock and
// its sounds (which print nothing); its blocks and entities are saved and loaded as one tag.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps blocks, block entities with their tickers, and entities in maps. setBlock creates and
 * drops block entities as the block at a position changes. tick runs the tickers and entities in
 * insertion order, and save and load write and rebuild the whole content as one tag.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    /** dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getGameTime. */
    public long m_46467_() {
        return gameTime;
    }

    /** isLoaded: the stand-in world is loaded everywhere. */
    public boolean m_46749_(BlockPos pos) {
        return true;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Collection<BlockEntity> blockEntities() {
        return blockEntities.values();
    }

    /**
     * setBlock: puts the state there; a new block drops the old block entity and, for an
     * EntityBlock, creates its block entity and ticker. Same block: the state is updated in place.
     */
    @SuppressWarnings("unchecked")
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored and no neighbour updates or block place or remove hooks run,
        // unlike Minecraft, where the flags decide neighbour and client updates.
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        Block block = state.m_60734_();
        if (old.m_60734_() != block) {
            blockEntities.remove(pos);
            tickers.remove(pos);
            if (block instanceof EntityBlock eb) addBlockEntity(eb.m_142194_(pos, state));
        } else if (blockEntities.containsKey(pos)) {
            blockEntities.get(pos).setBlockState(state);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void addBlockEntity(@Nullable BlockEntity be) {
        if (be == null) return;
        be.setLevel(this);
        blockEntities.put(be.m_58899_(), be);
        BlockEntityTicker<BlockEntity> ticker = ((EntityBlock) be.m_58900_().m_60734_()).m_142354_(this, be.m_58900_(),
                (BlockEntityType<BlockEntity>) be.getType());
        if (ticker != null) tickers.put(be.m_58899_(), ticker);
    }

    /** removeBlock. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Always sets air and ignores isMoving, whereas Minecraft's removeBlock sets the block of
        // the fluid at that position, so a waterlogged spot would leave water there.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** sendBlockUpdated: clients read the block entities directly in the stand-in. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** playSound at a block: sounds print nothing. */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playSound at a point: sounds print nothing. */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** getEntity(int): a removed entity has left the level. */
    @Nullable
    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    /** Adds an entity to this level. */
    public boolean addEntity(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** The entities in the level; a removed one has left it at once. */
    public List<Entity> entityList() {
        return entities.values().stream().filter(e -> !e.isRemoved()).toList();
    }

    /** getEntitiesOfClass: live entities of the class inside the box that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            // Only the entity's position point is tested against the box, unlike Minecraft, which
            // keeps entities whose bounding box intersects it, so an entity straddling the edge
            // can be missed here.
            if (type.isInstance(e) && !e.isRemoved() && box.contains(e.m_20185_(), e.m_20186_(), e.m_20189_())) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** One tick: the clock, block-entity tickers, then the entities; removed entities leave. */
    public void tick() {
        gameTime++;
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(tickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be != null) e.getValue().tick(this, e.getKey(), be.m_58900_(), be);
        }
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.isRemoved()) e.m_8119_();
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    /** The blocks (id, position, state) with their block entities' data, and the saved entities. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag blockList = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos pos = e.getKey();
            CompoundTag b = new CompoundTag();
            b.m_128359_("Name", BuiltInRegistries.f_256975_.m_7981_(e.getValue().m_60734_()).toString());
            b.m_128385_("Pos", new int[] {pos.m_123341_(), pos.m_123342_(), pos.m_123343_()});
            CompoundTag props = new CompoundTag();
            e.getValue().getValues().forEach((p, v) -> props.m_128359_(p.getName(), v.toString()));
            b.m_128365_("Properties", props);
            BlockEntity be = blockEntities.get(pos);
            if (be != null) {
                CompoundTag data = be.m_187482_();
                data.m_128359_("id", BuiltInRegistries.f_257049_.m_7981_(be.getType()).toString());
                b.m_128365_("BlockEntity", data);
            }
            blockList.add(b);
        }
        tag.m_128365_("Blocks", blockList);
        ListTag entityList = new ListTag();
        for (Entity e : entityList()) {
            if (e instanceof Player || !e.m_142391_()) continue;
            CompoundTag data = e.m_20240_(new CompoundTag());
            data.m_128359_("id", e.m_6095_().id().toString());
            entityList.add(data);
        }
        tag.m_128365_("Entities", entityList);
        return tag;
    }

    /** Restores what save wrote, through the block entity and entity types and their own load. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag tag) {
        ListTag blockList = tag.m_128437_("Blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag b = blockList.m_128728_(i);
            int[] xyz = b.m_128465_("Pos");
            BlockPos pos = new BlockPos(xyz[0], xyz[1], xyz[2]);
            BlockState state = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(b.m_128461_("Name"))).m_49966_();
            CompoundTag props = b.m_128469_("Properties");
            for (Property p : state.getValues().keySet()) {
                for (Object v : p.getPossibleValues()) {
                    if (v.toString().equals(props.m_128461_(p.getName()))) state = state.m_61124_(p, (Comparable) v);
                }
            }
            blocks.put(pos, state);
            if (b.m_128441_("BlockEntity")) {
                CompoundTag data = b.m_128469_("BlockEntity");
                BlockEntity be = BuiltInRegistries.f_257049_.m_7745_(new ResourceLocation(data.m_128461_("id"))).create(pos, state);
                be.m_142466_(data);
                addBlockEntity(be);
            }
        }
        ListTag entityList = tag.m_128437_("Entities", 10);
        for (int i = 0; i < entityList.size(); i++) {
            CompoundTag data = entityList.m_128728_(i);
            Entity e = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(data.m_128461_("id"))).m_20615_(this);
            if (e == null) continue;
            e.m_20258_(data);
            addEntity(e);
        }
    }
}
