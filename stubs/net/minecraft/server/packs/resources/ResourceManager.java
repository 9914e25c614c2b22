package net.minecraft.server.packs.resources;

/** Stand-in for the game's resource manager, handed to reload listeners; the mod reads nothing from it. */
public interface ResourceManager {
}
