/*
 * Holds the server-side damage multipliers for gun shots and melee hits, read from a YAML file in
 * the config directory and kept in one immutable Snapshot that is swapped through a volatile
 * field. load writes the default template when the file is absent, copies the file to a .bak
 * sibling, parses it with DamageTweakerYamlParser and replaces the snapshot only when reading
 * succeeds. save clamps values from the management screen, writes them through
 * DamageTweakerYamlWriter, then calls load so the written file becomes the live state.
 * getMultiplier and getMeleeMultiplier resolve a gun ID in three tiers: ID entry (exact, then
 * wildcard), then the gun's type from the TaCZ index, then the global value. load and save lock
 * the class against each other; readers take no lock.
 */
package cn.lanvovik.tacz_damage_tweaker_1786255226.config;

import cn.lanvovik.tacz_damage_tweaker_1786255226.TaczDamageTweaker;

import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.CommonGunIndex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 服务端配置管理器, 负责配置文件 config/tacz_damage_tweaker.yml 的创建、备份、解析与热重载.
 */
public final class DamageTweakerConfig {

    /** 配置文件名(相对于 config 目录) */
    public static final String CONFIG_FILE_NAME = "tacz_damage_tweaker.yml";

    /** 默认全局倍率: 不改变原版伤害 */
    public static final double DEFAULT_GLOBAL_MULTIPLIER = 1.0D;

    /** 默认全局近战倍率: 不改变原版近战伤害 */
    public static final double DEFAULT_MELEE_MULTIPLIER = 1.0D;

    /** 倍率允许的最小值 */
    public static final double MIN_MULTIPLIER = 0.0D;

    /** 倍率允许的最大值 */
    public static final double MAX_MULTIPLIER = 114514.0D;

    /** 当前生效的配置快照, 原子替换以保证读写线程间的可见性. */
    private static volatile Snapshot snapshot = new Snapshot(DEFAULT_GLOBAL_MULTIPLIER,
            Collections.emptyMap(), Collections.emptyMap(),
            DEFAULT_MELEE_MULTIPLIER, Collections.emptyMap(), Collections.emptyMap());

    /** 配置文件不存在时写入的默认模板. */
    private static final String DEFAULT_CONFIG_YAML =
            "# ============================================================\n"
            + "#  TaCZ 枪械伤害调节器 配置文件  (config/tacz_damage_tweaker.yml)\n"
            + "# ============================================================\n"
            + "#  global_multiplier       : 全局伤害倍率, 对所有枪械生效。\n"
            + "#                            (默认 1.0, 建议范围 0 ~ 114514)\n"
            + "#\n"
            + "#  melee_global_multiplier : 全局近战伤害倍率(枪托/刺刀等近战),\n"
            + "#                            对所有枪械生效。\n"
            + "#                            (默认 1.0, 建议范围 0 ~ 114514)\n"
            + "#\n"
            + "#  guns                    : 按 GunID 单独调节伤害倍率, 格式为:\n"
            + "#\n"
            + "#        guns:\n"
            + "#          tacz:ak47: 2.0\n"
            + "#          tacz:scar: 0.5\n"
            + "#\n"
            + "#  GunID 支持用 * 通配符匹配整个命名空间/前缀, 例如:\n"
            + "#  twx:* 会命中 twx 枪包里所有枪械, * 命中所有枪械。\n"
            + "#\n"
            + "#  gun_types               : 按枪械种类(type)单独调节伤害倍率, 格式为:\n"
            + "#\n"
            + "#        gun_types:\n"
            + "#          pistol: 0.8\n"
            + "#          rifle: 1.2\n"
            + "#\n"
            + "#  枪械种类由枪包 index 里的 type 字段定义(常见有 pistol / rifle / sniper /\n"
            + "#  shotgun / submachine / machinegun / launcher 等), 具体以你安装的枪包为准。\n"
            + "#  按种类的优先级低于按 GunID, 高于全局倍率: 同一把枪被 GunID 单独配置时\n"
            + "#  以 GunID 为准; 否则按其种类查这里; 都没有才用全局倍率。\n"
            + "#\n"
            + "#  melee_guns              : 按 GunID 单独调节近战伤害倍率, 格式为:\n"
            + "#\n"
            + "#        melee_guns:\n"
            + "#          tacz:ak47: 1.5\n"
            + "#          twx:*: 1.2\n"
            + "#\n"
            + "#  melee_gun_types         : 按枪械种类单独调节近战伤害倍率, 格式为:\n"
            + "#\n"
            + "#        melee_gun_types:\n"
            + "#          pistol: 1.1\n"
            + "#\n"
            + "#  未列出的枪械使用全局倍率。修改配置后, 在游戏内执行\n"
            + "#  /reload 即可热重载, 无需重启游戏。\n"
            + "# ============================================================\n"
            + "\n"
            + "global_multiplier: 1.0\n"
            + "guns: {}\n"
            + "gun_types: {}\n"
            + "melee_global_multiplier: 1.0\n"
            + "melee_guns: {}\n"
            + "melee_gun_types: {}\n";

    /**
     * Static holder only; no instances are created.
     */
    private DamageTweakerConfig() {
    }

    /** 配置文件的绝对路径. */
    public static Path configPath() {
        // Resolved against the Forge config directory on every call rather than cached.
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE_NAME);
    }

    /** 查询指定枪支物品(打出子弹所对应的枪)当前生效的伤害倍率. */
    public static float getMultiplier(ResourceLocation gunId) {
        // Reads the volatile field once, so every lookup in this call uses the same snapshot even
        // if load swaps it midway.
        Snapshot current = snapshot;
        if (gunId != null) {
            // An ID entry wins even when its value is 0.0, since only a null result falls through;
            // e.g. "tacz:ak47: 0.5" beats both "tacz:*" and a "rifle" type entry.
            Double exact = resolveMultiplier(current.gunMultipliers, gunId.toString());
            if (exact != null) {
                return exact.floatValue();
            }
            // 按枪支种类(枪包 index 的 type)回退
            Double byType = resolveTypeMultiplier(current.gunTypeMultipliers, gunId);
            if (byType != null) {
                return byType.floatValue();
            }
        }
        // A null gunId skips both maps and gets the global value, narrowed from double to float.
        return (float) current.globalMultiplier;
    }

    /** 查询指定枪支物品当前生效的近战伤害倍率(枪托/刀等近战). */
    public static float getMeleeMultiplier(ResourceLocation gunId) {
        // Same three-tier chain as getMultiplier but over the melee fields only, so entries under
        // guns or gun_types never affect melee damage.
        Snapshot current = snapshot;
        if (gunId != null) {
            Double exact = resolveMultiplier(current.meleeGunMultipliers, gunId.toString());
            if (exact != null) {
                return exact.floatValue();
            }
            // 按枪支种类(枪包 index 的 type)回退
            Double byType = resolveTypeMultiplier(current.meleeGunTypeMultipliers, gunId);
            if (byType != null) {
                return byType.floatValue();
            }
        }
        return (float) current.meleeGlobalMultiplier;
    }

    /** 返回当前生效的配置快照(不可变), 供可视化管理界面读取. */
    public static Snapshot getSnapshot() {
        // The snapshot's maps are unmodifiable copies, so callers can read it freely but cannot
        // alter live settings through it.
        return snapshot;
    }

    /**
     * 以可视化管理界面提交的新配置覆盖配置文件, 随后立即重载使其生效.
     *
     * @return 是否写入成功
     */
    public static synchronized boolean save(double globalMultiplier, Map<String, Double> gunMultipliers,
                                            Map<String, Double> gunTypeMultipliers,
                                            double meleeGlobalMultiplier, Map<String, Double> meleeGunMultipliers,
                                            Map<String, Double> meleeGunTypeMultipliers) {
        // NaN or infinite input becomes 1.0 and finite values are bounded to
        // MIN_MULTIPLIER..MAX_MULTIPLIER.
        double clampedGlobal = clampMultiplier(globalMultiplier);
        Map<String, Double> clampedGuns = new LinkedHashMap<>();
        // A null map counts as empty; entries with a null or blank key or a null value are dropped
        // without notice. Keys are kept untrimmed, and LinkedHashMap keeps the caller's order for
        // the writer.
        if (gunMultipliers != null) {
            for (Map.Entry<String, Double> entry : gunMultipliers.entrySet()) {
                if (entry.getKey() != null && !entry.getKey().isBlank() && entry.getValue() != null) {
                    clampedGuns.put(entry.getKey(), clampMultiplier(entry.getValue()));
                }
            }
        }
        Map<String, Double> clampedGunTypes = new LinkedHashMap<>();
        if (gunTypeMultipliers != null) {
            for (Map.Entry<String, Double> entry : gunTypeMultipliers.entrySet()) {
                if (entry.getKey() != null && !entry.getKey().isBlank() && entry.getValue() != null) {
                    clampedGunTypes.put(entry.getKey(), clampMultiplier(entry.getValue()));
                }
            }
        }

        // Melee values go through the same filtering and clamping as the damage maps above.
        double clampedMeleeGlobal = clampMultiplier(meleeGlobalMultiplier);
        Map<String, Double> clampedMeleeGuns = new LinkedHashMap<>();
        if (meleeGunMultipliers != null) {
            for (Map.Entry<String, Double> entry : meleeGunMultipliers.entrySet()) {
                if (entry.getKey() != null && !entry.getKey().isBlank() && entry.getValue() != null) {
                    clampedMeleeGuns.put(entry.getKey(), clampMultiplier(entry.getValue()));
                }
            }
        }
        Map<String, Double> clampedMeleeGunTypes = new LinkedHashMap<>();
        if (meleeGunTypeMultipliers != null) {
            for (Map.Entry<String, Double> entry : meleeGunTypeMultipliers.entrySet()) {
                if (entry.getKey() != null && !entry.getKey().isBlank() && entry.getValue() != null) {
                    clampedMeleeGunTypes.put(entry.getKey(), clampMultiplier(entry.getValue()));
                }
            }
        }

        Path path = configPath();
        try {
            // The parent directory is created first in case the config directory is missing;
            // writeString replaces the whole file.
            Files.createDirectories(path.getParent());
            Files.writeString(path, DamageTweakerYamlWriter.serialize(clampedGlobal, clampedGuns, clampedGunTypes,
                    clampedMeleeGlobal, clampedMeleeGuns, clampedMeleeGunTypes), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // On failure load is never reached, so the live snapshot stays as it was.
            TaczDamageTweaker.LOGGER.error("[TaCZ 枪械伤害调节器] 写入配置文件失败, 本次修改未保存: {}", path, e);
            return false;
        }
        TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 游戏内配置界面已保存新配置, 正在重载...");
        // Reloading re-reads and re-parses the file just written, so the live snapshot comes from
        // the parser's reading of it, not from the clamped arguments; true reports only that the
        // write succeeded.
        load();
        return true;
    }

    /**
     * 从 Map 中解析枪支倍率: 优先精确匹配, 其次匹配最具体的通配符规则(含 *).
     *
     * @return 命中的倍率, 无命中返回 null
     */
    private static Double resolveMultiplier(Map<String, Double> map, String gunIdStr) {
        // Exact key lookup runs before any wildcard scan, so a literal ID always beats every
        // pattern.
        Double exact = map.get(gunIdStr);
        if (exact != null) {
            return exact;
        }
        String bestPattern = null;
        Double bestValue = null;
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            String pattern = entry.getKey();
            // Keys without '*' could only match through the exact lookup above, so they are
            // skipped here.
            if (pattern == null || pattern.indexOf('*') < 0) {
                continue;
            }
            if (globMatches(pattern, gunIdStr)) {
                // 通配符按“字面前缀”具体度择优
                if (bestPattern == null
                        || literalPrefixLength(pattern) > literalPrefixLength(bestPattern)) {
                    bestPattern = pattern;
                    bestValue = entry.getValue();
                }
            }
        }
        // Null when no pattern matched, which sends the caller on to the type tier.
        return bestValue;
    }

    /**
     * 按枪支种类解析倍率: 取 GunID 对应枪包 index 的 type 字段查表.
     * 按 GunID 的单独配置优先(由调用方保证先按 GunID 查), 否则走这里.
     *
     * @return 该种类的倍率, 该枪无 type 或种类未命中返回 null
     */
    private static Double resolveTypeMultiplier(Map<String, Double> typeMultipliers, ResourceLocation gunId) {
        // An empty type map returns before the TaCZ index is consulted at all.
        if (typeMultipliers == null || typeMultipliers.isEmpty() || gunId == null) {
            return null;
        }
        String type = resolveGunType(gunId);
        if (type == null) {
            return null;
        }
        // Type keys are matched exactly and case-sensitively; the gun's type is trimmed but the
        // map's keys are not.
        return typeMultipliers.get(type);
    }

    /** 从 TaCZ 的 CommonAssetsManager 索引里读 GunID 的 type(如 rifle / pistol). */
    private static String resolveGunType(ResourceLocation gunId) {
        try {
            // Catching Throwable means any failure while asking the TaCZ index, including errors,
            // yields null and a debug log instead of breaking damage calculation.
            CommonAssetsManager manager = CommonAssetsManager.getInstance();
            if (manager == null) {
                return null;
            }
            CommonGunIndex index = manager.getGunIndex(gunId);
            if (index == null) {
                return null;
            }
            String type = index.getType();
            // A blank type is treated as no type, so the caller falls back to the global value.
            return type == null || type.isBlank() ? null : type.trim();
        } catch (Throwable t) {
            // 解析失败只回退全局倍率, 不影响正常结算
            TaczDamageTweaker.LOGGER.debug("[TaCZ 枪械伤害调节器] 解析枪械种类失败, 回退全局倍率: {}", gunId, t);
            return null;
        }
    }

    /**
     * 轻量 glob 匹配, 支持 '*' 匹配任意字符序列(可多个, 可出现在任意位置).
     */
    private static boolean globMatches(String pattern, String text) {
        // starIdx is the most recent '*' in the pattern and mark is the text position that star
        // began absorbing; each mismatch restarts after that star with one more character
        // absorbed. Trace "a*c" against "abd": 'a' matches, star sets mark=1, 'c' fails on 'b'
        // then on 'd', text ends with p=2 short of 3, so false.
        int p = 0, t = 0, starIdx = -1, mark = -1;
        while (t < text.length()) {
            if (p < pattern.length() && pattern.charAt(p) == '*') {
                starIdx = p++;
                mark = t;
            } else if (p < pattern.length() && pattern.charAt(p) == text.charAt(t)) {
                p++;
                t++;
            } else if (starIdx != -1) {
                p = starIdx + 1;
                t = ++mark;
            } else {
                return false;
            }
        }
        // Trailing stars match the empty string, so "tacz:*" also matches the bare text "tacz:".
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }

    /** 返回模式串第一个 '*' 之前的字面前缀长度, 用于比较具体程度. */
    private static int literalPrefixLength(String pattern) {
        // Only text before the first '*' counts: "*" gives 0, "twx:*" gives 4, and "a*bcd" ties
        // with "a*" at 1.
        int idx = pattern.indexOf('*');
        return idx < 0 ? pattern.length() : idx;
    }

    /**
     * 将倍率限制在合法区间内. 非法值(NaN/Inf)回退为默认倍率 1.0.
     */
    private static double clampMultiplier(double value) {
        // Non-finite values map to 1.0 rather than to a bound, so +Infinity gives 1.0, not
        // MAX_MULTIPLIER; finite values clamp, e.g. -5 gives 0.0 and 200000 gives MAX_MULTIPLIER.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return DEFAULT_GLOBAL_MULTIPLIER;
        }
        return Math.max(MIN_MULTIPLIER, Math.min(MAX_MULTIPLIER, value));
    }

    /**
     * 从磁盘加载配置. 若文件不存在则创建默认文件; 每次加载前会对现有文件做 .bak 备份.
     * 读取失败时不修改当前快照(保留上一次成功加载的配置).
     */
    public static synchronized void load() {
        // The default file is written before the backup so the copy always has a source; any
        // IOException from writing, reading or parsing skips the assignment below and keeps the
        // previous snapshot.
        Path path = configPath();
        try {
            if (!Files.exists(path)) {
                writeDefaultConfig(path);
            }
            backupConfig(path);
            String content = Files.readString(path, StandardCharsets.UTF_8);
            Snapshot parsed = DamageTweakerYamlParser.parse(content);
            // A single reference write publishes all six settings together to readers on other
            // threads.
            snapshot = parsed;
            logChanges(parsed, path);
        } catch (IOException e) {
            TaczDamageTweaker.LOGGER.error("[TaCZ 枪械伤害调节器] 读取配置文件失败, 继续使用上一次成功加载的配置: {}", path, e);
        }
    }

    /** 将带有详尽注释的默认配置模板写入磁盘. */
    private static void writeDefaultConfig(Path path) throws IOException {
        // Creates the config directory as well, so a first launch without one still succeeds.
        Files.createDirectories(path.getParent());
        Files.writeString(path, DEFAULT_CONFIG_YAML, StandardCharsets.UTF_8);
        TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 未检测到配置文件, 已自动创建默认配置: {}", path);
    }

    /** 在同目录写 .bak 备份. */
    private static void backupConfig(Path path) {
        // Backup is the file name plus ".bak" in the same directory; REPLACE_EXISTING keeps only
        // one generation, overwritten on every load, including each save.
        Path backup = path.resolveSibling(path.getFileName().toString() + ".bak");
        try {
            // A failed copy is logged but does not stop loading.
            Files.copy(path, backup, StandardCopyOption.REPLACE_EXISTING);
            TaczDamageTweaker.LOGGER.debug("[TaCZ 枪械伤害调节器] 已备份配置文件到: {}", backup);
        } catch (IOException e) {
            TaczDamageTweaker.LOGGER.error("[TaCZ 枪械伤害调节器] 备份配置文件失败: {}", backup, e);
        }
    }

    /** 在日志中打印当前生效的配置, 便于排查. */
    private static void logChanges(Snapshot loaded, Path path) {
        // Runs at info level on every load, so each save from the management screen also lists
        // every entry.
        TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 已加载配置 {} (全局伤害倍率: {}, 全局近战伤害倍率: {})",
                path, loaded.globalMultiplier, loaded.meleeGlobalMultiplier);
        if (loaded.gunMultipliers.isEmpty()) {
            TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 未配置任何按枪械的伤害倍率, 所有枪械将使用全局倍率");
        } else {
            for (Map.Entry<String, Double> entry : loaded.gunMultipliers.entrySet()) {
                TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 枪械 [{}] 伤害倍率 -> {}", entry.getKey(), entry.getValue());
            }
        }
        if (loaded.gunTypeMultipliers.isEmpty()) {
            TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 未配置任何按枪械种类的伤害倍率");
        } else {
            for (Map.Entry<String, Double> entry : loaded.gunTypeMultipliers.entrySet()) {
                TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 枪械种类 [{}] 伤害倍率 -> {}", entry.getKey(), entry.getValue());
            }
        }
        if (loaded.meleeGunMultipliers.isEmpty()) {
            TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 未配置任何按枪械的近战伤害倍率, 所有枪械将使用全局近战倍率");
        } else {
            for (Map.Entry<String, Double> entry : loaded.meleeGunMultipliers.entrySet()) {
                TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 枪械 [{}] 近战伤害倍率 -> {}", entry.getKey(), entry.getValue());
            }
        }
        if (loaded.meleeGunTypeMultipliers.isEmpty()) {
            TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 未配置任何按枪械种类的近战伤害倍率");
        } else {
            for (Map.Entry<String, Double> entry : loaded.meleeGunTypeMultipliers.entrySet()) {
                TaczDamageTweaker.LOGGER.info("[TaCZ 枪械伤害调节器] 枪械种类 [{}] 近战伤害倍率 -> {}", entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 配置快照, 在一个结构体内读取可保证全局倍率与按枪支倍率的组合原子可见性.
     *
     * @param globalMultiplier     全局伤害倍率
     * @param gunMultipliers       按 GunID 的伤害倍率覆写表(GunID 到倍率, 支持 * 通配符), 不可变
     * @param gunTypeMultipliers   按枪支种类(枪包 index 的 type)的伤害倍率覆写表(种类到倍率, 精确匹配), 不可变
     * @param meleeGlobalMultiplier 全局近战伤害倍率
     * @param meleeGunMultipliers  按 GunID 的近战伤害倍率覆写表(支持 * 通配符), 不可变
     * @param meleeGunTypeMultipliers 按枪支种类的近战伤害倍率覆写表(种类到倍率, 精确匹配), 不可变
     */
    public record Snapshot(double globalMultiplier, Map<String, Double> gunMultipliers,
                         Map<String, Double> gunTypeMultipliers,
                         double meleeGlobalMultiplier, Map<String, Double> meleeGunMultipliers,
                         Map<String, Double> meleeGunTypeMultipliers) {
        /**
         * Each map is copied into a LinkedHashMap, preserving order for wildcard tie-breaking,
         * then wrapped unmodifiable, so later changes to the caller's maps do not reach the
         * snapshot; a null map makes the LinkedHashMap constructor throw, so callers must pass
         * empty maps instead.
         */
        public Snapshot {
            gunMultipliers = Collections.unmodifiableMap(new LinkedHashMap<>(gunMultipliers));
            gunTypeMultipliers = Collections.unmodifiableMap(new LinkedHashMap<>(gunTypeMultipliers));
            meleeGunMultipliers = Collections.unmodifiableMap(new LinkedHashMap<>(meleeGunMultipliers));
            meleeGunTypeMultipliers = Collections.unmodifiableMap(new LinkedHashMap<>(meleeGunTypeMultipliers));
        }
    }

}
