// Stand-in of Forge's mod loading (FML): reads META-INF/mods.toml, scans the mod's classes, constructs the
// @Mod class with its mod event bus, registers the @Mod.EventBusSubscriber classes on their bus, fires the
// registry events (blocks, items, entity types, creative tabs), EntityAttributeCreationEvent, loads the
// configs under config/ and fires the setup events (and the client's on a client).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /**
     * Every mod id found in mods.toml shares this one bus, whereas Forge gives each mod its own
     * mod event bus.
     */
    private final IEventBus modEventBus = new EventBus();
    private final Path configDir;

    private ModLoader(Path gameDir) { this.configDir = gameDir.resolve("config"); }

    public IEventBus getModEventBus() { return modEventBus; }

    public static ModLoader load(Path gameDir, boolean client) throws Exception {
        ModLoader loader = new ModLoader(gameDir);
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        Config mods;
        try (InputStreamReader in = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            mods = new TomlParser().parse(in);
        }
        List<Class<?>> classes = scan(toml.toURI());
        for (Config mod : mods.<List<Config>>get("mods")) loader.construct(mod.get("modId"), classes);

        IEventBus bus = loader.modEventBus;
        // Only these four registries get a RegisterEvent here, whereas Forge fires one for every
        // registry it holds.
        bus.post(new RegisterEvent(Registries.BLOCK));
        bus.post(new RegisterEvent(Registries.ITEM));
        bus.post(new RegisterEvent(Registries.ENTITY_TYPE));
        bus.post(new RegisterEvent(Registries.f_279569_));
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        bus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        // Every config, SERVER type included, is read from config/ at load, whereas Forge reads
        // server configs from the world's serverconfig folder when a server starts.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            Files.createDirectories(loader.configDir);
            config.getSpec().load(loader.configDir.resolve(config.getFileName()));
            bus.post(new ModConfigEvent.Loading(config));
        }
        bus.post(new FMLCommonSetupEvent());
        if (client) {
            bus.post(new FMLClientSetupEvent());
            bus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        return loader;
    }

    /** Reads the config files again, as Forge does when one changes on disk. */
    public void reloadConfigs() {
        // Nothing here watches the files, so a caller must invoke this to get a Reloading event.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.getSpec().load(configDir.resolve(config.getFileName()));
            modEventBus.post(new ModConfigEvent.Reloading(config));
        }
    }

    private void construct(String modId, List<Class<?>> classes) throws Exception {
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modEventBus));
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) c.getDeclaredConstructor().newInstance();
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Subscribers are registered on either side, since the annotation here has no list of
            // sides to filter by as Forge's does.
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modEventBus : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    /** Every class in the folder or jar that holds mods.toml. */
    private static List<Class<?>> scan(URI toml) throws IOException {
        Path root;
        if (toml.getScheme().equals("jar")) {
            root = FileSystems.newFileSystem(toml, Map.of()).getPath("/");
        } else {
            root = Path.of(toml).getParent().getParent();
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // not loadable here (for example a class of another side)
                }
            }
        }
        return classes;
    }
}
