package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's living entity: a player or a mob, with what it holds in the main hand. */
public class LivingEntity extends Entity {

    private final ItemStack mainHand;

    public LivingEntity(Level level, ItemStack mainHand) {
        super(level);
        this.mainHand = mainHand;
    }

    /** The item stack in the main hand. */
    public ItemStack m_21205_() {
        return mainHand;
    }
}
