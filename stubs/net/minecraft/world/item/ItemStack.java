package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's item stack: a gun stack carries its gun id (the gun mod keeps it in the stack's tag), any other stack none. */
public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null);

    private final ResourceLocation gunId;

    public ItemStack(ResourceLocation gunId) {
        this.gunId = gunId;
    }

    /** The gun id this stack carries, or null when it is no gun. */
    public ResourceLocation gunId() {
        return gunId;
    }
}
