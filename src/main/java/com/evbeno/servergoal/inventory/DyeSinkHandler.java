package com.evbeno.servergoal.inventory;

import com.evbeno.servergoal.block.EvbenoChargerBlockEntity;

import javax.annotation.Nonnull;

import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/**
 * 충전기에 ANY 면에서 들어오는 색염료 아이템을 받아 pending 에 누적.
 *
 * - insertItem: 색염료를 받아가되 슬롯 용량 무제한처럼 작동 (실제 슬롯은 없음, 모두 즉시 카운팅)
 * - extractItem: 아무것도 꺼내지 않음
 * - getSlots: 1 (가상 슬롯 하나)
 * - 색염료 이외 아이템은 거절
 */
public class DyeSinkHandler implements IItemHandler {

    private final EvbenoChargerBlockEntity be;

    public DyeSinkHandler(EvbenoChargerBlockEntity be) {
        this.be = be;
    }

    @Override
    public int getSlots() { return 1; }

    @Nonnull
    @Override
    public ItemStack getStackInSlot(int slot) {
        // Nothing is ever stored, so the slot always reads empty.
        return ItemStack.f_41583_;
    }

    @Nonnull
    @Override
    public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
        // Empty and non-dye stacks come back unchanged.
        if (stack.m_41619_() || !isDye(stack)) {
            return stack;
        }
        // Counting happens only for a real insert, never during simulation.
        if (!simulate && stack.m_41720_() instanceof DyeItem dye) {
            be.addPendingDye(dye.m_41089_().m_41060_(), stack.m_41613_());
        }
        // 우리는 아이템을 보관하지 않음. 전체를 비움.
        return ItemStack.f_41583_;
    }

    @Nonnull
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return ItemStack.f_41583_;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
        return isDye(stack);
    }

    private static boolean isDye(ItemStack stack) {
        return stack.m_41720_() instanceof DyeItem;
    }
}
