/*
 * Tests the config screen as the mods list's Config button opens it. Each test loads the mod with
 * fml.configDir on a fresh temp folder, lets the registered ConfigScreenFactory build the screen
 * with modsList as its parent, and shows it in a client of a chosen size. Widgets are found by
 * their message text among the screen's children, in the order the screen added them, and drawn
 * text is read back as "x,y #colour text" lines.
 */
package cn.lanvovik.tacz_damage_tweaker_1786255226.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovik.tacz_damage_tweaker_1786255226.TaczDamageTweaker;
import cn.lanvovik.tacz_damage_tweaker_1786255226.config.DamageTweakerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config screen as the mods list's Config button opens it through the registered factory. */
class TaczConfigScreenTest {

    @TempDir
    Path configDir;
    /**
     * The parent handed to the factory; Done must bring back this very instance, which assertSame
     * checks.
     */
    private final Screen modsList = new Screen(Component.m_237115_("mods")) {};
    private Minecraft minecraft;

    @BeforeEach
    void loadMod() throws Exception {
        // Set before the mod loads, because loading writes the template config into this folder,
        // and doneGoesBack reads that file before it opens the screen.
        System.setProperty("fml.configDir", configDir.toString());
        ModLoader.load(new EventBus(), TaczDamageTweaker.class);
    }

    private void open(int width, int height) {
        minecraft = new Minecraft(width, height);
        ConfigScreenHandler.ConfigScreenFactory factory =
                ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        // m_91152_ stores the screen and inits it at the client size, so its widgets exist once
        // open returns.
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, modsList));
    }

    @Test
    void showsTheGlobalFieldsTypeRowsAndGunRowsInEnglish() throws Exception {
        Files.writeString(DamageTweakerConfig.configPath(),
                "global_multiplier: 0.5\nguns:\n  \"tacz:ak47\": 2\ngun_types:\n  launcher: 4\n  rifle: 1.5\n"
                        + "melee_guns:\n  \"tacz:ak47\": 3\n");
        DamageTweakerConfig.load();
        open(480, 600);

        // The types the file does not name keep their slots, rifle among them, and launcher, which
        // only the file adds, comes last even though the file lists it before rifle.
        assertEquals(List.of("pistol", "rifle", "sniper", "smg", "mg", "shotgun", "rpg", "launcher"), values("Gun type"));
        // Eight type rows, then the single gun row's 2; the melee 3 is not here, as it sits in a
        // field with another label.
        assertEquals(List.of("1", "1.5", "1", "1", "1", "1", "1", "4", "2"), values("Multiplier"));
        assertEquals(List.of("tacz:ak47"), values("Gun ID"));
        assertEquals(List.of("0.5"), values("Global damage multiplier"));
        List<String> drawn = render();
        // Centred on x 240 of the 480 px width: 25 characters at 6 px are 150 px wide, so the text
        // starts at 240 - 75 = 165.
        assertTrue(drawn.contains("165,16 #FFFFFF TaCZ Gun Damage Regulator"), drawn.toString());
        assertTrue(drawn.contains("85,50 #A0A0A0 Global damage multiplier"), drawn.toString());
        assertTrue(drawn.contains("305,50 #707070 (0 ~ 114514)"), drawn.toString());
        assertTrue(drawn.contains("85,568 #FFFFFF <Save & Apply>"), drawn.toString());
    }

    @Test
    void rowsAreAddedRemovedScrolledAndReset() {
        open(480, 360);

        press("Add type row");
        // At 360 px the list shows three type rows; the added empty row is the eighth after the
        // seven defaults, and the view moves to the last three.
        assertEquals(List.of("shotgun", "rpg", ""), values("Gun type"));
        assertEquals("#55FF55 Added a type row", status());
        minecraft.screen.m_6050_(100, 140, 1);
        assertEquals(List.of("mg", "shotgun", "rpg"), values("Gun type"));
        // Removing the first shown row, mg, leaves seven rows, and the view still ends on the
        // empty one.
        removeButtonOf(field("Gun type", 0)).press();
        assertEquals(List.of("shotgun", "rpg", ""), values("Gun type"));

        press("Add gun row");
        press("Add gun row");
        assertEquals(List.of("", ""), values("Gun ID"));
        removeButtonOf(field("Gun ID", 1)).press();
        assertEquals(List.of(""), values("Gun ID"));

        press("Restore defaults");
        // Restoring brings back the seven type rows, shown from the top, and drops every gun row.
        assertEquals(List.of("pistol", "rifle", "sniper"), values("Gun type"));
        assertEquals(List.of(), values("Gun ID"));
        assertEquals("#55FF55 Defaults restored; press Save & Apply to keep them", status());
    }

    @Test
    void saveChecksEveryFieldThenWritesAndAppliesTheFile() throws Exception {
        open(480, 360);
        field("Global damage multiplier", 0).m_94144_("2");
        // The box does not take "2x": the status after saving reports global 2.
        field("Global damage multiplier", 0).m_94144_("2x");
        press("Add gun row");
        field("Gun ID", 0).m_94144_(" tacz:ak47 ");
        // Index 3: three type rows are shown at this height, so the gun row's multiplier is the
        // fourth Multiplier field.
        field("Multiplier", 3).m_94144_("3");

        press("Save & Apply");

        assertEquals("#55FF55 Saved: global 2, 7 gun types, 1 guns", status());
        assertEquals(3f, DamageTweakerConfig.getMultiplier(new ResourceLocation("tacz", "ak47")));
        assertEquals(2f, DamageTweakerConfig.getMultiplier(new ResourceLocation("tacz", "m4")));
        String saved = Files.readString(DamageTweakerConfig.configPath());
        assertTrue(saved.contains("guns:\n  \"tacz:ak47\": 3\n"), saved);

        press("Add gun row");
        press("Save & Apply");
        assertEquals("#FF5555 Gun row 2 has no gun ID", status());
        field("Gun ID", 1).m_94144_("tacz:m4");
        field("Multiplier", 4).m_94144_("1.2.3");
        press("Save & Apply");
        assertEquals("#FF5555 The multiplier of gun tacz:m4 is not a valid number", status());
        field("Gun type", 0).m_94144_("");
        press("Save & Apply");
        // The gun multiplier is still 1.2.3 here, yet the type row is the one reported, so type
        // rows are checked before gun rows.
        assertEquals("#FF5555 Type row 1 has no gun type", status());
        assertEquals(saved, Files.readString(DamageTweakerConfig.configPath()));
    }

    @Test
    void doneGoesBackToTheParentWithoutSaving() throws Exception {
        String before = Files.readString(DamageTweakerConfig.configPath());
        open(480, 360);
        field("Global damage multiplier", 0).m_94144_("5");

        press("Done");

        assertSame(modsList, minecraft.screen);
        assertEquals(before, Files.readString(DamageTweakerConfig.configPath()));
        assertEquals(1f, DamageTweakerConfig.getMultiplier(new ResourceLocation("tacz", "ak47")));
    }

    private List<String> render() {
        // A fresh GuiGraphics on each call, so the lines are those of this one m_88315_ call only.
        GuiGraphics graphics = new GuiGraphics();
        minecraft.screen.m_88315_(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    /** The status line, drawn 52 px above the bottom of the 360 px screen, as its colour and text. */
    private String status() {
        // Keeps what follows the first space, dropping the position; with no line at y 308,
        // indexOf gives -1 and the result is the empty string.
        String line = render().stream().filter(drawn -> drawn.contains(",308 #")).findFirst().orElse("");
        return line.substring(line.indexOf(' ') + 1);
    }

    private List<GuiEventListener> widgets(String label) {
        return minecraft.screen.children().stream()
                .filter(widget -> widget.getMessage().getString().equals(label)).toList();
    }

    private EditBox field(String label, int index) {
        return (EditBox) widgets(label).get(index);
    }

    private List<String> values(String label) {
        return widgets(label).stream().map(widget -> ((EditBox) widget).getValue()).toList();
    }

    private void press(String label) {
        ((Button) widgets(label).get(0)).press();
    }

    /** A row's remove button is added right after its name, multiplier and melee fields. */
    private Button removeButtonOf(EditBox nameField) {
        List<GuiEventListener> children = minecraft.screen.children();
        return (Button) children.get(children.indexOf(nameField) + 3);
    }
}
