// Stand-in for Minecraft's ModelManager: the models known to the client, by id.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    /** The standalone models named through ModelEvent.RegisterAdditional (kept for the whole run). */
    private static final Map<ResourceLocation, BakedModel> ADDITIONAL = new HashMap<>();
    private static final BakedModel MISSING = new Placeholder(new ResourceLocation("minecraft", "builtin/missing"));

    public static void registerAdditional(ResourceLocation id) {
        ADDITIONAL.computeIfAbsent(id, Placeholder::new);
    }

    /** Forge's getModel: the registered model, else the missing model. */
    public BakedModel getModel(ResourceLocation id) {
        return ADDITIONAL.getOrDefault(id, MISSING);
    }

    /** getMissingModel */
    public BakedModel m_119409_() {
        return MISSING;
    }

    private record Placeholder(ResourceLocation id) implements BakedModel {
    }
}
