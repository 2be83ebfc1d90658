/*
 * Draws a child NPC as a humanoid with an armor layer, picking its texture from the entity's
 * growth stage and gender, shrinking the model by the stage's scale factor, and laying it on its
 * side while it is in a cradle. The texture and scale hooks both read getCurrentStage on every
 * call. Neither hook stores anything between calls. A null stage is treated as a baby for the
 * texture and as a 0.4 scale for size.
 */
package com.daltemex.entity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.daltemex.entity.ChildNPCEntity;
import com.daltemex.marriage.ChildGrowthStage;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

public class ChildNPCRenderer
        extends HumanoidMobRenderer<ChildNPCEntity, HumanoidModel<ChildNPCEntity>> {

    // Farklı yaş grupları için farklı textureler
    private static final ResourceLocation TEXTURE_BABY       = new ResourceLocation("daltemex","textures/entity/child/baby_npc.png");
    private static final ResourceLocation TEXTURE_CHILD_BOY  = new ResourceLocation("daltemex","textures/entity/child/child_boy.png");
    private static final ResourceLocation TEXTURE_CHILD_GIRL = new ResourceLocation("daltemex","textures/entity/child/child_girl.png");
    private static final ResourceLocation TEXTURE_TEEN_BOY   = new ResourceLocation("daltemex","textures/entity/child/teen_boy.png");
    private static final ResourceLocation TEXTURE_TEEN_GIRL  = new ResourceLocation("daltemex","textures/entity/child/teen_girl.png");
    private static final ResourceLocation TEXTURE_ADULT_BOY  = new ResourceLocation("daltemex","textures/entity/child/adult_boy.png");
    private static final ResourceLocation TEXTURE_ADULT_GIRL = new ResourceLocation("daltemex","textures/entity/child/adult_girl.png");

    public ChildNPCRenderer(EntityRendererProvider.Context ctx) {
        // 0.3 is the shadow radius, smaller than the 0.5 DalteMexRenderer uses; the body model
        // comes from the same layer as the armor layer's first model.
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_)), 0.3f);
        // The armor layer is built from two models taken from two different layers, plus a value
        // from the context, so worn armor is drawn over the child's body.
        this.m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_)),
                ctx.m_266367_()
        ));
    }

    @Override
    public ResourceLocation m_5478_(ChildNPCEntity entity) {
        ChildGrowthStage stage = entity.getCurrentStage();
        boolean isGirl = entity.isGirl();

        // Without a stage the baby texture is used, matching the 0.4 fallback scale below; a
        // switch on a null enum would throw a NullPointerException.
        if (stage == null) return TEXTURE_BABY;
        // Babies share one texture for both genders, and later stages pick the girl or boy file,
        // e.g. TEEN with isGirl true gives teen_girl.png. The switch expression has no default, so
        // a new stage constant needs its own case here before this compiles.
        return switch (stage) {
            case BABY  -> TEXTURE_BABY;
            case CHILD -> isGirl ? TEXTURE_CHILD_GIRL : TEXTURE_CHILD_BOY;
            case TEEN  -> isGirl ? TEXTURE_TEEN_GIRL  : TEXTURE_TEEN_BOY;
            case ADULT -> isGirl ? TEXTURE_ADULT_GIRL : TEXTURE_ADULT_BOY;
        };
    }

    @Override
    protected void m_7546_(ChildNPCEntity entity, PoseStack poseStack, float partialTick) {
        // ChildGrowthStage'ten scale al
        ChildGrowthStage stage = entity.getCurrentStage();
        // Scaling by s on all three axes keeps the model's proportions, e.g. 0.4 draws it at
        // two-fifths of full size.
        float s = stage != null ? stage.scale : 0.4f;
        poseStack.m_85841_(s, s, s);
    }

    @Override
    public void m_7392_(ChildNPCEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Beşikte bebek yatar şeklinde render et
        if (entity.isInCradle()) {
            // The calls before and after the super call bracket the 0.2 lift and the 90-degree
            // turn, so they affect only this cradled child and do not carry into later rendering.
            poseStack.m_85836_();
            poseStack.m_85837_(0.0, 0.2, 0.0);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(90f));
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            poseStack.m_85849_();
        } else {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        }
    }
}
