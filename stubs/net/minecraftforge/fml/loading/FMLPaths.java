package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Stand-in for the loader's game folders: the config folder follows the setting {@code fml.configDir}, else {@code run/config}. */
public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("fml.configDir", "run/config"));
    }
}
