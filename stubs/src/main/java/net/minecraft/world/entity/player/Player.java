// Stand-in for Minecraft 1.20.1: a player; its melee hit posts CriticalHitEvent.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.CriticalHitEvent;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private boolean spectator;

    public Player(GameProfile profile, Level level) {
        this.type = EntityType.f_20532_;
        this.level = level;
        this.profile = profile;
        this.uuid = profile.id();
        this.name = profile.getName();
    }

    public GameProfile m_36316_() {
        return profile;
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    /** A jump (falling) hit is a vanilla crit worth x1.5; the event's modifier scales the damage. */
    @Override
    public void attack(LivingEntity target, float damage, boolean jumping) {
        // The crit factor is applied whatever the event's result, whereas Forge uses the result to
        // decide whether the hit is a crit and multiplies only then.
        CriticalHitEvent event = new CriticalHitEvent(this, jumping ? 1.5F : 1.0F, jumping);
        MinecraftForge.EVENT_BUS.post(event);
        target.hurt(new DamageSource(DamageType.PLAYER_ATTACK, this), damage * event.getDamageModifier());
    }
}
