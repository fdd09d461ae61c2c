/*
 * Resolves the FTB Teams API by reflection once, on first use, and then answers team id and team
 * name lookups for a player UUID. When the mod is absent, resolution failed, the player has no
 * team or any call throws, the lookups fall back to the UUID string or the caller's fallback. Only
 * Method handles are cached; the api and manager objects are fetched again on each lookup. The
 * team getters are located lazily from the first team object seen.
 */
package com.evbeno.servergoal.integration;

import com.evbeno.servergoal.ServerGoal;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModList;

/**
 * Interface avec FTB Teams — <b>par reflexion</b>, comme
 * {@link CobblemonBridge} (le mod ne se compile donc pas contre lui et se
 * charge sans lui). Elle sert a trouver l'identifiant et le nom de l'equipe
 * d'un joueur.
 */
public final class TeamsBridge {

    private static final String MODID = "ftbteams";

    /**
     * Set to true before the attempt, so a failed resolution is never retried in this run and
     * usable stays false.
     */
    private static boolean resolved = false;
    private static boolean usable = false;

    private static Method mApi;         // FTBTeamsAPI#api
    private static Method mGetManager;  // API#getManager
    private static Method mGetTeamFor;  // Manager#getTeamForPlayerID(UUID)
    /**
     * This handle and mTeamName are filled on first lookup from the class of the first team
     * returned.
     */
    private static Method mTeamId;      // Team#getId
    private static Method mTeamName;    // Team#getName

    private TeamsBridge() {
    }

    public static boolean available() {
        resolve();
        return usable;
    }

    /**
     * synchronized so concurrent first calls resolve only once; later calls return at once.
     */
    private static synchronized void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;
        if (!ModList.get().isLoaded(MODID)) {
            // A missing mod leaves usable false and logs nothing.
            return;
        }
        try {
            ClassLoader cl = TeamsBridge.class.getClassLoader();
            Class<?> apiCls = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI", false, cl);
            mApi = apiCls.getMethod("api");
            // Invoked with a null receiver because api() is called statically.
            Object api = mApi.invoke(null);
            mGetManager = api.getClass().getMethod("getManager");
            Object manager = mGetManager.invoke(api);
            // Matched by name and parameter count only, so any one-argument overload is accepted;
            // teamId and teamName pass it a UUID.
            mGetTeamFor = findByName(manager.getClass(), "getTeamForPlayerID", 1);
            if (mGetTeamFor == null) {
                throw new NoSuchMethodException("getTeamForPlayerID introuvable");
            }
            mGetTeamFor.setAccessible(true);
            usable = true;
            ServerGoal.LOGGER.info("[ServerGoal] Integration FTB Teams active.");
        } catch (Throwable t) {
            usable = false;
            ServerGoal.LOGGER.warn("[ServerGoal] Integration FTB Teams indisponible : {}", t.toString());
        }
    }

    /**
     * getMethods already includes inherited public methods. The first name-and-count match wins,
     * and because getMethods order is unspecified, the pick among several overloads is arbitrary.
     */
    private static Method findByName(Class<?> owner, String name, int params) {
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == params) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Identifiant de l'equipe du joueur. Quand FTB Teams ne repond pas
     * (absent, erreur, pas d'equipe), on tombe sur l'UUID du joueur.
     */
    public static String teamId(UUID player) {
        if (!available()) {
            // Without the mod, each player gets their own UUID string as team id.
            return player.toString();
        }
        try {
            Object api = mApi.invoke(null);
            Object manager = mGetManager.invoke(api);
            // The lookup may return the team itself or an Optional of it; unwrap turns an empty
            // Optional into null.
            Object team = unwrap(mGetTeamFor.invoke(manager, player));
            if (team == null) {
                return player.toString();
            }
            if (mTeamId == null) {
                // Tries getId, then getTeamId; the result is cached and reused for later teams.
                mTeamId = findByName(team.getClass(), "getId", 0);
                if (mTeamId == null) {
                    mTeamId = findByName(team.getClass(), "getTeamId", 0);
                }
            }
            Object id = mTeamId != null ? mTeamId.invoke(team) : null;
            return id != null ? String.valueOf(id) : player.toString();
        } catch (Throwable t) {
            // Any reflection failure falls back to the UUID string without logging.
            return player.toString();
        }
    }

    /** Nom d'affichage de l'equipe du joueur, ou {@code fallback} a defaut. */
    public static String teamName(UUID player, String fallback) {
        if (!available()) {
            return fallback;
        }
        try {
            Object api = mApi.invoke(null);
            Object manager = mGetManager.invoke(api);
            Object team = unwrap(mGetTeamFor.invoke(manager, player));
            if (team == null) {
                return fallback;
            }
            if (mTeamName == null) {
                mTeamName = findByName(team.getClass(), "getName", 0);
            }
            Object name = mTeamName != null ? mTeamName.invoke(team) : null;
            if (name instanceof Component c) {
                String s = c.getString();
                // A Component name is flattened with getString; a blank result such as "" or "  "
                // yields fallback.
                return s.isBlank() ? fallback : s;
            }
            return name != null ? String.valueOf(name) : fallback;
        } catch (Throwable t) {
            return fallback;
        }
    }

    /** Accepte l'equipe seule ou un Optional<equipe>. */
    private static Object unwrap(Object o) {
        if (o instanceof Optional<?> opt) {
            // An empty Optional becomes null, which the callers treat as no team.
            return opt.orElse(null);
        }
        return o;
    }
}
