// Stand-in for Minecraft's Player: profile, inventory, ender chest, open menu and messages.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The inventory menu has no slots and shift-click moves nothing, unlike Minecraft's InventoryMenu.
 */
public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((t, l) -> null,
            net.minecraft.world.entity.MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("player");

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    public final AbstractContainerMenu inventoryMenu;
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        this.uuid = profile.getId();
        this.inventoryMenu = new AbstractContainerMenu(null, 0) {
            @Override
            public boolean m_6875_(Player player) {
                return true;
            }

            @Override
            public ItemStack m_7648_(Player player, int index) {
                return ItemStack.f_41583_;
            }
        };
        this.f_36096_ = inventoryMenu;
    }

    /** getGameProfile. */
    public GameProfile m_36316_() {
        return profile;
    }

    /** getInventory. */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getEnderChestInventory. */
    public PlayerEnderChestContainer m_36327_() {
        return enderChest;
    }

    /** drop: throws the stack on the ground at the player's feet. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // The copy spawns at the feet with no motion or pickup delay, whereas Minecraft throws it
        // from just below the eyes with a 40-tick pickup delay.
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack.m_41777_());
        stack.m_41764_(0);
        m_9236_().addEntity(e);
        return e;
    }

    /** displayClientMessage. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** openMenu: nothing opens unless the player is on a server. */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** closeContainer. */
    public void m_6915_() {
        f_36096_ = inventoryMenu;
    }

    /** playNotifySound: sounds print nothing. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** isCreative. */
    public abstract boolean m_7500_();
}
