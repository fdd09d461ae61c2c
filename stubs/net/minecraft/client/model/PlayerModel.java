// Stand-in for Minecraft's PlayerModel: the humanoid model plus the outer skin layers.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103374_; // leftSleeve
    public final ModelPart f_103375_; // rightSleeve
    public final ModelPart f_103376_; // leftPants
    public final ModelPart f_103377_; // rightPants
    public final ModelPart f_103378_; // jacket
    /** The slim flag only changes the arm pivots, which come baked in the root. */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        f_103378_ = root.m_171324_("jacket");
    }

    @Override
    protected Iterable<ModelPart> parts() {
        return List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_,
                f_103374_, f_103375_, f_103376_, f_103377_, f_103378_);
    }
}
