// Stand-in for Forge 47: one registry, id <-> value.
package net.minecraftforge.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {
    private final BiMap<ResourceLocation, T> entries = HashBiMap.create();

    public T getValue(ResourceLocation id) {
        return entries.get(id);
    }

    public ResourceLocation getKey(T value) {
        return entries.inverse().get(value);
    }

    /**
     * This registry never locks, while Forge's throws once its registry is locked.
     */
    public void register(ResourceLocation id, T value) {
        entries.put(id, value);
    }

    public Collection<T> getValues() {
        return entries.values();
    }
}
