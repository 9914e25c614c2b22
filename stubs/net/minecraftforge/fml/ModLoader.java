package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;

/**
 * Stand-in for the mod loader, host side: the side the game runs as, and the loading of a mod's
 * classes as the loader finds them in its jar.
 */
public final class ModLoader {

    /** The side the game runs as. */
    public static Dist dist = Dist.CLIENT;

    private ModLoader() {}

    /**
     * Loads a mod: each {@code @Mod} class, declared in META-INF/mods.toml, is constructed and its
     * lang file loaded; each {@code @Mod.EventBusSubscriber} class is registered on the bus.
     */
    public static void load(EventBus bus, Class<?>... modClasses) throws ReflectiveOperationException, IOException {
        String modsToml;
        try (InputStream in = ModLoader.class.getResourceAsStream("/META-INF/mods.toml")) {
            modsToml = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (Class<?> modClass : modClasses) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod != null) {
                if (!modsToml.contains("modId=\"" + mod.value() + "\"")) {
                    throw new IllegalStateException("mods.toml declares no mod " + mod.value());
                }
                modClass.getConstructor().newInstance();
                Component.loadLanguage(mod.value());
            }
            if (modClass.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                bus.register(modClass);
            }
        }
    }
}
