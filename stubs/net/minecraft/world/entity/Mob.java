// Stand-in for Minecraft's Mob: goals, look control, persistence and player interaction.
package net.minecraft.world.entity;

import java.util.Random;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Any mob may be leashed here, unlike Minecraft, which refuses a mob already leashed or a hostile
 * one.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    private final LookControl lookControl;
    private final Random random = new Random();
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        lookControl = new LookControl(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes. */
    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.FOLLOW_RANGE, 16.0);
    }

    /** registerGoals. */
    protected void m_8099_() {
    }

    /** setPersistenceRequired. */
    public void m_21530_() {
        persistenceRequired = true;
    }

    /** getLookControl. */
    public LookControl m_21563_() {
        return lookControl;
    }

    public Random getRandom() {
        return random;
    }

    /** A player right-clicks the mob. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return m_6071_(player, hand);
    }

    /** mobInteract. */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** canBeLeashed. */
    public boolean m_6573_(Player player) {
        return true;
    }

    /** removeWhenFarAway. */
    public boolean m_6785_(double distance) {
        // Returns false once persistence is required; Minecraft returns true here and checks
        // persistence elsewhere.
        return !persistenceRequired;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            f_21345_.tick();
            lookControl.tick();
        }
    }
}
