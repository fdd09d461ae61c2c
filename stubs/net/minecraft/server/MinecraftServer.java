// Stand-in for Minecraft's MinecraftServer: the world, players, commands and task queue of a
// server in a game folder; everything it prints goes to one output. The levels' blocks and
// entities are kept in <world>/level.dat.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer implements Executor {
    private final Path gameDir;
    private final PrintStream out;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer(Path gameDir, PrintStream out) {
        this.gameDir = gameDir;
        this.out = out;
        File data = gameDir.resolve("world").resolve("data").toFile();
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, data));
        this.commands = new Commands();
    }

    private File levelFile() {
        return gameDir.resolve("world").resolve("level.dat").toFile();
    }

    /** Restores the levels' blocks and entities saved at the last stop. */
    public void loadLevels() throws IOException {
        if (!levelFile().exists()) return;
        CompoundTag root = NbtIo.readCompressed(levelFile());
        for (Map.Entry<ResourceKey<Level>, ServerLevel> e : levels.entrySet()) {
            e.getValue().load(root.m_128469_(e.getKey().m_135782_().toString()));
        }
    }

    public Path getGameDir() {
        return gameDir;
    }

    /** One line of console output. */
    public void print(String line) {
        synchronized (out) {
            out.println(line);
            out.flush();
        }
    }

    /** overworld. */
    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    /** getLevel. */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** getCommands. */
    public Commands m_129892_() {
        return commands;
    }

    /** createCommandSourceStack: the console, at permission 4, at the world spawn. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, null, m_129783_(), new Vec3(0.5, 64, 0.5), 4, "Server",
                Component.m_237113_("Server"), false);
    }

    /** getPlayerList. */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** Runs the task on the game thread with the next pending tasks. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runPendingTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick of every level. */
    public void tickLevels() {
        tickCount++;
        for (ServerLevel l : levels.values()) l.tick();
    }

    /** Writes every dirty saved data, and the levels' blocks and entities. */
    public void saveAll() throws IOException {
        CompoundTag root = new CompoundTag();
        for (Map.Entry<ResourceKey<Level>, ServerLevel> e : levels.entrySet()) {
            e.getValue().m_8895_().save();
            root.m_128365_(e.getKey().m_135782_().toString(), e.getValue().save());
        }
        levelFile().getParentFile().mkdirs();
        NbtIo.writeCompressed(root, levelFile());
    }
}
