package net.minecraft.resources;

/** Stand-in for the game's resource id, {@code namespace:path}; equal ids are equal map keys. */
public record ResourceLocation(String namespace, String path) {

    /** Reads {@code namespace:path}; an id with no colon is in the {@code minecraft} namespace. */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", id)
                : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
