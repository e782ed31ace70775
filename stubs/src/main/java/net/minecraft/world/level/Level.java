// Stand-in for Minecraft 1.20.1: a level without blocks: entities, one light level, game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    private final boolean clientSide;
    public final List<Entity> entities = new ArrayList<>();
    public int light = 15;
    public long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public long m_46467_() {
        return gameTime;
    }

    public int m_46803_(BlockPos pos) {
        return light;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && e.m_20191_().intersects(box) && predicate.test(e)) {
                found.add(e);
            }
        }
        return found;
    }

    /** Adds the entity and posts EntityJoinLevelEvent. */
    public void addFreshEntity(Entity entity) {
        entities.add(entity);
        // The entity is added whatever listeners do, whereas in Forge a cancelled
        // EntityJoinLevelEvent keeps it out of the level.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
    }
}
