package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for what a screen's widgets are. */
public interface GuiEventListener {

    /** Host side: the widget's label. */
    Component getMessage();

    /** Host side: draws the widget. */
    void render(GuiGraphics graphics);
}
