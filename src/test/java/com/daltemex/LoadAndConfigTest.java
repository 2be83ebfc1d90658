/*
 * Checks what loading the mod registers (entity types and their default attributes, the ring item,
 * the cradle block and its item, the creative tab and the command names) and that config file
 * values reach GroqApiClient. The values must arrive both at load and on every
 * LOADER.reloadConfigs. The second test changes the shared config and restores it in a finally
 * block, so tests run after it still talk to the service at TestHost.GROQ.url().
 */
package com.daltemex;

import static org.junit.jupiter.api.Assertions.*;

import com.daltemex.api.GroqApiClient;
import com.daltemex.block.ModBlocks;
import com.daltemex.entity.ModEntities;
import com.daltemex.item.ModCreativeTabs;
import com.daltemex.item.ModItems;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

class LoadAndConfigTest {

    @Test
    void loadRegistersEntitiesItemsBlockTabAndCommands() {
        // Calling level() first runs TestHost's static initializer, which loads the mod before any
        // registry lookup.
        TestHost.level();
        assertEquals(new ResourceLocation("daltemex", "reactive_npc"), ForgeRegistries.ENTITY_TYPES.getKey(ModEntities.REACTIVE_NPC.get()));
        assertEquals(new ResourceLocation("daltemex", "child_npc"), ForgeRegistries.ENTITY_TYPES.getKey(ModEntities.CHILD_NPC.get()));
        // Default attribute suppliers for both entity types. The expected bases are 20 and 4 for
        // Aria, and 10 and 16 for the child.
        AttributeSupplier aria = DefaultAttributes.getSupplier(ModEntities.REACTIVE_NPC.get());
        AttributeSupplier child = DefaultAttributes.getSupplier(ModEntities.CHILD_NPC.get());
        assertEquals(20.0, aria.getBaseValue(Attributes.f_22276_));
        assertEquals(4.0, aria.getBaseValue(Attributes.f_22281_));
        assertEquals(10.0, child.getBaseValue(Attributes.f_22276_));
        assertEquals(16.0, child.getBaseValue(Attributes.f_22277_));

        assertSame(ModItems.ENGAGEMENT_RING.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("daltemex", "engagement_ring")));
        // The ring must not stack.
        assertEquals(1, ModItems.ENGAGEMENT_RING.get().getMaxStackSize());
        assertSame(ModBlocks.CRADLE.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("daltemex", "cradle")));
        assertSame(ModBlocks.CRADLE_ITEM.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("daltemex", "cradle")));
        // The cradle item's key is in the block.* form, not item.*.
        assertEquals("block.daltemex.cradle", ModBlocks.CRADLE_ITEM.get().m_5524_());

        var tab = ModCreativeTabs.REACTIVE_NPC_TAB.get();
        assertEquals("DalteMex", tab.getDisplayName().getString());
        assertTrue(tab.getIconItem().m_150930_(ModItems.ENGAGEMENT_RING.get()));
        List<ItemStack> shown = tab.getDisplayItems();
        // Exactly two display entries, in order: the ring, then the cradle item.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).m_150930_(ModItems.ENGAGEMENT_RING.get()));
        assertTrue(shown.get(1).m_150930_(ModBlocks.CRADLE_ITEM.get()));

        var root = TestHost.SERVER.getCommands().getDispatcher().getRoot();
        // Each of the nine names must be a child of the dispatcher root. The name is the failure
        // message, so it points to the missing command.
        for (String name : List.of("spawnnpc", "removenpc", "npcfollow", "aile", "ailedurum", "ariasethome", "ariahome", "ariaclearhome", "ariaenvanter")) {
            assertNotNull(root.getChild(name), name);
        }
    }

    @Test
    void configValuesReachGroqClientOnLoadAndReload() throws Exception {
        TestHost.level();
        // At load both fields hold what TestHost wrote before loading: the test key and the
        // service's own URL.
        assertEquals(TestHost.KEY, GroqApiClient.API_KEY);
        assertEquals(TestHost.GROQ.url(), GroqApiClient.API_URL);
        // no reply request of an earlier test may still be running while the defaults (the real service) are set
        assertTrue(ForkJoinPool.commonPool().awaitQuiescence(20, TimeUnit.SECONDS));
        try {
            // With the file gone, a reload must write a default file. The test reads it back for
            // both default lines and checks that API_KEY switched to the default key.
            Files.delete(TestHost.configFile());
            TestHost.LOADER.reloadConfigs();
            String written = Files.readString(TestHost.configFile());
            assertTrue(written.contains("groq_api_key = \"YOUR_GROQ_API_KEY\""), written);
            assertTrue(written.contains("groq_api_url = \"https://api.groq.com/openai/v1/chat/completions\""), written);
            assertEquals("YOUR_GROQ_API_KEY", GroqApiClient.API_KEY);

            // A loopback URL on port 1. After reload, both static fields must reflect the newly
            // written file.
            TestHost.writeConfig("other-key", "http://127.0.0.1:1/openai/v1/chat/completions");
            TestHost.LOADER.reloadConfigs();
            assertEquals("other-key", GroqApiClient.API_KEY);
            assertEquals("http://127.0.0.1:1/openai/v1/chat/completions", GroqApiClient.API_URL);
        } finally {
            // Runs even when an assertion above fails, putting back the test key and service URL
            // that other tests expect.
            TestHost.writeConfig(TestHost.KEY, TestHost.GROQ.url());
            TestHost.LOADER.reloadConfigs();
        }
    }
}
