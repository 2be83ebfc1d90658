/*
 * Wires the mod into Forge at construction time. It registers the config, then the entity, item,
 * block and creative-tab registers on the mod event bus. It adds four mod-bus listeners: two log
 * setup, one binds renderers and one attaches attribute sets to the two NPC entity types. It also
 * subscribes a PlayerEventHandler and this instance to the game event bus, where
 * onRegisterCommands adds the family, home and inventory commands. The entity types read in
 * registerRenderers and registerAttributes come from ModEntities, whose register is called in the
 * constructor before those listeners can fire.
 */
package com.daltemex;

import com.mojang.logging.LogUtils;
import com.daltemex.block.ModBlocks;
import com.daltemex.command.AriaInventoryCommand;
import com.daltemex.command.FamilyCommand;
import com.daltemex.command.SetHomeCommand;
import com.daltemex.entity.ChildNPCEntity;
import com.daltemex.entity.ModEntities;
import com.daltemex.entity.DalteMexEntity;
import com.daltemex.entity.renderer.ChildNPCRenderer;
import com.daltemex.entity.renderer.DalteMexRenderer;
import com.daltemex.event.PlayerEventHandler;
import com.daltemex.item.ModCreativeTabs;
import com.daltemex.item.ModItems;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * DalteMex Mod - Ana mod sınıfı.
 */
@Mod(DalteMexMod.MODID)
public class DalteMexMod {

    public static final String MODID = "daltemex";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DalteMexMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registers the COMMON spec only; its values reach GroqApiClient later, when
        // NPCConfig.onLoad fires on the mod bus.
        NPCConfig.register();
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::clientSetup);
        modEventBus.addListener(this::registerRenderers);
        modEventBus.addListener(this::registerAttributes);

        MinecraftForge.EVENT_BUS.register(new PlayerEventHandler());
        // Registering this instance is what lets the @SubscribeEvent method onRegisterCommands
        // below receive events; the mod-bus handlers above are added by method reference instead.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("DalteMex Mod yuklendi!");
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("DalteMex Client tamamlandi.");
    }

    private void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // Each type needs its own renderer or it cannot be drawn.
        event.registerEntityRenderer(ModEntities.REACTIVE_NPC.get(), DalteMexRenderer::new);
        event.registerEntityRenderer(ModEntities.CHILD_NPC.get(), ChildNPCRenderer::new);
    }

    private void registerAttributes(final EntityAttributeCreationEvent event) {
        // Each type from ModEntities gets the builder from its own entity class's
        // createAttributes, finished with m_22265_ before it is handed to put.
        event.put(ModEntities.REACTIVE_NPC.get(),
                DalteMexEntity.createAttributes().m_22265_());
        event.put(ModEntities.CHILD_NPC.get(),
                ChildNPCEntity.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // SpawnNPCCommand registers its own commands as a Forge-bus subscriber.
        FamilyCommand.register(event.getDispatcher());
        SetHomeCommand.register(event.getDispatcher());
        AriaInventoryCommand.register(event.getDispatcher());
    }
}
