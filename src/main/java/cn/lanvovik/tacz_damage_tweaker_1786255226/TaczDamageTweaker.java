package cn.lanvovik.tacz_damage_tweaker_1786255226;

import cn.lanvovik.tacz_damage_tweaker_1786255226.client.screen.TaczConfigScreen;
import cn.lanvovik.tacz_damage_tweaker_1786255226.config.DamageTweakerConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 模组入口 — 在 Forge 加载时初始化配置并注册客户端扩展点。
 */
@Mod(TaczDamageTweaker.MOD_ID)
public class TaczDamageTweaker {

    public static final String MOD_ID = "tacz_gun_damage_regulator";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * The DistExecutor call below is deprecated for removal, so that warning is suppressed here.
     */
    @SuppressWarnings("removal")
    public TaczDamageTweaker() {
        // Config is loaded before anything else, so the snapshot the config screen reads is
        // already filled.
        DamageTweakerConfig.load();
        LOGGER.info("[TaCZ 枪械伤害调节器] 已加载, 配置文件位于 config/{}", DamageTweakerConfig.CONFIG_FILE_NAME);
        // The method reference is wrapped in a supplier, so the client-only method is resolved
        // only on the client.
        DistExecutor.runWhenOn(Dist.CLIENT, () -> TaczDamageTweaker::registerConfigScreenFactory);
    }

    @OnlyIn(Dist.CLIENT)
    private static void registerConfigScreenFactory() {
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parentScreen) -> new TaczConfigScreen(parentScreen)));
    }
}
