package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the gun mod's gun item: the gun behind a stack. */
public interface IGun {

    /** The gun item (the stand-in has one) that reads a gun stack's gun id. */
    IGun GUN_ITEM = ItemStack::gunId;

    /** The gun behind the stack, or null when the stack is no gun. */
    static IGun getIGunOrNull(ItemStack stack) {
        return stack != null && stack.gunId() != null ? GUN_ITEM : null;
    }

    ResourceLocation getGunId(ItemStack stack);
}
