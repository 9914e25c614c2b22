/*
 * Builds the text of the YAML config file from the two global multipliers and four
 * ID-to-multiplier maps. serialize first writes a fixed Chinese comment header that documents each
 * key with examples. It then writes the keys in a fixed order: global multiplier, guns, gun_types,
 * melee global multiplier, melee_guns, melee_gun_types. Each map goes through appendGunMap and
 * every number through formatNumber, so whole values are written without a decimal part.
 */
package cn.lanvovik.tacz_damage_tweaker_1786255226.config;

import java.util.Map;

final class DamageTweakerYamlWriter {

    private DamageTweakerYamlWriter() {}

    static String serialize(double globalMultiplier,
                            Map<String, Double> gunMultipliers,
                            Map<String, Double> gunTypeMultipliers,
                            double meleeGlobalMultiplier,
                            Map<String, Double> meleeGunMultipliers,
                            Map<String, Double> meleeGunTypeMultipliers) {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("#  TaCZ 枪械伤害调节器 配置文件  (config/tacz_damage_tweaker.yml)\n");
        sb.append("# ============================================================\n");
        sb.append("#  global_multiplier       : 全局伤害倍率, 对所有枪械生效。\n");
        sb.append("#                            (默认 1.0, 建议范围 0 ~ 114514)\n");
        sb.append("#\n");
        sb.append("#  melee_global_multiplier : 全局近战伤害倍率(枪托/刺刀等近战),\n");
        sb.append("#                            对所有枪械生效。\n");
        sb.append("#                            (默认 1.0, 建议范围 0 ~ 114514)\n");
        sb.append("#\n");
        sb.append("#  guns                    : 按 GunID 单独调节伤害倍率, 格式为:\n");
        sb.append("#\n");
        sb.append("#        guns:\n");
        sb.append("#          tacz:ak47: 2.0\n");
        sb.append("#          tacz:scar: 0.5\n");
        sb.append("#\n");
        sb.append("#  gun_types               : 按枪械种类(type)单独调节伤害倍率, 格式为:\n");
        sb.append("#\n");
        sb.append("#        gun_types:\n");
        sb.append("#          pistol: 0.8\n");
        sb.append("#          rifle: 1.2\n");
        sb.append("#\n");
        sb.append("#  melee_guns              : 按 GunID 单独调节近战伤害倍率, 格式为:\n");
        sb.append("#\n");
        sb.append("#        melee_guns:\n");
        sb.append("#          tacz:ak47: 1.5\n");
        sb.append("#\n");
        sb.append("#  melee_gun_types         : 按枪械种类单独调节近战伤害倍率, 格式为:\n");
        sb.append("#\n");
        sb.append("#        melee_gun_types:\n");
        sb.append("#          pistol: 1.1\n");
        sb.append("#\n");
        sb.append("#  未列出的枪械使用全局倍率。修改配置后, 在游戏内执行\n");
        sb.append("#  /reload 即可热重载, 无需重启游戏。\n");
        sb.append("# ============================================================\n");
        sb.append("\n");
        // The header lines above are YAML comments and carry no values. Each melee key is written
        // after its ranged counterparts.
        sb.append("global_multiplier: ").append(formatNumber(globalMultiplier)).append('\n');

        appendGunMap(sb, "guns", gunMultipliers);
        appendGunMap(sb, "gun_types", gunTypeMultipliers);

        sb.append("melee_global_multiplier: ").append(formatNumber(meleeGlobalMultiplier)).append('\n');

        appendGunMap(sb, "melee_guns", meleeGunMultipliers);
        appendGunMap(sb, "melee_gun_types", meleeGunTypeMultipliers);

        return sb.toString();
    }

    private static void appendGunMap(StringBuilder sb, String key, Map<String, Double> gunMultipliers) {
        // A null or empty map is written as an inline empty mapping, for example "guns: {}", so
        // the key still appears in the file.
        if (gunMultipliers == null || gunMultipliers.isEmpty()) {
            sb.append(key).append(": {}\n");
            return;
        }
        sb.append(key).append(":\n");
        // Entries are written in the map's own iteration order. Each key is double-quoted so that
        // an ID containing a colon, such as tacz:ak47, stays a single key. A null value would
        // throw NullPointerException when it is unboxed for formatNumber.
        for (Map.Entry<String, Double> entry : gunMultipliers.entrySet()) {
            sb.append("  \"")
                    .append(entry.getKey())
                    .append("\": ")
                    .append(formatNumber(entry.getValue()))
                    .append('\n');
        }
    }

    private static String formatNumber(double value) {
        // Whole finite values are printed as a long, so 2.0 becomes "2" and 1.0 becomes "1".
        // Anything else uses Double.toString, so 0.5 stays "0.5" and infinities print as
        // "Infinity".
        if (value == Math.rint(value) && !Double.isInfinite(value) && !Double.isNaN(value)) {
            return String.valueOf((long) value);
        }
        return Double.toString(value);
    }
}
