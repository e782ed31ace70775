// Stand-in for Minecraft 1.20.1: entity types with ids, sizes, attribute sets and tags.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** Every living type, for EntityAttributeModificationEvent. */
    public static final List<EntityType<? extends LivingEntity>> LIVING = new ArrayList<>();

    public static final EntityType<Player> f_20532_ = living("minecraft:player", null, 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = living("minecraft:zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<AbstractSkeleton> SKELETON =
            living("minecraft:skeleton", AbstractSkeleton::new, 0.6F, 1.99F);
    public static final EntityType<Spider> SPIDER = living("minecraft:spider", Spider::new, 1.4F, 0.9F);
    public static final EntityType<Animal> COW = living("minecraft:cow", Animal::new, 0.9F, 1.4F);
    public static final EntityType<Warden> WARDEN = living("minecraft:warden", Warden::new, 0.9F, 2.9F);
    public static final EntityType<Creeper> CREEPER = living("minecraft:creeper", Creeper::new, 0.6F, 1.7F);

    private final Supplier<T> factory;
    final float width;
    final float height;
    /** The attributes each entity of this type gets. */
    public final List<Attribute> attributes = new ArrayList<>();

    public EntityType(ResourceLocation id, Supplier<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        // Constructing a type registers it at once, whereas in Minecraft a type only enters the
        // registry when it is registered under its id.
        ForgeRegistries.ENTITY_TYPES.register(id, this);
    }

    /** A living type, with ARMOR. */
    public static <T extends LivingEntity> EntityType<T> living(String id, Supplier<T> factory, float width,
                                                                float height) {
        EntityType<T> type = new EntityType<>(ResourceLocation.m_135820_(id), factory, width, height);
        // Each living type starts with ARMOR alone, whereas vanilla living types also get max
        // health, movement speed, knockback resistance and armour toughness.
        type.attributes.add(Attributes.f_22284_);
        LIVING.add(type);
        return type;
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return tag.contains(ForgeRegistries.ENTITY_TYPES.getKey(this));
    }

    public T create(Level level) {
        T entity = factory.get();
        entity.type = this;
        entity.level = level;
        return entity;
    }
}
