package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in for the game's reload listener, which the server runs on /reload. */
public interface PreparableReloadListener {

    /** Reloads: prepares, waits at the barrier for every listener's preparation, then applies. */
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                    ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                    Executor backgroundExecutor, Executor gameExecutor);

    /** The listener's name. */
    default String m_7812_() {
        return getClass().getSimpleName();
    }

    interface PreparationBarrier {
        /** A future of {@code value} that completes when every listener's preparation is done. */
        <T> CompletableFuture<T> m_6769_(T value);
    }
}
