package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for the loader's config screen extension point, read by the mods list's Config button. */
public class ConfigScreenHandler {

    /** Makes the mod's config screen from the game and the screen that opens it. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }
}
