// Stand-in for Forge's ModelEvent: where mods name the extra models to load (only RegisterAdditional).
package net.minecraftforge.client.event;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent {
        /** Adds a standalone model to those the model manager knows. */
        public void register(ResourceLocation model) {
            ModelManager.registerAdditional(model);
        }
    }
}
