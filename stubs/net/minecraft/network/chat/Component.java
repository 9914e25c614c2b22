package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's text component: empty, or a translation key with its arguments, shown
 * in the English of the mods' lang files ({@code assets/<namespace>/lang/en_us.json}).
 */
public class Component {

    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /** Empty text. */
    public static Component m_237119_() {
        return new Component("", new Object[0]);
    }

    /** Translatable text. */
    public static Component m_237115_(String key) {
        return new Component(key, new Object[0]);
    }

    /** Translatable text with {@code %s} arguments. */
    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args);
    }

    /** The text in the loaded language; the key itself where no lang file has it. */
    public String getString() {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        return String.format(LANGUAGE.getOrDefault(key, key), shown);
    }

    /** Host side: loads {@code assets/<namespace>/lang/en_us.json} from the class path, where there is one. */
    public static void loadLanguage(String namespace) throws IOException {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                Map<?, ?> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
                entries.forEach((key, value) -> LANGUAGE.put((String) key, (String) value));
            }
        }
    }
}
