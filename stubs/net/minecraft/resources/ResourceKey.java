package net.minecraft.resources;

/** Stand-in for the game's registry key: here the key of a damage type. */
public record ResourceKey(ResourceLocation location) {
}
