package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's tag key: here a tag of damage types. */
public record TagKey(ResourceLocation location) {
}
