package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in for the event the server posts to collect the reload listeners it runs on /reload. */
public class AddReloadListenerEvent {

    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /**
     * Host side: /reload. Runs every collected listener; the barrier lets each one go on only when
     * every listener's preparation is done. The future completes when all have applied.
     */
    public CompletableFuture<Void> reload(Executor backgroundExecutor, Executor gameExecutor) {
        CompletableFuture<Void> allPrepared = new CompletableFuture<>();
        int[] waiting = {listeners.size()};
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> m_6769_(T value) {
                synchronized (waiting) {
                    if (--waiting[0] == 0) {
                        allPrepared.complete(null);
                    }
                }
                return allPrepared.thenApplyAsync(unused -> value, gameExecutor);
            }
        };
        ResourceManager resources = new ResourceManager() {};
        ProfilerFiller profiler = new ProfilerFiller() {};
        CompletableFuture<?>[] done = listeners.stream()
                .map(listener -> listener.m_5540_(barrier, resources, profiler, profiler, backgroundExecutor, gameExecutor))
                .toArray(CompletableFuture[]::new);
        return CompletableFuture.allOf(done);
    }
}
