// Stand-in for Cobblemon's ElementalTypes: the types the built-in species table uses.
package com.cobblemon.mod.common.api.types;

/**
 * Only seven types here; Cobblemon defines all eighteen.
 */
public final class ElementalTypes {
    public static final ElementalType NORMAL = new ElementalType("normal");
    public static final ElementalType FIRE = new ElementalType("fire");
    public static final ElementalType WATER = new ElementalType("water");
    public static final ElementalType ELECTRIC = new ElementalType("electric");
    public static final ElementalType ICE = new ElementalType("ice");
    public static final ElementalType FLYING = new ElementalType("flying");
    public static final ElementalType DRAGON = new ElementalType("dragon");

    private ElementalTypes() {
    }
}
