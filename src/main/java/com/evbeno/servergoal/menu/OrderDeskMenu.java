package com.evbeno.servergoal.menu;

import com.evbeno.servergoal.registry.ModMenus;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Conteneur minimal du comptoir de commande, sans inventaires (au-dela du
 * slot "showcase").
 */
public class OrderDeskMenu extends AbstractContainerMenu {

    // Position du slot "showcase" dans le menu.
    public static final int SHOWCASE_X = 13;
    public static final int SHOWCASE_Y = 85;

    /**
     * Single-slot container whose index 0 backs the showcase slot added in the constructor.
     */
    private final SimpleContainer showcase = new SimpleContainer(1);

    /** Constructeur client. */
    public OrderDeskMenu(int containerId, Inventory playerInv) {
        // The client side builds the same single slot as the server, so slot indices match on both
        // sides.
        this(containerId, playerInv, ContainerLevelAccess.f_39287_);
    }

    /** Constructeur serveur. */
    public OrderDeskMenu(int containerId, Inventory playerInv, ContainerLevelAccess access) {
        super(ModMenus.ORDER_DESK, containerId);
        // Lecture seule : visible seulement s'il contient un item.
        this.m_38897_(new Slot(showcase, 0, SHOWCASE_X, SHOWCASE_Y) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
            @Override public boolean m_8010_(Player player) { return false; }
            @Override public boolean m_6659_() { return !m_7993_().m_41619_(); }
        });
    }

    /** Met a jour le contenu affiche. */
    public void setShowcase(ItemStack stack) {
        // Slot 0 is the only slot, and stack replaces whatever it held.
        showcase.m_6836_(0, stack);
        this.m_38946_();
    }

    /** Aucun transfert rapide (shift-clic). */
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Toujours valide.
        return true;
    }
}
