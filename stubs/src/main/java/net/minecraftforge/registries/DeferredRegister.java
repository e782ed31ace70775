// Stand-in for Forge 47: entries created and registered when the loader fills the registries.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private static final List<DeferredRegister<?>> REGISTERED = new ArrayList<>();

    private final ForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.put(object, supplier);
        return object;
    }

    /**
     * The bus goes unused; Forge listens on it for RegisterEvent, while here entries are made only
     * when fillAll runs.
     */
    public void register(IEventBus modBus) {
        REGISTERED.add(this);
    }

    /** Creates and registers the entries of every register handed to a mod bus. */
    @SuppressWarnings("unchecked")
    public static void fillAll() {
        for (DeferredRegister<?> register : REGISTERED) {
            register.entries.forEach((object, supplier) -> {
                Object value = supplier.get();
                ((RegistryObject<Object>) object).value = value;
                ((ForgeRegistry<Object>) register.registry).register(object.id, value);
            });
        }
    }
}
