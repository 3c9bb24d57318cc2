// Stand-in for Minecraft's Enchantment: a data-driven enchantment read from data/<ns>/enchantment/<name>.json.
package net.minecraft.world.item.enchantment;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps only a description and max level; Minecraft's record holds a full definition (supported
 * items, weight, costs, slots), an exclusive set and effects.
 */
public record Enchantment(Component description, int maxLevel) {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/enchantment/([^/]+)\\.json");

    /** Reads {"description": "text" or {"translate": key}, "max_level": n}. */
    public static Enchantment fromJson(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        JsonElement d = o.get("description");
        Component description = d == null ? Component.literal("")
                : d.isJsonObject() ? Component.translatable(d.getAsJsonObject().get("translate").getAsString())
                : Component.literal(d.getAsString());
        // A missing description or max_level becomes empty text or 1 and other fields are ignored,
        // whereas Minecraft's codec rejects an enchantment lacking them.
        return new Enchantment(description, o.has("max_level") ? o.get("max_level").getAsInt() : 1);
    }

    /** A registry of every data/<ns>/enchantment/<name>.json on the classpath. */
    public static Registry<Enchantment> loadRegistry() {
        Map<ResourceLocation, String> found = new TreeMap<>();
        try {
            for (URL root : Collections.list(Enchantment.class.getClassLoader().getResources("data"))) {
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) root.openConnection();
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries())) {
                            if (!FILE.matcher(e.getName()).matches()) continue;
                            try (InputStream in = jar.getInputStream(e)) { collect(found, e.getName(), in); }
                        }
                    }
                } else {
                    Path dir = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(dir, 3)) {
                        for (Path p : (Iterable<Path>) files::iterator) {
                            String name = "data/" + dir.relativize(p).toString().replace('\\', '/');
                            if (FILE.matcher(name).matches()) {
                                try (InputStream in = Files.newInputStream(p)) { collect(found, name, in); }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read enchantment data", e);
        }
        Registry<Enchantment> registry = new Registry<>(Registries.ENCHANTMENT);
        found.forEach((id, json) -> registry.register(id, fromJson(json)));
        return registry;
    }

    private static void collect(Map<ResourceLocation, String> found, String name, InputStream in) throws IOException {
        Matcher m = FILE.matcher(name);
        if (!m.matches()) return;
        found.putIfAbsent(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)), new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
}
