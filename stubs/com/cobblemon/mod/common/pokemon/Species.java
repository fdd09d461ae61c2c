// Stand-in for Cobblemon's Species: a species' name, id, types and forms (the first one, "Normal", is the standard form).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class Species {
    private final String name;
    private final ElementalType primaryType;
    @Nullable
    private final ElementalType secondaryType;
    private final List<FormData> forms = new ArrayList<>();

    public Species(String name, ElementalType primaryType, @Nullable ElementalType secondaryType,
            List<String> evolutions, FormData... otherForms) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        forms.add(new FormData("Normal", List.of(), evolutions));
        forms.addAll(List.of(otherForms));
    }

    /** The display name, e.g. "Pikachu". */
    public String getName() {
        return name;
    }

    /** cobblemon:<lower-case name>. */
    public ResourceLocation getResourceIdentifier() {
        return new ResourceLocation("cobblemon", name.toLowerCase(Locale.ROOT));
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    @Nullable
    public ElementalType getSecondaryType() {
        return secondaryType;
    }

    public FormData getStandardForm() {
        return forms.get(0);
    }

    /** The form named so or carrying that aspect (ignoring case), or null. */
    @Nullable
    public FormData getForm(String nameOrAspect) {
        for (FormData form : forms) {
            if (form.getName().equalsIgnoreCase(nameOrAspect)
                    || form.getAspects().stream().anyMatch(a -> a.equalsIgnoreCase(nameOrAspect))) {
                return form;
            }
        }
        return null;
    }
}
