package cn.lanvovik.tacz_damage_tweaker_1786255226.config;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the config file text by hand, the counterpart of DamageTweakerYamlWriter. Only the shapes
 * the writer and the template write are read: comments, blank lines, two numbers and four maps,
 * each map as an inline "{}" or an indented block of "key: number" lines.
 */
final class DamageTweakerYamlParser {

    private DamageTweakerYamlParser() {}

    static DamageTweakerConfig.Snapshot parse(String content) throws IOException {
        double globalMultiplier = DamageTweakerConfig.DEFAULT_GLOBAL_MULTIPLIER;
        double meleeGlobalMultiplier = DamageTweakerConfig.DEFAULT_MELEE_MULTIPLIER;
        // LinkedHashMap keeps the file's order, which the glob tie-break and the screen rely on.
        Map<String, Map<String, Double>> maps = new LinkedHashMap<>();
        maps.put("guns", new LinkedHashMap<>());
        maps.put("gun_types", new LinkedHashMap<>());
        maps.put("melee_guns", new LinkedHashMap<>());
        maps.put("melee_gun_types", new LinkedHashMap<>());

        // The map whose indented block is being read, or null outside a block.
        Map<String, Double> block = null;
        String[] lines = content.split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            int keyEnd = keyEnd(trimmed);
            if (keyEnd < 0) {
                throw badLine(i, line);
            }
            String key = unquote(trimmed.substring(0, keyEnd));
            String value = trimmed.substring(keyEnd + 1).trim();

            if (Character.isWhitespace(line.charAt(0))) {
                // An indented line is an entry of the open block.
                if (block == null || key.isEmpty()) {
                    throw badLine(i, line);
                }
                block.put(key, parseNumber(value, i, line));
                continue;
            }

            block = null;
            if (key.equals("global_multiplier")) {
                globalMultiplier = parseNumber(value, i, line);
            } else if (key.equals("melee_global_multiplier")) {
                meleeGlobalMultiplier = parseNumber(value, i, line);
            } else if (maps.containsKey(key) && (value.isEmpty() || value.equals("{}"))) {
                // The key is read again from scratch, so it keeps only what this occurrence lists.
                Map<String, Double> map = maps.get(key);
                map.clear();
                if (value.isEmpty()) {
                    block = map;
                }
            } else {
                throw badLine(i, line);
            }
        }

        return new DamageTweakerConfig.Snapshot(globalMultiplier, maps.get("guns"), maps.get("gun_types"),
                meleeGlobalMultiplier, maps.get("melee_guns"), maps.get("melee_gun_types"));
    }

    /**
     * Index of the colon that ends the key: after a quoted key, the colon behind the closing quote;
     * else the first colon followed by a space or by the end of the line, since gun IDs such as
     * tacz:ak47 contain a colon. Returns -1 when there is none.
     */
    private static int keyEnd(String trimmed) {
        if (trimmed.startsWith("\"")) {
            int closingQuote = trimmed.indexOf('"', 1);
            if (closingQuote < 0) {
                return -1;
            }
            int colon = closingQuote + 1;
            return colon < trimmed.length() && trimmed.charAt(colon) == ':' ? colon : -1;
        }
        for (int colon = trimmed.indexOf(':'); colon >= 0; colon = trimmed.indexOf(':', colon + 1)) {
            if (colon + 1 == trimmed.length() || trimmed.charAt(colon + 1) == ' ') {
                return colon;
            }
        }
        return -1;
    }

    private static String unquote(String key) {
        if (key.length() >= 2 && key.startsWith("\"") && key.endsWith("\"")) {
            return key.substring(1, key.length() - 1);
        }
        return key.trim();
    }

    /** NaN and the infinities are text to YAML, not numbers, so they are refused like any other text. */
    private static double parseNumber(String value, int index, String line) throws IOException {
        try {
            double number = Double.parseDouble(value);
            if (Double.isFinite(number)) {
                return number;
            }
        } catch (NumberFormatException e) {
            // Falls through to the error below.
        }
        throw badLine(index, line);
    }

    private static IOException badLine(int index, String line) {
        // Lines are reported 1-based, as an editor numbers them.
        return new IOException("line " + (index + 1) + " cannot be read: " + line);
    }
}
