/*
 * The collection desk block: it faces a horizontal direction, has a fixed three-part shape, and
 * owns an OrderDeskBlockEntity. While DeskRetirement.active() is false, placing or using the block
 * records its dimension and position as the desk in GoalSavedData. Using it also opens the order
 * menu, sends the order snapshot, plays ambience and refreshes the block entity, and a server-side
 * ticker keeps that entity's shown values current. Once retirement is active, placement and use
 * hand the block to DeskRetirement instead.
 */
package com.evbeno.servergoal.block;

import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.effect.OrderEffects;
import com.evbeno.servergoal.menu.OrderDeskMenu;
import com.evbeno.servergoal.net.OrderNetwork;
import com.evbeno.servergoal.registry.ModBlockEntities;
import com.evbeno.servergoal.util.LegacyText;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class EvbenoChargerBlock extends Block implements EntityBlock {
    /**
     * Union of three boxes in pixel units: a full 3-pixel base slab, a body inset by 1 pixel on
     * each side from height 3 to 13, and a full 3-pixel top slab; the same shape is returned for
     * every state.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(0.0, 0.0, 0.0, 16.0, 3.0, 16.0),
            Block.m_49796_(1.0, 3.0, 1.0, 15.0, 13.0, 15.0),
            Block.m_49796_(0.0, 13.0, 0.0, 16.0, 16.0, 16.0));

    /**
     * Shared horizontal facing property; the constructor makes NORTH the default.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public EvbenoChargerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    /**
     * FACING comes from the placement context's direction passed through m_122424_.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    /**
     * Rotation and mirroring only remap FACING, so a transformed desk keeps its facing relative to
     * the transform.
     */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    /**
     * Server only. When retirement is active, a player placer gets the block retired with a
     * refund, while any other placer has it removed through m_7471_ without one. The return keeps
     * setDesk from recording a desk that no longer exists.
     */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (level instanceof ServerLevel serverLevel) {
            if (DeskRetirement.active()) {
                if (placer instanceof ServerPlayer retireFor) {
                    DeskRetirement.retireBlock(serverLevel, pos, retireFor);
                } else {
                    serverLevel.m_7471_(pos, false);
                }
                return;
            }
            GoalSavedData.get(serverLevel.m_7654_()).setDesk(serverLevel.m_46472_(), pos);
        }
    }

    /**
     * Only a notice here: breaking gives no refund, and creative players get no message.
     */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        super.m_5707_(level, pos, state, player);
        if (player instanceof ServerPlayer sp && DeskRetirement.active() && !sp.m_7500_()) {
            DeskRetirement.notice(sp);
        }
    }

    /**
     * The mod's two lines come before whatever the superclass adds.
     */
    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(LegacyText.parse("&7Le comptoir de la &eGrande Collecte&7."));
        tooltip.add(LegacyText.parse("&7Clic droit : voir la commande en cours et livrer."));
        super.m_5871_(stack, level, tooltip, flag);
    }

    /**
     * Retirement is checked first, so an active retirement turns a click on an old desk into its
     * removal and refund instead of opening the menu.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp && level instanceof ServerLevel serverLevel && DeskRetirement.active()) {
            DeskRetirement.retireBlock(serverLevel, pos, sp);
            return InteractionResult.SUCCESS;
        }
        if (!level.f_46443_ && player instanceof ServerPlayer sp && level instanceof ServerLevel serverLevel) {
            // Each use re-records this position as the desk, so the last desk clicked is the one
            // stored.
            GoalSavedData.get(serverLevel.m_7654_()).setDesk(serverLevel.m_46472_(), pos);
            sp.m_5893_(provider());
            // Pousse l'etat courant des que le menu s'ouvre
            OrderNetwork.sendSnapshot(sp);
            // Effets d'ambiance au clic
            OrderEffects.deskAmbient(serverLevel, pos);
            // The pattern match skips the refresh if the entity at pos is missing or of another
            // type.
            if (serverLevel.m_7702_(pos) instanceof OrderDeskBlockEntity desk) {
                desk.refresh(serverLevel);
            }
        }
        // The result depends only on which side the call runs on.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Every desk state gets its own OrderDeskBlockEntity.
     */
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new OrderDeskBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for other entity types, so ticks run only server side; that
        // type check makes the cast in the lambda hold.
        if (level.f_46443_ || type != ModBlockEntities.ORDER_DESK) {
            return null;
        }
        return (lvl, pos, st, be) -> OrderDeskBlockEntity.serverTick(lvl, pos, st, (OrderDeskBlockEntity) be);
    }

    /**
     * A new menu is built on each open and given ContainerLevelAccess.f_39287_; the title is a
     * translation key.
     */
    private static MenuProvider provider() {
        return new SimpleMenuProvider((id, inv, p) -> new OrderDeskMenu(id, inv, ContainerLevelAccess.f_39287_),
                Component.m_237115_("container.servergoal.order_desk"));
    }
}
