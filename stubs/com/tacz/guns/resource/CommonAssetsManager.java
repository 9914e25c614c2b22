package com.tacz.guns.resource;

import java.util.HashMap;
import java.util.Map;

import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the gun mod's gun pack data: the gun index by gun id, there once gun packs are loaded. */
public class CommonAssetsManager {

    private static CommonAssetsManager instance;

    private final Map<ResourceLocation, CommonGunIndex> gunIndex = new HashMap<>();

    /** The loaded gun pack data, or null before gun packs are loaded. */
    public static CommonAssetsManager getInstance() {
        return instance;
    }

    /** Host side: loads a gun pack's index of one gun, as the gun mod does when it reads its gun packs. */
    public static void loadGunIndex(ResourceLocation gunId, CommonGunIndex index) {
        if (instance == null) {
            instance = new CommonAssetsManager();
        }
        instance.gunIndex.put(gunId, index);
    }

    /** The index of the gun, or null for an unknown gun. */
    public CommonGunIndex getGunIndex(ResourceLocation gunId) {
        return gunIndex.get(gunId);
    }
}
