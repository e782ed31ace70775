// Stand-in for Minecraft 1.20.1: a tag of one registry; the host binds its members on (re)load.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation registry, ResourceLocation location) {
    /** Members of every loaded tag, keyed by tag; filled by the server's tag reload. */
    public static final Map<TagKey<?>, Set<ResourceLocation>> BOUND = new ConcurrentHashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceLocation registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(ResourceLocation id) {
        return BOUND.getOrDefault(this, Set.of()).contains(id);
    }
}
