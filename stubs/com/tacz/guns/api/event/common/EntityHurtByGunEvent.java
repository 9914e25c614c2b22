package com.tacz.guns.api.event.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.LogicalSide;

/** Stand-in for the gun mod's event of an entity hit by a gun's bullet. */
public abstract class EntityHurtByGunEvent {

    private final ResourceLocation gunId;
    private float baseAmount;
    private final LogicalSide logicalSide;

    protected EntityHurtByGunEvent(ResourceLocation gunId, float baseAmount, LogicalSide logicalSide) {
        this.gunId = gunId;
        this.baseAmount = baseAmount;
        this.logicalSide = logicalSide;
    }

    public LogicalSide getLogicalSide() {
        return logicalSide;
    }

    public ResourceLocation getGunId() {
        return gunId;
    }

    public float getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(float baseAmount) {
        this.baseAmount = baseAmount;
    }

    /** Posted before the damage is dealt; handlers may change the base amount. */
    public static class Pre extends EntityHurtByGunEvent {
        public Pre(ResourceLocation gunId, float baseAmount, LogicalSide logicalSide) {
            super(gunId, baseAmount, logicalSide);
        }
    }
}
