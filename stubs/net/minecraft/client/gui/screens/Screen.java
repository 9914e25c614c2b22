package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's screen: its title, size, font and widgets. */
public abstract class Screen {

    /** Title. */
    protected final Component f_96539_;
    /** The game. */
    protected Minecraft f_96541_;
    /** Width. */
    public int f_96543_;
    /** Height. */
    public int f_96544_;
    /** Font. */
    protected Font f_96547_;

    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host side: what the game does before showing the screen: sets its size and font, then inits it. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        children.clear();
        m_7856_();
    }

    /** Host side: the widgets, in the order they were added. */
    public List<GuiEventListener> children() {
        return children;
    }

    /** Init: adds the widgets. */
    protected void m_7856_() {
    }

    /** Adds a widget. */
    protected <T extends GuiEventListener> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    /** Removes a widget. */
    protected void m_169411_(GuiEventListener widget) {
        children.remove(widget);
    }

    /** Mouse wheel; not handled unless a screen does. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** Render: draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener widget : children) {
            widget.render(graphics);
        }
    }

    /** Background: the stand-in draws none. */
    public void m_280273_(GuiGraphics graphics) {
    }

    /** Tick. */
    public void m_86600_() {
    }

    /** On close: shows no screen. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}
