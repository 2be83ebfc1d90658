/*
 * Declares a COMMON Forge config holding the Groq API key and endpoint URL. On each mod-bus
 * ModConfigEvent, both values are copied into static fields of GroqApiClient, so the client reads
 * plain fields rather than the spec.
 */
package com.daltemex;

import com.daltemex.api.GroqApiClient;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = DalteMexMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class NPCConfig {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.ConfigValue<String> GROQ_API_KEY = BUILDER
            .comment("Groq API anahtarin")
            .define("groq_api_key", "YOUR_GROQ_API_KEY");

    public static final ForgeConfigSpec.ConfigValue<String> GROQ_API_URL = BUILDER
            .comment("Groq chat completions URL")
            .define("groq_api_url", "https://api.groq.com/openai/v1/chat/completions");

    /**
     * SPEC is built only after both values are defined on BUILDER, so any new define must come
     * above this line to be part of it.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static void register() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON, SPEC, "daltemex.toml");
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Runs for any ModConfigEvent, so a config reload overwrites the client's key and URL
        // again.
        GroqApiClient.API_KEY = GROQ_API_KEY.get();
        GroqApiClient.API_URL = GROQ_API_URL.get();
        DalteMexMod.LOGGER.info("DalteMex config yuklendi.");
    }
}
