package net.minecraft.util.profiling;

/** Stand-in for the game's profiler, handed to reload listeners; the mod records nothing in it. */
public interface ProfilerFiller {
}
