// Stand-in for Minecraft 1.20.1: a mob's memories.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E> {
    /**
     * Nothing adds memories, so lookups always fail.
     */
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public boolean m_21874_(MemoryModuleType<?> type) {
        return memories.containsKey(type);
    }

    public void m_21936_(MemoryModuleType<?> type) {
        memories.remove(type);
    }
}
