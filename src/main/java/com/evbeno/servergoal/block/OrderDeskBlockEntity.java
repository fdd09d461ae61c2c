/*
 * Server-side cache of what a desk displays: the current order's item id, progress, required
 * amount, order index, total and the season lock. serverTick calls refresh once every 20 ticks,
 * with desks staggered by position. refresh recomputes the values from GoalSavedData, OrderEngine
 * and SeasonClock and only on a change marks the entity dirty and pushes an update. The values
 * persist through the "Shown*" tags, reach clients through the update tag and packet, and the
 * getters derive the finished state and a fill ratio.
 */
package com.evbeno.servergoal.block;

import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.order.OrderEngine;
import com.evbeno.servergoal.registry.ModBlockEntities;
import com.evbeno.servergoal.season.SeasonClock;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class OrderDeskBlockEntity extends BlockEntity {
    private static final int REFRESH = 20;

    /**
     * Starts as empty and zero, so the first refresh that sees an order always detects a change.
     */
    private String itemId = "";
    private int progress;
    private int required;
    private int index;
    private int total;
    private boolean locked;

    public OrderDeskBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ORDER_DESK, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, OrderDeskBlockEntity be) {
        // Example: at game time 100 with a position value of 7, the sum 107 mod 20 is 7, so the
        // tick is skipped and the next run is at time 113. floorMod keeps the result non-negative
        // when the sum is negative.
        if (Math.floorMod(level.m_46467_() + pos.m_121878_(), REFRESH) != 0) {
            return;
        }
        if (DeskRetirement.active()) {
            return;
        }
        if (level instanceof ServerLevel serverLevel) {
            be.refresh(serverLevel);
        }
    }

    /**
     * Without an order the item is empty and the progress, required and index values are 0. An
     * item id is shown only when the requirement is an item, and progress is capped at required:
     * for example 70 of 64 shows as 64.
     */
    public void refresh(ServerLevel level) {
        GoalSavedData data = GoalSavedData.get(level.m_7654_());
        Order order = OrderEngine.current(data);
        String nItem = order != null && order.req != null && order.req.isItem() ? order.req.item : "";
        int nRequired = order != null ? OrderEngine.required(order) : 0;
        int nProgress = order != null ? Math.min(data.getOrderProgress(), nRequired) : 0;
        int nIndex = order != null ? data.getOrderIndex() : 0;
        int nTotal = OrderEngine.total();
        boolean nLocked = SeasonClock.locked(data);

        // Returning when nothing changed avoids marking the entity dirty and sending a block
        // update every second.
        if (nItem.equals(itemId) && nProgress == progress && nRequired == required && nIndex == index
                && nTotal == total && nLocked == locked) {
            return;
        }
        itemId = nItem;
        progress = nProgress;
        required = nRequired;
        index = nIndex;
        total = nTotal;
        locked = nLocked;
        m_6596_();
        // The same state is passed as old and new, so only the entity data changes.
        level.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // These keys must match the ones read in m_142466_.
        tag.m_128359_("ShownItem", itemId);
        tag.m_128405_("ShownProgress", progress);
        tag.m_128405_("ShownRequired", required);
        tag.m_128405_("ShownIndex", index);
        tag.m_128405_("ShownTotal", total);
        tag.m_128379_("ShownLocked", locked);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys read back as empty or zero, which is the same as a desk with no order.
        itemId = tag.m_128461_("ShownItem");
        progress = tag.m_128451_("ShownProgress");
        required = tag.m_128451_("ShownRequired");
        index = tag.m_128451_("ShownIndex");
        total = tag.m_128451_("ShownTotal");
        locked = tag.m_128471_("ShownLocked");
    }

    /**
     * The update tag is built by m_187482_ from the same saved fields.
     */
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public String shownItem() {
        return itemId;
    }

    public int shownProgress() {
        return progress;
    }

    public int shownRequired() {
        return required;
    }

    public int shownIndex() {
        return index;
    }

    public int shownTotal() {
        return total;
    }

    public boolean shownLocked() {
        return locked;
    }

    /**
     * Index 0 with a positive total counts as finished; refresh also sets index 0 when there is no
     * order.
     */
    public boolean shownFinished() {
        return index == 0 && total > 0;
    }

    /**
     * Example: progress 16 of 64 gives 0.25. A required value of 0 gives 0, and a finished desk
     * gives 1 whatever its progress.
     */
    public float shownRatio() {
        if (shownFinished()) {
            return 1f;
        }
        return required > 0 ? Math.min(1f, (float) progress / required) : 0f;
    }
}
