package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's text field: its text, max length, filter and responder. */
public class EditBox implements GuiEventListener {

    private final int x;
    private final int y;
    private final Component message;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = value -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    /** Sets the max length, cutting the text to it. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            changed();
        }
    }

    /** Sets the filter: text it refuses is not set. */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** Sets the text (as typing over the whole field does), cut at the max length; the responder hears it. */
    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            changed();
        }
    }

    /** Sets the responder, which hears every change of the text. */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Tick: drives the cursor blink, which the stand-in does not draw. */
    public void m_94120_() {
    }

    /** Host side: the text. */
    public String getValue() {
        return value;
    }

    @Override
    public Component getMessage() {
        return message;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.draw("[" + value + "]", x, y, 0xE0E0E0);
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }
}
