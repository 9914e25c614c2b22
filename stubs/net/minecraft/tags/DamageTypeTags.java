package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's damage type tags, by their SRG names. */
public final class DamageTypeTags {

    /** {@code minecraft:is_projectile}. */
    public static final TagKey f_268415_ = new TagKey(new ResourceLocation("minecraft", "is_projectile"));

    private DamageTypeTags() {}
}
