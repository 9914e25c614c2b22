package net.minecraftforge.api.distmarker;

/** Stand-in for the loader's sides of the game: the client, or a dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
