package com.evbeno.servergoal.integration;

import com.evbeno.servergoal.ServerGoal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Interface avec Cobblemon — <b>par reflexion</b> : le mod ne se compile
 * donc pas contre Cobblemon et se charge sans lui. Si l'API attendue change
 * de forme, {@link #available()} devient faux.
 *
 * <p>Les lectures sont defensives : tout ce qui est optionnel (aspects, EV,
 * evolutions) degrade vers une valeur neutre.
 */
public final class CobblemonBridge {

    private static final String MODID = "cobblemon";

    /**
     * Set true on the first call even when resolution fails, so it is attempted once per run and a
     * failure stays until restart.
     */
    private static boolean resolved = false;
    private static boolean usable = false;
    /** Cause lisible si {@link #available()} est faux, affichee a l'admin. */
    private static String failure = "non initialise";

    /**
     * Fetched once in resolve and reused for every party lookup.
     */
    private static Object storageManager;
    private static Method mGetParty;     // storage#getParty (un parametre)
    private static Method mRemove;       // party#remove (un parametre)
    private static Method mGetSpecies;   // Pokemon#getSpecies
    private static Method mGetLevel;     // Pokemon#getLevel
    private static Method mGetShiny;     // Pokemon#getShiny
    private static Method mGetForm;      // Pokemon#getForm
    private static Method mGetIvs;       // Pokemon#getIvs (iterable d'entrees stat -> valeur)
    private static Method mGetEvs;       // Pokemon#getEvs (optionnel)
    private static Method mGetAspects;   // Pokemon#getAspects (optionnel — variantes)
    private static Method mFormName;     // FormData#getName (optionnel — variantes)
    private static Method mSpeciesName;  // Species#getName
    private static Method mSpeciesResource; // Species#getResourceIdentifier (cle stable)
    private static Method mPrimaryType;  // Species#getPrimaryType
    private static Method mSecondaryType; // Species#getSecondaryType (nullable)
    private static Method mTypeName;     // ElementalType#getName
    private static Method mFormEvolutions; // FormData#getEvolutions (vide = finale)

    private CobblemonBridge() {
    }

    /** {@code true} si Cobblemon et son API ont ete resolus. */
    public static boolean available() {
        resolve();
        return usable;
    }

    /** Cause lisible quand {@link #available()} est faux. */
    public static String failureReason() {
        resolve();
        return failure;
    }

    // ------------------------------------------------------------------
    // Resolution paresseuse des methodes
    // ------------------------------------------------------------------

    private static synchronized void resolve() {
        // Being synchronized means the first caller does the work, and concurrent callers wait and
        // then see the final flags.
        if (resolved) {
            return;
        }
        resolved = true;
        // Without the mod, no Cobblemon class is ever loaded, so this bridge works without it.
        if (!ModList.get().isLoaded(MODID)) {
            failure = "le mod Cobblemon n'est pas installe";
            return;
        }
        try {
            ClassLoader cl = CobblemonBridge.class.getClassLoader();
            // The false argument loads the class without running its static initializer.
            Class<?> cobblemon = Class.forName("com.cobblemon.mod.common.Cobblemon", false, cl);
            Object instance = cobblemon.getField("INSTANCE").get(null);
            storageManager = cobblemon.getMethod("getStorage").invoke(instance);

            // Prefer the exact ServerPlayer overload; findMethod returns null rather than
            // throwing.
            mGetParty = findMethod(storageManager.getClass(), "getParty", ServerPlayer.class);
            if (mGetParty == null) {
                // Repli : toute surcharge getParty a un parametre (UUID, ...).
                mGetParty = findMethodByName(storageManager.getClass(), "getParty", 1);
            }
            if (mGetParty == null) {
                throw new NoSuchMethodException("getParty introuvable");
            }
            mGetParty.setAccessible(true);

            Class<?> pokemonCls = Class.forName("com.cobblemon.mod.common.pokemon.Pokemon", false, cl);
            // These lookups are required. A missing one throws into the catch and makes the whole
            // bridge unavailable.
            mGetSpecies = pokemonCls.getMethod("getSpecies");
            mGetLevel = pokemonCls.getMethod("getLevel");
            mGetShiny = pokemonCls.getMethod("getShiny");
            mGetForm = pokemonCls.getMethod("getForm");
            mGetIvs = pokemonCls.getMethod("getIvs");
            // Facultatifs : une absence desactive une exigence, pas le mod.
            mGetEvs = findMethodByName(pokemonCls, "getEvs", 0);
            mGetAspects = findMethodByName(pokemonCls, "getAspects", 0);

            Class<?> speciesCls = Class.forName("com.cobblemon.mod.common.pokemon.Species", false, cl);
            mSpeciesName = speciesCls.getMethod("getName");
            // Optional. Without it, speciesKey uses the lower-cased display name.
            mSpeciesResource = findMethodByName(speciesCls, "getResourceIdentifier", 0);
            mPrimaryType = speciesCls.getMethod("getPrimaryType");
            mSecondaryType = speciesCls.getMethod("getSecondaryType");

            Class<?> typeCls = Class.forName("com.cobblemon.mod.common.api.types.ElementalType", false, cl);
            mTypeName = typeCls.getMethod("getName");

            // FormData : evolutions et nom de forme, tous deux facultatifs.
            Class<?> formCls = Class.forName("com.cobblemon.mod.common.pokemon.FormData", false, cl);
            // When absent, read treats every Pokemon as fully evolved.
            mFormEvolutions = findMethodByName(formCls, "getEvolutions", 0);
            // Nom de forme (ex : « bloodmoon ») pour les variantes.
            mFormName = findMethodByName(formCls, "getName", 0);

            // Reached only after every required lookup has succeeded; failure is then cleared.
            usable = true;
            failure = "";
            ServerGoal.LOGGER.info("[ServerGoal] Integration Cobblemon active.");
        } catch (Throwable t) {
            usable = false;
            failure = "API Cobblemon incompatible (" + t.getClass().getSimpleName()
                    + " : " + t.getMessage() + ")";
            ServerGoal.LOGGER.error("[ServerGoal] Integration Cobblemon indisponible : {}", failure);
        }
    }

    private static Method findMethod(Class<?> owner, String name, Class<?>... params) {
        try {
            return owner.getMethod(name, params);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns the first public method with this name and parameter count. Parameter types are not
     * checked.
     */
    private static Method findMethodByName(Class<?> owner, String name, int paramCount) {
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == paramCount) {
                    return m;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------
    // Lecture de l'equipe
    // ------------------------------------------------------------------

    /**
     * Lit l'equipe du joueur. Liste vide si l'API est indisponible ou si
     * la lecture echoue.
     */
    public static List<PartyPokemon> party(ServerPlayer player) {
        // Never null: the list is empty when the API is unavailable, the party is null, or the
        // read fails.
        List<PartyPokemon> out = new ArrayList<>();
        if (!available()) {
            return out;
        }
        try {
            Object party = invokeParty(player);
            if (party == null) {
                return out;
            }
            // Slot counts null positions too, so it is the party position, not an index into out.
            // For example, a party [A, null, B] gives slots 0 and 2.
            int slot = 0;
            for (Object mon : (Iterable<?>) party) {
                if (mon == null) {
                    slot++;
                    continue;
                }
                PartyPokemon view = read(mon, slot);
                if (view != null) {
                    out.add(view);
                }
                slot++;
            }
        } catch (Throwable t) {
            // Pokemon read before the failure are still returned.
            ServerGoal.LOGGER.error("[ServerGoal] Lecture de l'equipe Cobblemon impossible", t);
        }
        return out;
    }

    /**
     * The argument follows the resolved overload: the player for a ServerPlayer-compatible
     * parameter, m_20148_() for UUID. Any other type still gets the player, and a mismatch throws
     * to the caller's catch.
     */
    private static Object invokeParty(ServerPlayer player) throws Exception {
        Class<?>[] params = mGetParty.getParameterTypes();
        if (params.length == 1 && params[0].isAssignableFrom(ServerPlayer.class)) {
            return mGetParty.invoke(storageManager, player);
        }
        if (params.length == 1 && params[0] == UUID.class) {
            return mGetParty.invoke(storageManager, player.m_20148_());
        }
        return mGetParty.invoke(storageManager, player);
    }

    /**
     * Returns null when a required read fails; party then skips only that Pokemon. Optional fields
     * fall back to neutral values instead.
     */
    private static PartyPokemon read(Object mon, int slot) {
        try {
            Object species = mGetSpecies.invoke(mon);
            String key = speciesKey(species);
            String display = String.valueOf(mSpeciesName.invoke(species));
            int level = ((Number) mGetLevel.invoke(mon)).intValue();
            // A null result counts as not shiny.
            boolean shiny = Boolean.TRUE.equals(mGetShiny.invoke(mon));

            // Insertion order keeps the primary type first, and a duplicate name is stored once. A
            // null secondary type is skipped by addType.
            Set<String> types = new LinkedHashSet<>();
            addType(types, mPrimaryType.invoke(species));
            addType(types, mSecondaryType.invoke(species));

            // Entierement evolue = la forme courante ne declare aucune
            // evolution.
            boolean fullyEvolved = true;
            // Stays true when the method is missing, the form is null, or the result is not a
            // Collection.
            if (mFormEvolutions != null) {
                Object form = mGetForm.invoke(mon);
                Object evos = form != null ? mFormEvolutions.invoke(form) : null;
                if (evos instanceof Collection<?> c) {
                    fullyEvolved = c.isEmpty();
                }
            }

            int perfect = countPerfectIvs(mon);
            int evs = totalEvs(mon);
            Set<String> aspects = readAspects(mon);

            // handle keeps the Cobblemon object so surrender can remove it later.
            return new PartyPokemon(slot, key, display, level, types, shiny,
                    fullyEvolved, perfect, evs, aspects, mon);
        } catch (Throwable t) {
            ServerGoal.LOGGER.warn("[ServerGoal] Pokemon illisible dans l'equipe (slot {})", slot);
            return null;
        }
    }

    private static void addType(Set<String> out, Object type) {
        if (type == null) {
            return;
        }
        try {
            Object n = mTypeName.invoke(type);
            if (n != null) {
                // Locale.ROOT keeps the lower-casing independent of the server's default locale.
                out.add(String.valueOf(n).toLowerCase(Locale.ROOT));
            }
        } catch (Throwable t) {
            // type illisible : on l'ignore, les autres suffisent
        }
    }

    /** Cle stable de l'espece ({@code cobblemon:pikachu}), repli sur le nom. */
    private static String speciesKey(Object species) throws Exception {
        if (mSpeciesResource != null) {
            Object rid = mSpeciesResource.invoke(species);
            if (rid != null) {
                return String.valueOf(rid).toLowerCase(Locale.ROOT);
            }
        }
        // Fallback key is the lower-cased display name, with no namespace.
        return String.valueOf(mSpeciesName.invoke(species)).toLowerCase(Locale.ROOT);
    }

    /** Nombre d'IV statistiques a la valeur parfaite (31). */
    private static int countPerfectIvs(Object mon) {
        try {
            Object ivs = mGetIvs.invoke(mon);
            // A result that is not Iterable counts as zero.
            if (!(ivs instanceof Iterable<?> it)) {
                return 0;
            }
            int n = 0;
            for (Object e : it) {
                // Entrees stat -> valeur, lues via Map.Entry.
                if (e instanceof Map.Entry<?, ?> entry
                        && entry.getValue() instanceof Number v && v.intValue() >= 31) {
                    n++;
                }
            }
            return n;
        } catch (Throwable t) {
            return 0;
        }
    }

    /** Somme des EV de toutes les stats, ou {@code 0} si l'API est absente. */
    private static int totalEvs(Object mon) {
        // Returns 0 both when getEvs is missing and when nothing is readable, so callers cannot
        // tell the two apart.
        if (mGetEvs == null) {
            return 0;
        }
        try {
            Object evs = mGetEvs.invoke(mon);
            if (!(evs instanceof Iterable<?> it)) {
                return 0;
            }
            int n = 0;
            for (Object e : it) {
                if (e instanceof Map.Entry<?, ?> entry
                        && entry.getValue() instanceof Number v) {
                    n += v.intValue();
                }
            }
            return n;
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Jeu d'aspects du Pokemon, en minuscules. Couvre les deux facons dont
     * Cobblemon declare une variante : un aspect porte (entree de
     * {@code getAspects()}) ou une forme nommee ({@code getForm().getName()},
     * ex : « bloodmoon »). Vide si l'API est absente.
     */
    private static Set<String> readAspects(Object mon) {
        Set<String> out = new LinkedHashSet<>();
        try {
            // Both sources share one set, so an aspect equal to the form name is stored once.
            if (mGetAspects != null && mGetAspects.invoke(mon) instanceof Iterable<?> it) {
                for (Object a : it) {
                    if (a != null) {
                        out.add(String.valueOf(a).toLowerCase(Locale.ROOT));
                    }
                }
            }
            if (mFormName != null && mGetForm != null) {
                Object form = mGetForm.invoke(mon);
                if (form != null) {
                    Object n = mFormName.invoke(form);
                    if (n != null) {
                        out.add(String.valueOf(n).toLowerCase(Locale.ROOT));
                    }
                }
            }
        } catch (Throwable t) {
            // aspects illisibles : jamais bloquant
        }
        // On error, returns what was collected before it.
        return out;
    }

    // ------------------------------------------------------------------
    // Remise du Pokemon (retrait de l'equipe)
    // ------------------------------------------------------------------

    /**
     * Retire {@code mon} de l'equipe du joueur. Retourne {@code true} si le
     * retrait a eu lieu (l'appelant peut alors recompenser). En cas d'echec,
     * l'appelant ne doit pas consommer le Pokemon.
     */
    public static boolean surrender(ServerPlayer player, PartyPokemon mon) {
        // False means nothing was removed, and the caller must not reward.
        if (!available() || mon == null || mon.handle() == null) {
            return false;
        }
        try {
            Object party = invokeParty(player);
            if (party == null) {
                return false;
            }
            // Looked up lazily from the runtime class of the first party seen, then reused for
            // later calls.
            if (mRemove == null) {
                mRemove = findMethodByName(party.getClass(), "remove", 1);
                if (mRemove != null) {
                    mRemove.setAccessible(true);
                }
            }
            if (mRemove == null) {
                return false;
            }
            Object res = mRemove.invoke(party, mon.handle());
            // A non-Boolean result (including null from a void method) counts as success; only an
            // explicit false fails.
            return !(res instanceof Boolean b) || b;
        } catch (Throwable t) {
            ServerGoal.LOGGER.error("[ServerGoal] Impossible de retirer le Pokemon de l'equipe", t);
            return false;
        }
    }

    /**
     * Vue d'un Pokemon de l'equipe ; {@code handle} est l'objet Cobblemon
     * d'origine.
     *
     * @param perfectIvs nombre d'IV statistiques a 31
     * @param totalEvs   somme des EV
     * @param aspects    aspects / forme nommee, en minuscules
     */
    public record PartyPokemon(
            int slot,
            String speciesKey,
            String displayName,
            int level,
            Set<String> types,
            boolean shiny,
            boolean fullyEvolved,
            int perfectIvs,
            int totalEvs,
            Set<String> aspects,
            Object handle
    ) {
    }
}
