package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's damage type keys, by their SRG names. */
public final class DamageTypes {

    /** {@code minecraft:player_attack}. */
    public static final ResourceKey f_268464_ = new ResourceKey(new ResourceLocation("minecraft", "player_attack"));
    /** {@code minecraft:mob_attack}. */
    public static final ResourceKey f_268566_ = new ResourceKey(new ResourceLocation("minecraft", "mob_attack"));

    private DamageTypes() {}
}
