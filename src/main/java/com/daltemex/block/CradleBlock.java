/*
 * Defines a cradle block with a horizontal facing that, when used, reports on a baby or the
 * youngest descendant in the user's family tree. On use it fetches the player's FamilyTree from
 * FamilyEventHandler and picks a member with findBabyForCradle at the current game time. It then
 * sends a message chosen by that member's ChildGrowthStage: BABY with the member's condition,
 * CHILD, or any later stage. FACING is added to the state definition, given NORTH as the default
 * and set from the placement context when placed.
 */
package com.daltemex.block;

import com.daltemex.event.FamilyEventHandler;
import com.daltemex.marriage.ChildGrowthStage;
import com.daltemex.marriage.FamilyMember;
import com.daltemex.marriage.FamilyTree;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public class CradleBlock extends HorizontalDirectionalBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public CradleBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(1.5f)
                .m_60918_(SoundType.f_56736_)
                .m_60955_());
        // FACING has to be part of the state definition built in m_7926_ before the default state
        // can carry a value for it.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    /** Sağ tıklanınca bebek durumu gösterilir */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                      Player player, InteractionHand hand, BlockHitResult hit) {
        // When f_46443_ is set, SUCCESS is returned before any family lookup, so the tree is read
        // and messages are sent only on the other path.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (player instanceof ServerPlayer serverPlayer) {
            FamilyTree tree = FamilyEventHandler.getFamilyTree(serverPlayer.m_20148_());
            long gameTime = level.m_46467_();

            // Bebeği bul
            FamilyMember baby = findBabyForCradle(tree, gameTime);
            if (baby == null) {
                serverPlayer.m_213846_(Component.m_237113_("§7🛏 Beşik boş..."));
            } else {
                // findBabyForCradle returns a BABY first whenever one exists, so the BABY branch
                // covers that member. The other two branches apply to the youngest member, who at
                // this same gameTime is not BABY.
                ChildGrowthStage stage = baby.getGrowthStage(gameTime);
                switch (stage) {
                    case BABY -> serverPlayer.m_213846_(
                            Component.m_237113_("§a👶 " + baby.getName() + " beşikte uyuyor... ♥ §7(" +
                                    baby.getCondition().displayName + ")"));
                    case CHILD -> serverPlayer.m_213846_(
                            Component.m_237113_("§e🧒 " + baby.getName() + " artık biraz büyüdü, beşiğe sığmıyor!"));
                    default -> serverPlayer.m_213846_(
                            Component.m_237113_("§7" + baby.getName() + " büyüdü, artık beşiğe ihtiyacı yok."));
                }
            }
            // CONSUME is returned whether or not a member was found; PASS is returned only when
            // the user is not a ServerPlayer.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /**
     * Returns the first descendant in BABY stage, in getAllDescendants order, so with several
     * babies only one is reported. With no baby it returns the youngest member, who has outgrown
     * the cradle; null only when the tree is empty.
     */
    private FamilyMember findBabyForCradle(FamilyTree tree, long gameTime) {
        FamilyMember youngest = null;
        for (FamilyMember m : tree.getAllDescendants()) {
            ChildGrowthStage stage = m.getGrowthStage(gameTime);
            if (stage == ChildGrowthStage.BABY) return m;
            // A later birthTime means a younger member, so with members born at 100 and 500 the
            // loop keeps 500; on a tie the strict comparison keeps the earlier one in iteration
            // order.
            if (youngest == null || m.getBirthTime() > youngest.getBirthTime()) youngest = m;
        }
        return youngest;
    }
}
