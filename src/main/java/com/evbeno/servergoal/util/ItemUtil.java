package com.evbeno.servergoal.util;

import com.evbeno.servergoal.ServerGoal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers autour des ItemStack : remise en main, conversion SNBT et
 * reconstruction depuis le SNBT.
 */
public final class ItemUtil {

    private ItemUtil() {
    }

    /**
     * Donne un item à un joueur : dans l'inventaire s'il reste de la place,
     * sinon droppé à ses pieds.
     */
    public static void give(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        boolean added = player.m_150109_().m_36054_(stack);
        // The drop also runs when the call reports success but the stack is not empty, so a partly
        // inserted stack still hands over its remainder.
        if (!added || !stack.m_41619_()) {
            player.m_36176_(stack, false);
        }
    }

    /** Sérialise un ItemStack en chaîne SNBT (NBT compris). */
    public static String toSnbt(ItemStack stack) {
        if (stack.m_41619_()) {
            return "";
        }
        CompoundTag tag = stack.m_41739_(new CompoundTag());
        return tag.toString();
    }

    /**
     * Reconstruit un ItemStack depuis une chaîne SNBT. Accepte aussi une clé
     * "count" à la place de "Count". Renvoie un stack vide si la chaîne est
     * vide ou invalide.
     */
    public static ItemStack fromSnbt(String snbt) {
        if (snbt == null || snbt.isBlank()) {
            return ItemStack.f_41583_;
        }
        try {
            CompoundTag tag = TagParser.m_129359_(snbt);
            // An existing "Count" always wins over "count". The value is cut to a byte, so a count
            // of 300 becomes 44.
            if (!tag.m_128441_("Count") && tag.m_128441_("count")) {
                tag.m_128344_("Count", (byte) tag.m_128451_("count"));
            }
            return ItemStack.m_41712_(tag);
        } catch (Exception e) {
            ServerGoal.LOGGER.warn("[ServerGoal] Item invalide dans un palier : {}", snbt);
            return ItemStack.f_41583_;
        }
    }
}
