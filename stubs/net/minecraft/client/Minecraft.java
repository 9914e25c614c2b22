package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for the game's client: its window size, font and the screen shown. */
public class Minecraft {

    public final Font font = new Font();
    private final int width;
    private final int height;
    /** Host side: the screen shown, or null. */
    public Screen screen;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Shows the screen, inited at the window size, or none. */
    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }
}
