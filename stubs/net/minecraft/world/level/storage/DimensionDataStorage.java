// Stand-in for Minecraft's DimensionDataStorage: saved data by name, read from and written to
// <world>/data/<name>.dat as compressed NBT.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final File dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** computeIfAbsent: the cached data, else the file's, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File file = new File(dataFolder, name + ".dat");
            if (file.exists()) {
                try {
                    data = loader.apply(NbtIo.readCompressed(file).m_128469_("data"));
                } catch (IOException e) {
                    // Throws, where Minecraft logs a failed read and makes new data from the
                    // factory.
                    throw new UncheckedIOException("Could not read " + file, e);
                }
            } else {
                data = factory.get();
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty data to its file. */
    public void save() throws IOException {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            dataFolder.mkdirs();
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", e.getValue().m_7176_(new CompoundTag()));
            // A write failure propagates and leaves later entries dirty, while Minecraft logs it
            // and goes on.
            NbtIo.writeCompressed(root, new File(dataFolder, e.getKey() + ".dat"));
            e.getValue().setDirty(false);
        }
    }
}
