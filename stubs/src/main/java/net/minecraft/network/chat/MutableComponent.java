// Stand-in for Minecraft 1.20.1: a literal or translatable text with a colour.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraftforge.fml.ModList;

public class MutableComponent implements Component {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args; // null for a literal
    private ChatFormatting style;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public ChatFormatting style() {
        return style;
    }

    @Override
    public String getString() {
        return args == null ? text : String.format(language().getOrDefault(text, text), args);
    }

    /** The en_us language file of every loaded mod, read once. */
    private static synchronized Map<String, String> language() {
        // Only en_us files under each loaded mod id are read, once; the game loads the selected
        // language and rereads it on resource reload.
        if (language == null) {
            language = new HashMap<>();
            for (String modId : ModList.get().ids()) {
                InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json");
                if (in == null) {
                    continue;
                }
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    language.putAll(new Gson().<Map<String, String>>fromJson(r, Map.class));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
