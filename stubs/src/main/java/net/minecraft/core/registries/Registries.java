// Stand-in for Minecraft 1.20.1: the ids of the registries that tags name.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;

public final class Registries {
    private Registries() {}

    public static final ResourceLocation f_256939_ = new ResourceLocation("minecraft", "entity_type");
    public static final ResourceLocation f_268580_ = new ResourceLocation("minecraft", "damage_type");
}
