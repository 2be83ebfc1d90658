/*
 * Draws Aria and every ChildGrowthStage, for both girl and boy, through renderers built by
 * EntityRenderers.createEntityRenderers. A lambda buffer records each texture and pose matrix the
 * renderer draws with. The checks cover the texture path, the stage scale on the pose diagonal and
 * where the cradle pose moves a point. JUnit makes a new instance per test method, so the fields
 * start empty and a fresh world comes from the player initializer.
 */
package com.daltemex;

import static org.junit.jupiter.api.Assertions.*;

import com.daltemex.entity.ChildNPCEntity;
import com.daltemex.entity.ModEntities;
import com.daltemex.marriage.ChildGrowthStage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

class RenderersTest {
    /**
     * The field initializer itself resets the world, so each test instance starts with no
     * entities.
     */
    private final ServerPlayer player = TestHost.freshWorld(0, 0);
    private final Map<EntityType<?>, EntityRenderer<?>> renderers =
            EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
    private final List<String> textures = new ArrayList<>();
    private final List<Matrix4f> poses = new ArrayList<>();

    /**
     * The raw cast is needed because the map holds wildcard renderer types. A stack depth of 1
     * after rendering means the renderer popped every pose it pushed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render(Entity entity) {
        PoseStack stack = new PoseStack();
        ((EntityRenderer) renderers.get(entity.m_6095_())).m_7392_(entity, 0f, 0f, stack,
                (texture, pose) -> { textures.add(texture.toString()); poses.add(pose); }, 0);
        assertEquals(1, stack.depth());
    }

    /**
     * Sets GrowthStage, IsGirl and InCradle by saving the child to a tag, editing it and loading
     * it back, so the entity's own load code applies them.
     */
    private ChildNPCEntity child(ChildGrowthStage stage, boolean girl, boolean inCradle) {
        ChildNPCEntity child = ModEntities.CHILD_NPC.get().m_20615_(TestHost.level());
        CompoundTag tag = child.saveWithoutId(new CompoundTag());
        tag.m_128359_("GrowthStage", stage.name());
        tag.m_128379_("IsGirl", girl);
        tag.m_128379_("InCradle", inCradle);
        child.load(tag);
        return child;
    }

    @Test
    void ariaAndChildrenAreDrawnWithTheirTexturesScalesAndCradlePose() {
        render(TestHost.spawnAria(player));
        assertEquals("daltemex:textures/entity/aria.png", textures.get(0));

        // Rows follow the stage ordinal, columns boy then girl. The baby stage uses one texture
        // for both.
        String[][] expected = {{"baby_npc", "baby_npc"}, {"child_boy", "child_girl"}, {"teen_boy", "teen_girl"}, {"adult_boy", "adult_girl"}};
        for (ChildGrowthStage stage : ChildGrowthStage.values()) {
            for (int girl = 0; girl < 2; girl++) {
                textures.clear();
                poses.clear();
                render(child(stage, girl == 1, false));
                assertEquals("daltemex:textures/entity/child/" + expected[stage.ordinal()][girl] + ".png", textures.get(0));
                // The first recorded pose must carry the stage's scale on both m00 and m11.
                assertEquals(stage.scale, poses.get(0).m00(), 1e-6);
                assertEquals(stage.scale, poses.get(0).m11(), 1e-6);
            }
        }

        poses.clear();
        render(child(ChildGrowthStage.BABY, false, true));
        // In the cradle, point 0, 1, 0 is drawn at x -0.4 and y 0.2, not straight up, so the
        // cradle pose changes more than the scale.
        Vector3f head = poses.get(0).transformPosition(new Vector3f(0, 1, 0));
        assertEquals(-0.4f, head.x, 1e-5);
        assertEquals(0.2f, head.y, 1e-5);
    }
}
