package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's drawing context: it keeps what is drawn as text lines with their position and colour. */
public class GuiGraphics {

    /** Host side: what was drawn, a line each, as {@code x,y #colour text}. */
    public final List<String> drawn = new ArrayList<>();

    /** Draws the text centred on x. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        draw(text.getString(), x - font.m_92852_(text) / 2, y, color);
    }

    /** Draws the text from x. */
    public void m_280430_(Font font, Component text, int x, int y, int color) {
        draw(text.getString(), x, y, color);
    }

    /** Host side: the line a widget or a string draws. */
    public void draw(String text, int x, int y, int color) {
        drawn.add(String.format("%d,%d #%06X %s", x, y, color & 0xFFFFFF, text));
    }
}
