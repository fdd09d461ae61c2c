/*
 * Turns Forge Energy pushed in by other blocks, and dye items inserted through DyeSinkHandler,
 * into points credited to the owner through GoalSavedData and GenerationRateTracker. The two
 * handlers call back into addReceivedFe and addPendingDye. Each tickServer call converts whole
 * multiples of fePerPoint at once and flushes the dye counts every bundleIntervalTicks calls. Dye
 * points come from computeBundlePoints, which splits per-colour counts into layered bundles of
 * distinct colours. Pending FE, dye counts, the tick counter and the owner are written to NBT so
 * progress survives reloads.
 */
package com.evbeno.servergoal.block;

import com.evbeno.servergoal.config.ServerGoalConfig;
import com.evbeno.servergoal.data.GenerationRateTracker;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.energy.ChargerEnergyStorage;
import com.evbeno.servergoal.inventory.DyeSinkHandler;
import com.evbeno.servergoal.registry.ModBlockEntities;

import java.util.Arrays;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

/**
 * 리크래프트 충전기의 실제 기능을 담는 블록 엔티티.
 *
 * - Forge Energy 캐패시티: 외부 기계가 FE 를 push 할 수 있음. 충전기가 FE 를 *pull* 하진 않음.
 * - 색염료 싱크: 16가지 색에 대한 pending 카운터. 설정된 간격마다 번들 규칙에 따라 포인트 계산.
 */
public class EvbenoChargerBlockEntity extends BlockEntity {

    /**
     * pendingDyes is indexed by this many colour ids, and loading rejects stored arrays of any
     * other length.
     */
    private static final int DYE_COLORS = 16;

    /** FE 수신 버퍼 — 내부엔 원본 값 보관, 포인트 계산 시 fePerPoint 반영. */
    private final ChargerEnergyStorage energy = new ChargerEnergyStorage(this);
    /**
     * Not final, so reviveCaps can replace it after invalidateCaps has invalidated it.
     */
    private LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    /** 내부 저장용(누적 FE). 포인트로 전환되기 전까지 축적 */
    private long pendingFe = 0L;

    /** 색염료 싱크 핸들러 */
    private final DyeSinkHandler dyeSink = new DyeSinkHandler(this);
    private LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> dyeSink);

    /** accumulator of pending dyes per color (0~15). saved on NBT */
    private long[] pendingDyes = new long[DYE_COLORS];

    /** ticks since last bundle evaluation */
    private int bundleTick = 0;

    /**
     * Stays null until setOwner or a load with an Owner key, and award passes it on unchanged even
     * when null.
     */
    @Nullable private UUID owner;
    @Nullable private String ownerName;

    public EvbenoChargerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.EVBENO_CHARGER.get(), pos, state);
    }

    /* ---------- owner setters/getters ---------- */

    public void setOwner(UUID id, @Nullable String name) {
        this.owner = id;
        this.ownerName = name;
        m_6596_();
    }

    @Nullable public UUID getOwner() { return owner; }
    @Nullable public String getOwnerName() { return ownerName; }

    /** 현재까지 pending FE 원본값 (포인트 변환 전). */
    public long getPendingFe() { return pendingFe; }

    /** FE 스토리지 콜백에서 호출. */
    public void addReceivedFe(int amount) {
        // Only accumulates; conversion happens in tickServer, and unlike addPendingDye this does
        // not call m_6596_.
        pendingFe += amount;
    }

    /** 싱크 콜백에서 호출. */
    public void addPendingDye(int colorId, int count) {
        // Out-of-range colour ids and non-positive counts are dropped silently, so a bad id never
        // indexes outside the array.
        if (colorId < 0 || colorId >= pendingDyes.length || count <= 0) return;
        pendingDyes[colorId] += count;
        m_6596_();
    }

    public long getPendingDyeTotal() {
        long t = 0;
        for (long v : pendingDyes) t += v;
        return t;
    }

    public int getPendingDistinctColors() {
        int n = 0;
        for (long v : pendingDyes) if (v > 0) n++;
        return n;
    }

    /* ---------- tick / settlement ---------- */

    public void tickServer() {
        // Nothing is settled while there is no level or no server, so pending values simply wait.
        if (f_58857_ == null) return;
        MinecraftServer server = f_58857_.m_7654_();
        if (server == null) return;
        ServerGoalConfig cfg = ServerGoalConfig.get();

        /* FE → 포인트 전환
         * 축적된 FE 를 fePerPoint 로 나눠 즉시 포인트로 attribute. 나머지는 버퍼에 carry-over. */
        if (cfg.acceptFe && pendingFe > 0) {
            // Clamped to at least 1 so a zero or negative config value cannot divide by zero; with
            // 2500 FE and 1000 per point, 2 points are awarded and 500 FE carries over.
            long fpp = Math.max(1L, cfg.fePerPoint);
            long points = pendingFe / fpp;
            if (points > 0) {
                pendingFe -= points * fpp;
                award(server, points);
            }
        }

        /* 색염료 번들 정산 */
        int interval = Math.max(1, cfg.bundleIntervalTicks);
        // With an interval of 20, the flush happens on the 20th call and the counter restarts; a
        // configured 0 is clamped to 1, so every call flushes.
        if (++bundleTick >= interval) {
            bundleTick = 0;
            flushDyes(server, cfg);
        }
    }

    private void flushDyes(MinecraftServer server, ServerGoalConfig cfg) {
        // Points must be computed before the fill below clears the array that computeBundlePoints
        // reads; when nothing is pending it returns without resetting or marking.
        long points = computeBundlePoints(pendingDyes, cfg);
        long sum = getPendingDyeTotal();
        if (sum <= 0) return;
        java.util.Arrays.fill(pendingDyes, 0L);
        if (points > 0) {
            award(server, points);
        }
        m_6596_();
    }

    private void award(MinecraftServer server, long points) {
        GoalSavedData data = GoalSavedData.get(server);
        // The contribution and the rate record both use the same owner, which may be null if no
        // owner was ever set.
        data.contribute(owner, ownerName, points);
        GenerationRateTracker.record(owner, points);
        m_6596_();
    }

    /** 색별 카운트를 서로 다른 색 묶음(번들)으로 나눠 지급될 포인트를 계산한다. */
    static long computeBundlePoints(long[] counts, ServerGoalConfig cfg) {
        // Nonzero counts are sorted ascending, and each step between successive values forms
        // passes whose bundles hold every colour still remaining; for counts 5, 2, 2 the sorted
        // array is 2, 2, 5, giving 2 passes of a 3-colour bundle, 0 passes for the duplicate 2,
        // then 3 passes of a 1-colour bundle.
        long[] nz = new long[counts.length];
        int m = 0;
        for (long c : counts) if (c > 0) nz[m++] = c;
        if (m == 0) return 0;
        long[] a = Arrays.copyOf(nz, m);
        Arrays.sort(a);
        long total = 0;
        long prev = 0;
        for (int i = 0; i < m; i++) {
            long passes = a[i] - prev;
            if (passes > 0) {
                int distinctInBundle = m - i;
                long pointsPerPass = cfg.bundlePointValue(distinctInBundle);
                total = satAdd(total, satMul(passes, pointsPerPass));
            }
            prev = a[i];
        }
        return total;
    }

    /** saturating add for longs. */
    private static long satAdd(long a, long b) {
        long r = a + b;
        // Overflow shows when the result's sign differs from both operands; positive overflow
        // saturates to Long.MAX_VALUE, and any negative outcome is clamped to 0.
        if (((a ^ r) & (b ^ r)) < 0) return b > 0 ? Long.MAX_VALUE : 0;
        return r < 0 ? 0 : r;
    }

    /** saturating mul for longs. */
    private static long satMul(long a, long b) {
        if (a == 0 || b == 0) return 0;
        long r = a * b;
        // A product that wrapped fails the division check, and a negative product also saturates
        // to Long.MAX_VALUE.
        if (r / a != b || r < 0) return Long.MAX_VALUE;
        return r;
    }

    /* ---------- capability ---------- */

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap,
                                             @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCap.cast();
        // The item handler is always exposed, but energy only while acceptFe is enabled in the
        // config.
        if (cap == ForgeCapabilities.ENERGY && ServerGoalConfig.get().acceptFe) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
        itemCap.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // New optionals are built because invalidated ones stay invalid.
        energyCap = LazyOptional.of(() -> energy);
        itemCap = LazyOptional.of(() -> dyeSink);
    }

    /* ---------- NBT ---------- */

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_("PendingFe", pendingFe);
        tag.m_128388_("PendingDyes", pendingDyes);
        tag.m_128405_("BundleTick", bundleTick);
        if (owner != null) {
            tag.m_128362_("Owner", owner);
            // The name is written only when an owner exists, so a name without an owner is never
            // saved.
            if (ownerName != null) tag.m_128359_("OwnerName", ownerName);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        pendingFe = tag.m_128454_("PendingFe");
        long[] arr = tag.m_128467_("PendingDyes");
        // Any stored array that is not exactly 16 long is replaced with zeros, so later indexing
        // by colour id never goes out of bounds.
        if (arr.length == DYE_COLORS) pendingDyes = arr;
        else pendingDyes = new long[DYE_COLORS];
        bundleTick = tag.m_128451_("BundleTick");
        // Owner fields are overwritten only when their keys are present; otherwise the current
        // values stay.
        if (tag.m_128403_("Owner")) owner = tag.m_128342_("Owner");
        if (tag.m_128441_("OwnerName")) ownerName = tag.m_128461_("OwnerName");
    }

    /* ---------- helpers ---------- */

    public static String colorName(int id) {
        DyeColor c = DyeColor.m_41053_(id);
        // Returns "?" when the id lookup yields no colour.
        return c != null ? c.m_41065_() : "?";
    }
}
