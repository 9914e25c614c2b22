package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

/** Stand-in for the loader's side-only runner. */
public final class DistExecutor {

    private DistExecutor() {}

    /** Runs the supplied code only when the game runs as that side. */
    @Deprecated(forRemoval = true)
    public static void runWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (ModLoader.dist == dist) {
            toRun.get().run();
        }
    }
}
