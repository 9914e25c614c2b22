package net.minecraft.world.level;

/** Stand-in for the game's level: only which logical side it lives on. */
public class Level {

    /** isClientSide. */
    public final boolean f_46443_;

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }
}
