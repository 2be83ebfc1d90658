/*
 * Builds a humanoid model from a baked layer in the renderer context and passes it to the mob
 * renderer with a 0.5 shadow radius for DalteMexEntity.
 */
package com.daltemex.entity.renderer;

import com.daltemex.entity.DalteMexEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Every DalteMexEntity gets one fixed texture whatever its state. Unlike ChildNPCRenderer, no
 * armor layer is added.
 */
public class DalteMexRenderer extends MobRenderer<DalteMexEntity, HumanoidModel<DalteMexEntity>> {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("daltemex", "textures/entity/aria.png");
    
    public DalteMexRenderer(EntityRendererProvider.Context context) {
        // This model layer differs from the one ChildNPCRenderer uses, so the two NPC types are
        // drawn from different baked model definitions.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171166_)), 0.5f);
    }
    
    @Override
    public ResourceLocation m_5478_(DalteMexEntity entity) {
        return TEXTURE;
    }
}
