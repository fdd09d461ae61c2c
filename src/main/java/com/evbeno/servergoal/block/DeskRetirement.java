/*
 * Retires the collection desk once QuestEngine is enabled. A desk block is replaced and one desk's
 * worth of ingredients refunded, and sweep strips charger items from two player containers and
 * refunds one set per item removed. Both paths end with notice, which tells the player that orders
 * now go to the Adept at spawn. active() is the switch the desk block checks before retiring.
 */
package com.evbeno.servergoal.block;

import com.evbeno.servergoal.quest.QuestEngine;
import com.evbeno.servergoal.registry.ModItems;
import com.evbeno.servergoal.util.LegacyText;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class DeskRetirement {
    private DeskRetirement() {
    }

    /**
     * Refund for one desk; each stack count is multiplied by the number of desks retired.
     */
    private static final List<ItemStack> INGREDIENTS = List.of(
            new ItemStack(Items.f_42417_, 2),
            new ItemStack(Items.f_42774_, 1),
            new ItemStack(Items.f_42614_, 2),
            new ItemStack(Items.f_151049_, 1),
            new ItemStack(Items.f_42418_, 2),
            new ItemStack(Items.f_41913_, 1));

    public static boolean active() {
        return QuestEngine.enabled();
    }

    /**
     * Replaces the block at pos with flags 3 (neighbour update plus client sync), then refunds a
     * single desk.
     */
    public static void retireBlock(ServerLevel level, BlockPos pos, ServerPlayer player) {
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        refund(player, 1);
        notice(player);
    }

    /**
     * Example: 3 chargers in one container and 1 in the other give count 4 and a refund of 8, 4,
     * 8, 4, 8 and 4 items. With none found it returns before any refund or message.
     */
    public static void sweep(ServerPlayer player) {
        int count = take(player.m_150109_()) + take(player.m_36327_());
        if (count <= 0) {
            return;
        }
        refund(player, count);
        notice(player);
    }

    /**
     * Empties every slot holding the charger item, sums the removed stack sizes, and marks the
     * container changed only when something was removed.
     */
    private static int take(Container container) {
        int count = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_150930_(ModItems.EVBENO_CHARGER)) {
                count += stack.m_41613_();
                container.m_6836_(i, ItemStack.f_41583_);
            }
        }
        if (count > 0) {
            container.m_6596_();
        }
        return count;
    }

    /**
     * Splits each total into stacks no larger than the item's maximum stack size; for example a
     * count of 40 with a unit of 2 gives 80, inserted as 64 then 16.
     */
    private static void refund(ServerPlayer player, int count) {
        for (ItemStack ingredient : INGREDIENTS) {
            int left = ingredient.m_41613_() * count;
            while (left > 0) {
                int n = Math.min(left, ingredient.m_41741_());
                player.m_150109_().m_150079_(new ItemStack(ingredient.m_41720_(), n));
                left -= n;
            }
        }
    }

    /**
     * Two chat lines and a sound; the desk block also calls this when a non-creative player breaks
     * a desk.
     */
    public static void notice(ServerPlayer player) {
        player.m_213846_(LegacyText.info("&7Le &fcomptoir de collecte &7est retiré, ses ingrédients te sont rendus."));
        player.m_213846_(LegacyText.info(
                "&7Les commandes se livrent maintenant à l'&eAdepte du Papillon &7au spawn. Tape &e/objectif commande &7pour voir la tienne."));
        player.m_6330_(SoundEvents.f_11713_, SoundSource.NEUTRAL, 1.0f, 1.0f);
    }
}
