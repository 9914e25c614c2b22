package com.tacz.guns.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for the gun mod's bullet entity: the gun that fired it. */
public class EntityKineticBullet extends Entity {

    private final ResourceLocation gunId;

    public EntityKineticBullet(Level level, ResourceLocation gunId) {
        super(level);
        this.gunId = gunId;
    }

    public ResourceLocation getGunId() {
        return gunId;
    }
}
