package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's font: every character is 6 pixels wide. */
public class Font {

    /** Width of the text in pixels. */
    public int m_92852_(Component text) {
        return text.getString().length() * 6;
    }
}
