package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's button: a label, its bounds and what pressing it does. */
public class Button implements GuiEventListener {

    private final Component message;
    private final OnPress onPress;
    private final int x;
    private final int y;

    private Button(Component message, OnPress onPress, int x, int y) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
    }

    /** A builder of a button with this label and action. */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** Host side: a click on the button. */
    public void press() {
        onPress.onPress(this);
    }

    @Override
    public Component getMessage() {
        return message;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.draw("<" + message.getString() + ">", x, y, 0xFFFFFF);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** Bounds: position and size. */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** Builds the button. */
        public Button m_253136_() {
            return new Button(message, onPress, x, y);
        }
    }
}
