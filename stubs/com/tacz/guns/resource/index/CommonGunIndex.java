package com.tacz.guns.resource.index;

/** Stand-in for the gun mod's index of one gun in a gun pack: its {@code type}, e.g. {@code rifle}. */
public class CommonGunIndex {

    private final String type;

    public CommonGunIndex(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
