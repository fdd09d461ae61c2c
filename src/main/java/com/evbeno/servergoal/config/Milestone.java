package com.evbeno.servergoal.config;

import java.util.ArrayList;
import java.util.List;

public class Milestone {
    /** Identifiant unique du palier. */
    public String id = "palier";

    /** Seuil de points (sur le total cumulé). */
    public long threshold = 0;

    /** Message diffusé (couleurs &amp;). */
    public String message = "";

    /** Diffuser le message dans le chat à tous. */
    public boolean broadcast = true;

    /** Donner les items/récompenses à TOUS les joueurs. */
    public boolean giveToAll = true;

    /** Commandes exécutées au déclenchement. */
    public List<String> commands = new ArrayList<>();

    /** Items donnés. */
    public List<String> items = new ArrayList<>();

    /**
     * Gson builds entries through this constructor, so any field left out of the JSON keeps the
     * default set above.
     */
    public Milestone() {}

    public Milestone(String id, long threshold) {
        this.id = id;
        this.threshold = threshold;
    }
}
