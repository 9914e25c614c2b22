/*
 * Reloads the damage tweaker configuration as part of the game's resource reload.
 * DamageTweakerConfig.load runs on the background executor, then the returned future waits on the
 * preparation barrier with a null value before it completes.
 */
package cn.lanvovik.tacz_damage_tweaker_1786255226.config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

public class ConfigReloadListener implements PreparableReloadListener {

    @Override
    public CompletableFuture<Void> m_5540_(PreparationBarrier stage,
                                           ResourceManager resourceManager,
                                           ProfilerFiller preparationsProfiler,
                                           ProfilerFiller reloadProfiler,
                                           Executor backgroundExecutor, Executor gameExecutor) {
        // The barrier call is chained with thenCompose, so it runs only after load returns. If
        // load throws, the future completes exceptionally and the barrier call is skipped.
        return CompletableFuture.runAsync(DamageTweakerConfig::load, backgroundExecutor)
                .thenCompose(unused -> stage.m_6769_(null));
    }

    @Override
    public String m_7812_() {
        return "tacz_damage_tweaker_config_reload";
    }
}
