package com.evbeno.servergoal;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.server.Main;

/**
 * Runs the stand-in host in this JVM, as the README's start command does: the mod is loaded once
 * per test class (each class gets its own JVM), and each run starts a server in a game folder,
 * feeds it console lines and returns what it printed.
 */
final class Host {
    private static boolean loaded;

    private Host() {
    }

    static synchronized void load(boolean client, String... without) throws Exception {
        if (!loaded) Main.load(client, Set.of(without));
        loaded = true;
    }

    static Path fresh() throws Exception {
        return Files.createTempDirectory("servergoal");
    }

    /** A fresh game folder whose config file an admin has written. */
    static Path fresh(String config) throws Exception {
        Path dir = fresh();
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/servergoal.json"), config);
        return dir;
    }

    static List<String> run(Path gameDir, String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String input = String.join("\n", lines) + "\n";
        Main.run(gameDir, new BufferedReader(new StringReader(input)), new PrintStream(bytes, true, StandardCharsets.UTF_8));
        return bytes.toString(StandardCharsets.UTF_8).lines().toList();
    }
}
