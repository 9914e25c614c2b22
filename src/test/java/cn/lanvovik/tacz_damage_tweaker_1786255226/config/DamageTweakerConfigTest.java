/*
 * Tests DamageTweakerConfig end to end. A hand-written file is loaded and multipliers are resolved
 * by exact ID, then by pattern, then by the gun pack's type, then by the global value. Saved
 * values are read back, and files that fail to parse leave the last snapshot in place.
 */
package cn.lanvovik.tacz_damage_tweaker_1786255226.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.CommonGunIndex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DamageTweakerConfigTest {

    @TempDir
    Path configDir;

    @BeforeEach
    void pointConfigDirAtTempFolder() {
        System.setProperty("fml.configDir", configDir.toString());
    }

    @Test
    void loadedFileResolvesExactIdThenPatternThenTypeThenGlobal() throws Exception {
        // The text block drops its common indent, so top-level keys start the line; the indented
        // comment and the blank line are skipped without closing the guns block.
        Files.writeString(DamageTweakerConfig.configPath(), """
                # comment
                global_multiplier: 0.9
                guns:
                  "tacz:ak47": 2
                  tacz:*: 1.5
                  # an indented comment
                  tacz:ak*: 1.8

                gun_types:
                  rifle: 0.5
                melee_global_multiplier: 1.1
                melee_guns: {}
                melee_gun_types:
                  rifle: 3
                """);
        // The type is padded with spaces, and other:m4 still gets the rifle 0.5 below.
        CommonAssetsManager.loadGunIndex(new ResourceLocation("other", "m4"), new CommonGunIndex(" rifle "));
        DamageTweakerConfig.load();

        // Keys keep file order; "tacz:*: 1.5" splits at the colon before the space, which gives
        // the key tacz:*.
        assertEquals(List.of("tacz:ak47", "tacz:*", "tacz:ak*"),
                List.copyOf(DamageTweakerConfig.getSnapshot().gunMultipliers().keySet()));
        assertEquals(2.0f, DamageTweakerConfig.getMultiplier(new ResourceLocation("tacz", "ak47")));
        // ak74 matches both patterns and gets 1.8, the value of tacz:ak*.
        assertEquals(1.8f, DamageTweakerConfig.getMultiplier(new ResourceLocation("tacz", "ak74")));
        assertEquals(1.5f, DamageTweakerConfig.getMultiplier(new ResourceLocation("tacz", "m4")));
        assertEquals(0.5f, DamageTweakerConfig.getMultiplier(new ResourceLocation("other", "m4")));
        assertEquals(0.9f, DamageTweakerConfig.getMultiplier(new ResourceLocation("other", "unknown")));
        assertEquals(3.0f, DamageTweakerConfig.getMeleeMultiplier(new ResourceLocation("other", "m4")));
        // melee_guns is empty, so ak47 gets the melee global 1.1, not its guns entry 2.
        assertEquals(1.1f, DamageTweakerConfig.getMeleeMultiplier(new ResourceLocation("tacz", "ak47")));
    }

    @Test
    void savedValuesReadBackAsSavedWithBlankKeysDroppedAndValuesClamped() {
        Map<String, Double> guns = new LinkedHashMap<>();
        guns.put("tacz:scar", 0.5);
        guns.put(" ", 3.0);
        guns.put("tacz:*", 200000.0);

        // -3 is raised to 0, the blank key is dropped, and 200000 is lowered to 114514, as the
        // asserts below show.
        DamageTweakerConfig.save(-3, guns, Map.of("rifle", 1.25), 2, Map.of("tacz:ak47", 4.0), Map.of());

        DamageTweakerConfig.Snapshot snapshot = DamageTweakerConfig.getSnapshot();
        assertEquals(0.0, snapshot.globalMultiplier());
        assertEquals(List.of(Map.entry("tacz:scar", 0.5), Map.entry("tacz:*", 114514.0)),
                List.copyOf(snapshot.gunMultipliers().entrySet()));
        assertEquals(Map.of("rifle", 1.25), snapshot.gunTypeMultipliers());
        assertEquals(2.0, snapshot.meleeGlobalMultiplier());
        assertEquals(Map.of("tacz:ak47", 4.0), snapshot.meleeGunMultipliers());
        assertEquals(Map.of(), snapshot.meleeGunTypeMultipliers());
    }

    @Test
    void brokenFileKeepsThePreviousValues() throws Exception {
        DamageTweakerConfig.save(2, Map.of("tacz:ak47", 3.0), Map.of(), 1, Map.of(), Map.of());
        DamageTweakerConfig.Snapshot previous = DamageTweakerConfig.getSnapshot();

        // Each text fails at one line: a word for a number, NaN, an indented entry with no block
        // open, an entry with no ": ", and an unknown key.
        for (String broken : List.of(
                "global_multiplier: lots\n",
                "guns:\n  tacz:ak47: NaN\n",
                "global_multiplier: 1\n  tacz:ak47: 2\n",
                "guns:\n  tacz:ak47 2\n",
                "gun_typ: {}\n")) {
            Files.writeString(DamageTweakerConfig.configPath(), broken);
            DamageTweakerConfig.load();
            assertEquals(previous, DamageTweakerConfig.getSnapshot(), broken);
        }
    }
}
