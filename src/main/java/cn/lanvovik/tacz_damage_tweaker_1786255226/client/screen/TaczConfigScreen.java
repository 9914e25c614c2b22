package cn.lanvovik.tacz_damage_tweaker_1786255226.client.screen;

import cn.lanvovik.tacz_damage_tweaker_1786255226.config.DamageTweakerConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Editor for the global, per-type and per-gun multipliers. Edits live in row objects and reach the
 * config only through saveAndApply; closing without it discards them.
 */
@OnlyIn(Dist.CLIENT)
public class TaczConfigScreen extends Screen {

    private static final int ROW_HEIGHT = 20;
    private static final int ROW_GAP = 2;
    /**
     * Rows are 20 px high with a 2 px gap, so list rows sit 22 px apart.
     */
    private static final int ROW_STRIDE = ROW_HEIGHT + ROW_GAP;

    // 行布局：名称 | 倍率 | 近战倍率 | 删除
    private static final int GUN_FIELD_X = 0;
    private static final int GUN_FIELD_W = 130;
    /**
     * Columns are separated by 8 px: multiplier at 138, melee at 210, remove button at 282, giving
     * a 310 px row block.
     */
    private static final int MULT_FIELD_X = GUN_FIELD_W + 8;
    private static final int MULT_FIELD_W = 64;
    private static final int MELEE_FIELD_X = MULT_FIELD_X + MULT_FIELD_W + 8;
    private static final int MELEE_FIELD_W = 64;
    private static final int REMOVE_BUTTON_X = MELEE_FIELD_X + MELEE_FIELD_W + 8;
    private static final int REMOVE_BUTTON_W = 28;

    // 全局标签与输入框之间的间距
    private static final int GLOBAL_LABEL_GAP = 8;

    // 总宽度
    private static final int ROW_BLOCK_W = REMOVE_BUTTON_X + REMOVE_BUTTON_W;

    // 预定义枪械分类
    private static final List<String> COMMON_GUN_TYPES = List.of(
            "pistol", "rifle", "sniper", "smg", "mg", "shotgun", "rpg");

    /** 按枪械分类的倍率行 */
    private static final class GunTypeRow {
        /**
         * Raw text is kept rather than parsed numbers, so invalid input survives scrolling until
         * save reports it.
         */
        private String type;
        private String multiplier;
        private String meleeMultiplier;

        private GunTypeRow(String type, String multiplier, String meleeMultiplier) {
            this.type = type;
            this.multiplier = multiplier;
            this.meleeMultiplier = meleeMultiplier;
        }
    }

    private final Screen parentScreen;
    private String globalValue;
    private String meleeGlobalValue;

    /** 枪械分类倍率行 */
    private final List<GunTypeRow> gunTypeRows = new ArrayList<>();
    /** 单枪倍率行 */
    private static final class GunRow {
        private String gunId;
        private String multiplier;
        private String meleeMultiplier;

        private GunRow(String gunId, String multiplier, String meleeMultiplier) {
            this.gunId = gunId;
            this.multiplier = multiplier;
            this.meleeMultiplier = meleeMultiplier;
        }
    }
    private final List<GunRow> gunRows = new ArrayList<>();

    /** 枪类列表滚动偏移 */
    private int gunTypeScrollOffset;
    /** 枪列表滚动偏移 */
    private int scrollOffset;

    private EditBox globalField;
    private EditBox meleeGlobalField;
    private final List<GuiEventListener> gunTypeRowWidgets = new ArrayList<>();
    private final List<GuiEventListener> gunRowsWidgets = new ArrayList<>();

    private int rowLeft;
    private int gunTypeListTop;
    private int gunTypeListBottom;
    private int gunTypeVisible;
    private int gunListTop;
    private int rowsVisible;

    private Component statusMessage = Component.m_237119_();
    private int statusColor = 0xFF55FF55;

    /** 枪类分组占上方空间，预留足够 */
    private static final int GUN_TYPE_SECTION_TOP = 130;
    /**
     * Gap between the bottom of the type list and the gun list; the gun section title is drawn 12
     * px above gunListTop, inside this gap.
     */
    private static final int SECTION_GAP = 16;

    public TaczConfigScreen(Screen parentScreen) {
        super(Component.m_237115_("gui.tacz_gun_damage_regulator.title"));
        this.parentScreen = parentScreen;

        // 从配置快照初始化 globalValue、枪类行和枪ID行
        DamageTweakerConfig.Snapshot snapshot = DamageTweakerConfig.getSnapshot();
        this.globalValue = format(snapshot.globalMultiplier());
        this.meleeGlobalValue = format(snapshot.meleeGlobalMultiplier());

        // The common types always come first in fixed order, defaulting to 1.0 when the config has
        // no entry; other configured types follow in map order.
        for (String type : COMMON_GUN_TYPES) {
            double dmg = snapshot.gunTypeMultipliers().getOrDefault(type, 1.0D);
            double melee = snapshot.meleeGunTypeMultipliers().getOrDefault(type, 1.0D);
            gunTypeRows.add(new GunTypeRow(type, format(dmg), format(melee)));
        }
        for (var entry : snapshot.gunTypeMultipliers().entrySet()) {
            if (!COMMON_GUN_TYPES.contains(entry.getKey())) {
                double melee = snapshot.meleeGunTypeMultipliers().getOrDefault(entry.getKey(), 1.0D);
                gunTypeRows.add(new GunTypeRow(entry.getKey(), format(entry.getValue()), format(melee)));
            }
        }

        for (var entry : snapshot.gunMultipliers().entrySet()) {
            double melee = snapshot.meleeGunMultipliers().getOrDefault(entry.getKey(), 1.0D);
            gunRows.add(new GunRow(entry.getKey(), format(entry.getValue()), format(melee)));
        }
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        // ROW_BLOCK_W is 310, so the block starts 155 px left of center, e.g. width 480 gives x =
        // 85. The global labels are drawn at the same x.
        this.rowLeft = centerX - ROW_BLOCK_W / 2;

        // ===== Global damage input =====
        int globalFieldX = globalDamageFieldX();
        this.globalField = new EditBox(this.f_96547_, globalFieldX, 44, 64, 20,
                Component.m_237115_("gui.tacz_gun_damage_regulator.global_damage"));
        this.globalField.m_94199_(16);
        // Only digits and dots can be typed, so negative numbers and exponents cannot be entered;
        // malformed text such as "1.2.3" or an empty field is caught at save.
        this.globalField.m_94153_(value -> value.matches("[0-9.]*"));
        this.globalField.m_94144_(globalValue);
        // The responder mirrors every edit into globalValue, which is what saveAndApply reads.
        this.globalField.m_94151_(value -> globalValue = value);
        this.m_142416_(globalField);

        // ===== Global melee input =====
        int meleeGlobalFieldX = globalMeleeFieldX();
        this.meleeGlobalField = new EditBox(this.f_96547_, meleeGlobalFieldX, 70, 64, 20,
                Component.m_237115_("gui.tacz_gun_damage_regulator.global_melee"));
        this.meleeGlobalField.m_94199_(16);
        this.meleeGlobalField.m_94153_(value -> value.matches("[0-9.]*"));
        this.meleeGlobalField.m_94144_(meleeGlobalValue);
        this.meleeGlobalField.m_94151_(value -> meleeGlobalValue = value);
        this.m_142416_(meleeGlobalField);

        // 三个操作按钮均分行宽
        int btnY = 96;
        // Three buttons with 4 px gaps fill the block: (310 - 8) / 3 = 100 px each, at offsets 0,
        // 104 and 208.
        int btnW = (ROW_BLOCK_W - 8) / 3;
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("gui.tacz_gun_damage_regulator.restore_defaults"), button -> restoreDefaults())
                .m_252987_(rowLeft, btnY, btnW, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("gui.tacz_gun_damage_regulator.add_gun_type"), button -> addEmptyGunTypeRow())
                .m_252987_(rowLeft + btnW + 4, btnY, btnW, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("gui.tacz_gun_damage_regulator.add_gun"), button -> addEmptyGunRow())
                .m_252987_(rowLeft + 2 * (btnW + 4), btnY, btnW, 20)
                .m_253136_());

        // ===== 区域布局 =====
        int listBottom = this.f_96544_ - 66;

        // 分组区固定占上方，最多占剩余空间的一半，至少两行
        this.gunTypeListTop = GUN_TYPE_SECTION_TOP;
        // Half of the rows that fit between y 130 and listBottom, at least 2. Example: height 360
        // gives listBottom 294, (294 - 130) / 22 = 7, halved to 3 rows, so the type list ends at
        // 196.
        this.gunTypeVisible = Math.max(2, (listBottom - gunTypeListTop) / ROW_STRIDE / 2);
        this.gunTypeListBottom = gunTypeListTop + gunTypeVisible * ROW_STRIDE;

        this.gunListTop = gunTypeListBottom + SECTION_GAP;
        // Continuing the example, gunListTop is 212 and (294 - 212) / 22 = 3 gun rows; at least 1
        // row is kept even on a very short screen.
        this.rowsVisible = Math.max(1, (listBottom - gunListTop) / ROW_STRIDE);

        rebuildGunTypeRows();
        rebuildGunRows();

        // ===== 完成按钮 =====
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.tacz_gun_damage_regulator.save_apply"), button -> saveAndApply())
                .m_252987_(centerX - 155, this.f_96544_ - 32, 151, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.tacz_gun_damage_regulator.done"), button -> this.m_7379_())
                .m_252987_(centerX + 4, this.f_96544_ - 32, 151, 20)
                .m_253136_());
    }

    // ====== 枪械分类行管理 ======

    private void rebuildGunTypeRows() {
        // Widgets from the previous build are removed first; otherwise every scroll, add or remove
        // would stack new fields over the old ones.
        for (GuiEventListener widget : gunTypeRowWidgets) {
            this.m_169411_(widget);
        }
        gunTypeRowWidgets.clear();

        int maxOffset = Math.max(0, gunTypeRows.size() - gunTypeVisible);
        // Clamps the offset to [0, size - visible]. This turns the oversized offset set when
        // adding a row into the last page, and keeps the page valid after a removal.
        gunTypeScrollOffset = Math.max(0, Math.min(gunTypeScrollOffset, maxOffset));

        // Zero when the list is empty, so no widgets are created.
        int visible = Math.min(gunTypeVisible, gunTypeRows.size() - gunTypeScrollOffset);
        for (int i = 0; i < visible; i++) {
            // idx is fixed per build; the remove button relies on every add, remove and scroll
            // rebuilding the rows, so indices stay in step with the list.
            int idx = gunTypeScrollOffset + i;
            int y = gunTypeListTop + i * ROW_STRIDE;
            GunTypeRow row = gunTypeRows.get(idx);

            EditBox typeField = new EditBox(this.f_96547_, rowLeft + GUN_FIELD_X, y, GUN_FIELD_W, 20,
                    Component.m_237115_("gui.tacz_gun_damage_regulator.column_gun_type"));
            typeField.m_94199_(32);
            typeField.m_94144_(row.type);
            // Edits are written straight into the row, so rebuilding the widgets on scroll loses
            // nothing.
            typeField.m_94151_(value -> row.type = value);
            this.m_142416_(typeField);
            gunTypeRowWidgets.add(typeField);

            EditBox multField = new EditBox(this.f_96547_, rowLeft + MULT_FIELD_X, y, MULT_FIELD_W, 20,
                    Component.m_237115_("gui.tacz_gun_damage_regulator.column_multiplier"));
            multField.m_94199_(16);
            multField.m_94153_(value -> value.matches("[0-9.]*"));
            multField.m_94144_(row.multiplier);
            multField.m_94151_(value -> row.multiplier = value);
            this.m_142416_(multField);
            gunTypeRowWidgets.add(multField);

            EditBox meleeField = new EditBox(this.f_96547_, rowLeft + MELEE_FIELD_X, y, MELEE_FIELD_W, 20,
                    Component.m_237115_("gui.tacz_gun_damage_regulator.column_melee"));
            meleeField.m_94199_(16);
            meleeField.m_94153_(value -> value.matches("[0-9.]*"));
            meleeField.m_94144_(row.meleeMultiplier);
            meleeField.m_94151_(value -> row.meleeMultiplier = value);
            this.m_142416_(meleeField);
            gunTypeRowWidgets.add(meleeField);

            Button removeButton = Button.m_253074_(
                            Component.m_237115_("gui.tacz_gun_damage_regulator.remove"), button -> removeGunTypeRow(idx))
                    .m_252987_(rowLeft + REMOVE_BUTTON_X, y, REMOVE_BUTTON_W, 20)
                    .m_253136_();
            this.m_142416_(removeButton);
            gunTypeRowWidgets.add(removeButton);
        }
    }

    private void rebuildGunRows() {
        for (GuiEventListener widget : gunRowsWidgets) {
            this.m_169411_(widget);
        }
        gunRowsWidgets.clear();

        // Same clamping as the type list, using rowsVisible.
        int maxOffset = Math.max(0, gunRows.size() - rowsVisible);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));

        int visible = Math.min(rowsVisible, gunRows.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            int idx = scrollOffset + i;
            int y = gunListTop + i * ROW_STRIDE;
            GunRow row = gunRows.get(idx);

            EditBox gunField = new EditBox(this.f_96547_, rowLeft + GUN_FIELD_X, y, GUN_FIELD_W, 20,
                    Component.m_237115_("gui.tacz_gun_damage_regulator.column_gun_id"));
            gunField.m_94199_(64);
            gunField.m_94144_(row.gunId);
            gunField.m_94151_(value -> row.gunId = value);
            this.m_142416_(gunField);
            gunRowsWidgets.add(gunField);

            EditBox multField = new EditBox(this.f_96547_, rowLeft + MULT_FIELD_X, y, MULT_FIELD_W, 20,
                    Component.m_237115_("gui.tacz_gun_damage_regulator.column_multiplier"));
            multField.m_94199_(16);
            multField.m_94153_(value -> value.matches("[0-9.]*"));
            multField.m_94144_(row.multiplier);
            multField.m_94151_(value -> row.multiplier = value);
            this.m_142416_(multField);
            gunRowsWidgets.add(multField);

            EditBox meleeField = new EditBox(this.f_96547_, rowLeft + MELEE_FIELD_X, y, MELEE_FIELD_W, 20,
                    Component.m_237115_("gui.tacz_gun_damage_regulator.column_melee"));
            meleeField.m_94199_(16);
            meleeField.m_94153_(value -> value.matches("[0-9.]*"));
            meleeField.m_94144_(row.meleeMultiplier);
            meleeField.m_94151_(value -> row.meleeMultiplier = value);
            this.m_142416_(meleeField);
            gunRowsWidgets.add(meleeField);

            Button removeButton = Button.m_253074_(
                            Component.m_237115_("gui.tacz_gun_damage_regulator.remove"), button -> removeGunRow(idx))
                    .m_252987_(rowLeft + REMOVE_BUTTON_X, y, REMOVE_BUTTON_W, 20)
                    .m_253136_();
            this.m_142416_(removeButton);
            gunRowsWidgets.add(removeButton);
        }
    }

    // ====== 滚动处理 ======

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // One row per wheel notch whatever the delta size; positive delta moves the list up. Only
        // the vertical position picks the list: the gap above gunListTop and the area above the
        // type list fall through to the default handling.
        int scroll = -(int) Math.signum(delta);

        // 判断鼠标在哪个区域内滚动
        if (mouseY >= gunTypeListTop && mouseY < gunTypeListBottom) {
            // When every row fits, the event is not consumed here.
            if (gunTypeRows.size() > gunTypeVisible) {
                gunTypeScrollOffset += scroll;
                rebuildGunTypeRows();
                return true;
            }
        } else if (mouseY >= gunListTop) {
            if (gunRows.size() > rowsVisible) {
                scrollOffset += scroll;
                rebuildGunRows();
                return true;
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    // ====== 增删行 ======

    private void addEmptyGunTypeRow() {
        gunTypeRows.add(new GunTypeRow("", "1.0", "1.0"));
        // Deliberately past the end; the clamp in rebuildGunTypeRows turns it into the last page,
        // which shows the new row.
        gunTypeScrollOffset = gunTypeRows.size();
        rebuildGunTypeRows();
        setStatus(Component.m_237115_("gui.tacz_gun_damage_regulator.added_type_row"), false);
    }

    private void removeGunTypeRow(int index) {
        // The rebuild re-clamps the offset, so removing a row from the last page pulls the view
        // back.
        gunTypeRows.remove(index);
        rebuildGunTypeRows();
    }

    private void addEmptyGunRow() {
        gunRows.add(new GunRow("", "1.0", "1.0"));
        scrollOffset = gunRows.size();
        rebuildGunRows();
        setStatus(Component.m_237115_("gui.tacz_gun_damage_regulator.added_row"), false);
    }

    private void removeGunRow(int index) {
        gunRows.remove(index);
        rebuildGunRows();
    }

    private void restoreDefaults() {
        // Resets only the screen state; nothing reaches the config until saveAndApply. Common
        // types go back to 1.0, extra types and all per-gun rows are dropped.
        globalValue = format(1.0D);
        globalField.m_94144_(globalValue);

        meleeGlobalValue = format(1.0D);
        meleeGlobalField.m_94144_(meleeGlobalValue);

        gunTypeRows.clear();
        for (String type : COMMON_GUN_TYPES) {
            gunTypeRows.add(new GunTypeRow(type, "1.0", "1.0"));
        }
        gunTypeScrollOffset = 0;
        gunRows.clear();
        scrollOffset = 0;
        rebuildGunTypeRows();
        rebuildGunRows();
        setStatus(Component.m_237115_("gui.tacz_gun_damage_regulator.restored_defaults"), false);
    }

    private void saveAndApply() {
        // All values are checked before anything is saved; the first invalid entry sets an error
        // and returns, leaving the config untouched.
        double global = parseDouble(globalValue);
        if (!Double.isFinite(global)) {
            setStatus(Component.m_237115_("gui.tacz_gun_damage_regulator.global_invalid"), true);
            return;
        }

        double meleeGlobal = parseDouble(meleeGlobalValue);
        if (!Double.isFinite(meleeGlobal)) {
            setStatus(Component.m_237115_("gui.tacz_gun_damage_regulator.global_melee_invalid"), true);
            return;
        }

        // 验证并收集分类倍率
        Map<String, Double> gunTypes = new LinkedHashMap<>();
        // LinkedHashMap keeps row order. A type entered twice is kept once, with the later row's
        // values in the first row's position.
        Map<String, Double> meleeGunTypes = new LinkedHashMap<>();
        for (int i = 0; i < gunTypeRows.size(); i++) {
            GunTypeRow row = gunTypeRows.get(i);
            String type = row.type.trim();
            if (type.isEmpty()) {
                // Rows are reported 1-based.
                setStatus(Component.m_237110_("gui.tacz_gun_damage_regulator.type_empty_line", i + 1), true);
                return;
            }
            double multiplier = parseDouble(row.multiplier);
            if (!Double.isFinite(multiplier)) {
                setStatus(Component.m_237110_("gui.tacz_gun_damage_regulator.type_mult_invalid", type), true);
                return;
            }
            double meleeMultiplier = parseDouble(row.meleeMultiplier);
            if (!Double.isFinite(meleeMultiplier)) {
                setStatus(Component.m_237110_("gui.tacz_gun_damage_regulator.type_melee_invalid", type), true);
                return;
            }
            gunTypes.put(type, multiplier);
            meleeGunTypes.put(type, meleeMultiplier);
        }

        // 验证并收集单枪倍率
        Map<String, Double> guns = new LinkedHashMap<>();
        // Same ordering and duplicate rule as the type maps, keyed by trimmed gun id.
        Map<String, Double> meleeGuns = new LinkedHashMap<>();
        for (int i = 0; i < gunRows.size(); i++) {
            GunRow row = gunRows.get(i);
            String gunId = row.gunId.trim();
            if (gunId.isEmpty()) {
                setStatus(Component.m_237110_("gui.tacz_gun_damage_regulator.gun_empty_line", i + 1), true);
                return;
            }
            double multiplier = parseDouble(row.multiplier);
            if (!Double.isFinite(multiplier)) {
                setStatus(Component.m_237110_("gui.tacz_gun_damage_regulator.gun_mult_invalid", gunId), true);
                return;
            }
            double meleeMultiplier = parseDouble(row.meleeMultiplier);
            if (!Double.isFinite(meleeMultiplier)) {
                setStatus(Component.m_237110_("gui.tacz_gun_damage_regulator.gun_melee_invalid", gunId), true);
                return;
            }
            guns.put(gunId, multiplier);
            meleeGuns.put(gunId, meleeMultiplier);
        }

        // Counts in the message come from the snapshot after saving, so duplicate rows collapsed
        // above are not counted twice.
        if (DamageTweakerConfig.save(global, guns, gunTypes, meleeGlobal, meleeGuns, meleeGunTypes)) {
            DamageTweakerConfig.Snapshot after = DamageTweakerConfig.getSnapshot();
            setStatus(Component.m_237110_("gui.tacz_gun_damage_regulator.saved",
                    format(after.globalMultiplier()), after.gunTypeMultipliers().size(), after.gunMultipliers().size()), false);
        } else {
            setStatus(Component.m_237115_("gui.tacz_gun_damage_regulator.save_failed"), true);
        }
    }

    private void setStatus(Component message, boolean isError) {
        this.statusMessage = message;
        // Opaque red for errors, opaque green otherwise.
        this.statusColor = isError ? 0xFFFF5555 : 0xFF55FF55;
    }

    /**
     * Unparsable text, including an empty string, becomes NaN, so callers need only the isFinite
     * check.
     */
    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String format(double value) {
        // Whole finite values print without a fractional part: 2.0 gives "2", 1.5 gives "1.5". NaN
        // never equals itself, so it takes the second branch.
        if (value == Math.rint(value) && !Double.isInfinite(value) && !Double.isNaN(value)) {
            return String.valueOf((long) value);
        }
        return Double.toString(value);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first and the widgets last through the super call, so the labels
        // sit between them.
        this.m_280273_(guiGraphics);

        int centerX = this.f_96543_ / 2;
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, centerX, 16, 0xFFFFFF);

        // ====== 全局伤害 & 近战标签 ======
        guiGraphics.m_280430_(this.f_96547_,
                Component.m_237115_("gui.tacz_gun_damage_regulator.global_damage"),
                rowLeft, 50, 0xFFA0A0A0);
        guiGraphics.m_280430_(this.f_96547_, rangeHint(),
                globalDamageFieldX() + 64 + 4, 50, 0xFF707070);

        guiGraphics.m_280430_(this.f_96547_,
                Component.m_237115_("gui.tacz_gun_damage_regulator.global_melee"),
                rowLeft, 76, 0xFFA0A0A0);
        guiGraphics.m_280430_(this.f_96547_, rangeHint(),
                globalMeleeFieldX() + 64 + 4, 76, 0xFF707070);

        // ====== 枪械分类列表 ======
        guiGraphics.m_280430_(this.f_96547_,
                Component.m_237115_("gui.tacz_gun_damage_regulator.section_gun_type"),
                rowLeft, gunTypeListTop - 12, 0xFFA0A0A0);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("gui.tacz_gun_damage_regulator.column_multiplier"), rowLeft + MULT_FIELD_X, gunTypeListTop - 12, 0xFFA0A0A0);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("gui.tacz_gun_damage_regulator.column_melee"), rowLeft + MELEE_FIELD_X, gunTypeListTop - 12, 0xFFA0A0A0);
        if (gunTypeRows.size() > gunTypeVisible) {
            guiGraphics.m_280430_(this.f_96547_,
                    Component.m_237115_("gui.tacz_gun_damage_regulator.scroll_more"),
                    rowLeft + ROW_BLOCK_W - 60, gunTypeListTop - 12, 0xFF707070);
        }

        // ====== 单枪列表 ======
        guiGraphics.m_280430_(this.f_96547_,
                Component.m_237115_("gui.tacz_gun_damage_regulator.section_gun"),
                rowLeft, gunListTop - 12, 0xFFA0A0A0);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("gui.tacz_gun_damage_regulator.column_multiplier"), rowLeft + MULT_FIELD_X, gunListTop - 12, 0xFFA0A0A0);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("gui.tacz_gun_damage_regulator.column_melee"), rowLeft + MELEE_FIELD_X, gunListTop - 12, 0xFFA0A0A0);
        if (gunRows.size() > rowsVisible) {
            guiGraphics.m_280430_(this.f_96547_,
                    Component.m_237115_("gui.tacz_gun_damage_regulator.scroll_more"),
                    rowLeft + ROW_BLOCK_W - 60, gunListTop - 12, 0xFF707070);
        }

        // The status starts empty, so nothing is drawn until an action sets a message.
        if (!statusMessage.getString().isEmpty()) {
            guiGraphics.m_280653_(this.f_96547_, statusMessage, centerX, this.f_96544_ - 52, statusColor);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private int globalDamageFieldX() {
        // The field starts 8 px after the translated label, so its position follows the label
        // width in the current language. Both init and render call this, keeping the range hint
        // aligned with the field.
        return rowLeft + this.f_96547_.m_92852_(
                Component.m_237115_("gui.tacz_gun_damage_regulator.global_damage")) + GLOBAL_LABEL_GAP;
    }

    private int globalMeleeFieldX() {
        return rowLeft + this.f_96547_.m_92852_(
                Component.m_237115_("gui.tacz_gun_damage_regulator.global_melee")) + GLOBAL_LABEL_GAP;
    }

    private static Component rangeHint() {
        // format renders both bounds without a decimal part.
        return Component.m_237110_("gui.tacz_gun_damage_regulator.range",
                format(DamageTweakerConfig.MIN_MULTIPLIER), format(DamageTweakerConfig.MAX_MULTIPLIER));
    }

    @Override
    public void m_86600_() {
        // Both fields are created in init; the check covers ticks before it has run.
        if (globalField != null) globalField.m_94120_();
        if (meleeGlobalField != null) meleeGlobalField.m_94120_();
    }

    @Override
    public void m_7379_() {
        // Returns to the screen that opened this one without saving.
        this.f_96541_.m_91152_(this.parentScreen);
    }
}
