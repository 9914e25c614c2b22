package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for the game's entity: the level it is in. */
public class Entity {

    private final Level level;

    public Entity(Level level) {
        this.level = level;
    }

    /** The level. */
    public Level m_9236_() {
        return level;
    }
}
