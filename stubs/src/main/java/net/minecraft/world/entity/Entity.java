// Stand-in for Minecraft 1.20.1: an entity with position, facing, motion and flags.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    public String name = "entity";
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean shiftKeyDown;
    private boolean invisible;
    private final CompoundTag persistentData = new CompoundTag();

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public double m_20185_() {
        return position.x();
    }

    public double m_20186_() {
        return position.y();
    }

    public double m_20189_() {
        return position.z();
    }

    public Vec3 m_20182_() {
        return position;
    }

    public Vec3 m_146892_() {
        // Eyes sit at 0.85 of the height for every type here, players included (1.53 of 1.8),
        // whereas Minecraft puts a standing player's eyes at 1.62.
        return new Vec3(position.x(), position.y() + type.height * 0.85, position.z());
    }

    /** Unit vector the entity faces, from its pitch and yaw in degrees. */
    public Vec3 m_20252_(float partialTicks) {
        // partialTicks is ignored and the current pitch and yaw are used, whereas Minecraft
        // interpolates the rotation between the last tick and this one for partial ticks below 1.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()),
                (int) Math.floor(position.z()));
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public AABB m_20191_() {
        double half = type.width / 2.0;
        return new AABB(position.x() - half, position.y(), position.z() - half,
                position.x() + half, position.y() + type.height, position.z() + half);
    }

    public boolean m_20145_() {
        return invisible;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public boolean m_5833_() {
        return false;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        System.out.printf("%ssound %s at %s (volume %.2f, pitch %.2f)%n", level.m_5776_() ? "[client] " : "",
                sound.location(), name, volume, pitch);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** Turns the entity's eyes toward the other entity's eyes. */
    public void lookAt(Entity other) {
        Vec3 d = other.m_146892_().m_82546_(m_146892_());
        yRot = (float) Math.toDegrees(Math.atan2(-d.x(), d.z()));
        xRot = (float) Math.toDegrees(-Math.atan2(d.y(), Math.sqrt(d.m_165925_())));
    }
}
