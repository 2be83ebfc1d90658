// Stand-in of Forge's deferred register: entries queued under the mod id, created when their registry's
// RegisterEvent reaches the mod bus it was attached to.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }

    @SuppressWarnings("unchecked")
    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        // Any registry other than blocks or items, creative tabs included, maps to the entity-type
        // key here, whereas Forge uses the given registry's own key.
        ResourceKey<?> key = registry == ForgeRegistries.BLOCKS ? Registries.BLOCK
                : registry == ForgeRegistries.ITEMS ? Registries.ITEM : Registries.ENTITY_TYPE;
        return new DeferredRegister<>((ResourceKey<? extends Registry<B>>) key, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put((RegistryObject<T>) object, sup);
        return object;
    }

    public void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> {
            if (event.getRegistryKey() != key) return;
            IForgeRegistry<T> registry = ForgeRegistries.byKey(key);
            entries.forEach((object, sup) -> {
                T value = sup.get();
                registry.register(object.getId(), value);
                object.set(value);
            });
        });
    }
}
