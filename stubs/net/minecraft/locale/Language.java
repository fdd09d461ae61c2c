// Stand-in for Minecraft's Language: the en_us translations read from every
// assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

public final class Language {
    private static final String FILE = "lang/en_us.json";
    private static volatile Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = load();
                l = instance;
            }
        }
        return l;
    }

    /** The translation of {@code key}, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }

    private static Language load() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Language.class.getClassLoader();
        Map<String, String> map = new HashMap<>();
        for (URL url : langFiles(cl)) {
            try (InputStream in = url.openStream()) {
                JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    // Values are kept exactly as read, without the rewriting of unsupported format
                    // codes that Minecraft's language loader applies.
                    if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("[Language] cannot read " + url + ": " + e);
            }
        }
        return new Language(map);
    }

    /** Every assets/<namespace>/lang/en_us.json under the "assets" roots of the class path. */
    private static Set<URL> langFiles(ClassLoader cl) {
        Set<URL> found = new LinkedHashSet<>();
        try {
            for (URL root : Collections.list(cl.getResources("assets"))) {
                if ("file".equals(root.getProtocol())) {
                    File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                    if (namespaces == null) continue;
                    for (File ns : namespaces) {
                        File f = new File(ns, FILE);
                        if (f.isFile()) found.add(f.toURI().toURL());
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    URLConnection c = root.openConnection();
                    if (!(c instanceof JarURLConnection jc)) continue;
                    JarFile jar = jc.getJarFile();
                    jar.stream().map(e -> e.getName())
                            .filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json"))
                            .forEach(n -> found.addAll(resources(cl, n)));
                }
            }
            // The mod's own file, whatever the class path layout.
            found.addAll(resources(cl, "assets/servergoal/" + FILE));
        } catch (Exception e) {
            System.err.println("[Language] cannot list the lang files: " + e);
        }
        return found;
    }

    private static Set<URL> resources(ClassLoader cl, String name) {
        try {
            return new LinkedHashSet<>(Collections.list(cl.getResources(name)));
        } catch (IOException e) {
            return Set.of();
        }
    }
}
