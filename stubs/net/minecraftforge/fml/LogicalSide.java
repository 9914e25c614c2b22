package net.minecraftforge.fml;

/** Stand-in for the loader's logical sides: the client, or the server (dedicated or integrated). */
public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
