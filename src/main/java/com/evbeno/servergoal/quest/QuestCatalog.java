/*
 * Builds the fixed default list of quest orders and maps order positions to Act numbers and Act
 * names. defaults() appends every order through add, which derives each order's id from its
 * position in the list. actOf therefore relies on each block of ORDERS_PER_ACT consecutive entries
 * forming one Act. isTeamSized inspects an existing order list to tell whether its first order
 * matches one particular blueberry quota.
 */
package com.evbeno.servergoal.quest;

import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.order.OrderRequirement;

import java.util.ArrayList;
import java.util.List;

/**
 * Built-in quest catalog: 40 orders split into 5 Acts of 8 orders each.
 */
public final class QuestCatalog {
    private QuestCatalog() {}

    /**
     * Size of each Act block; actOf divides by it, so changing it regroups every order without
     * editing the list.
     */
    public static final int ORDERS_PER_ACT = 8;

    /** Names of the Acts built into the mod (Chapters 1 to 5). */
    public static final String[] ACTS = {
            "Les Récoltes", "Les Artisans", "Les Mines", "Mana et Marées", "Les Légendes"
    };

    /** Act (1-based) for an order index. */
    public static int actOf(int index) {
        // Integer division on the 1-based index, clamped to 1..ACTS.length: index 9 gives 8/8+1 =
        // 2, index 0 gives -1/8+1 = 1 because Java truncates toward zero, and index 41 gives 6,
        // clamped to 5.
        return Math.min(ACTS.length, Math.max(1, (index - 1) / ORDERS_PER_ACT + 1));
    }

    public static String actName(int act) {
        // Out-of-range acts are clamped rather than rejected, so act 0 or a negative act returns
        // the first name and act 7 returns the last.
        return ACTS[Math.min(ACTS.length, Math.max(1, act)) - 1];
    }

    /** Default plan: 5 Acts x 8 orders; each point value is multiplied by 100. */
    public static List<Order> defaults() {
        // Entries must stay in this order: add numbers them q1, q2, … from the list size, and
        // actOf assigns Acts by that number.
        List<Order> l = new ArrayList<>();

        // ── Act 1: The Harvests ──
        add(l, "society:blueberry", 240 * 64, "Myrtilles", 40);
        add(l, "society:cranberry", 240 * 64, "Canneberges", 40);
        add(l, "society:eggplant", 180 * 64, "Aubergines", 40);
        add(l, "farmersdelight:rice", 240 * 64, "Riz", 40);
        add(l, "farmersdelight:cabbage", 180 * 64, "Choux", 50);
        add(l, "vinery:red_grape", 240 * 64, "Raisins rouges", 50);
        // Amounts are written as stack multiples: 60 * 64 = 3840 items.
        add(l, "farmersdelight:rich_soil", 60 * 64, "Terre riche", 60);
        add(l, "create:andesite_alloy", 240 * 64, "Alliage d'andésite", 60);

        // ── Act 2: The Artisans ──
        add(l, "society:blueberry_preserves", 60 * 64, "Confitures de myrtille", 90);
        add(l, "society:cranberry_preserves", 60 * 64, "Confitures de canneberge", 90);
        add(l, "society:dried_blueberry", 120 * 64, "Myrtilles séchées", 90);
        add(l, "society:mayonnaise", 60 * 64, "Pots de mayonnaise", 100);
        add(l, "society:maple_syrup", 60 * 64, "Sirop d'érable", 100);
        add(l, "create:cogwheel", 120 * 64, "Roues dentées", 90);
        add(l, "create:brass_ingot", 120 * 64, "Lingots de laiton", 110);
        add(l, "brewery:beer_wheat", 30 * 64, "Bières de blé", 120);

        // ── Act 3: The Mines ──
        add(l, "society:sparkstone", 60 * 64, "Pierres d'étincelle", 160);
        add(l, "society:jade", 30 * 64, "Jades", 160);
        add(l, "society:aquamarine", 30 * 64, "Aigues-marines", 170);
        add(l, "society:topaz", 30 * 64, "Topazes", 170);
        add(l, "society:ruby", 30 * 64, "Rubis", 180);
        add(l, "oreganized:silver_ingot", 120 * 64, "Lingots d'argent", 170);
        add(l, "create:precision_mechanism", 30 * 64, "Mécanismes de précision", 190);
        // This entry uses a plain count of 480 rather than a multiple of 64.
        add(l, "society:artifact_trove", 480, "Trésors d'artefacts", 200);

        // ── Act 4: Mana and Tides ──
        add(l, "botania:manasteel_ingot", 60 * 64, "Lingots de manasteel", 260);
        add(l, "botania:terrasteel_ingot", 15 * 64, "Lingots de terrasteel", 300);
        add(l, "botania:elementium_ingot", 30 * 64, "Lingots d'elementium", 280);
        add(l, "aquaculture:neptunium_ingot", 30 * 64, "Lingots de neptunium", 300);
        add(l, "society:neptuna", 15 * 64, "Neptunas", 280);
        add(l, "society:truffle_oil", 30 * 64, "Huiles de truffe", 280);
        add(l, "society:dried_ancient_fruit", 30 * 64, "Fruits anciens séchés", 300);
        add(l, "trials:breeze_rod", 30 * 64, "Bâtons de Breeze", 320);

        // ── Act 5: The Legends ──
        add(l, "botania:gaia_ingot", 32, "Lingots de Gaïa", 500);
        add(l, "society:prismatic_shard", 64, "Éclats prismatiques", 550);
        add(l, "society:golden_mayonnaise", 128, "Mayonnaises dorées", 500);
        add(l, "society:dragon_mayonnaise", 32, "Mayonnaises de dragon", 600);
        add(l, "trials:heavy_core", 32, "Coeurs lourds", 550);
        add(l, "species:kinetic_core", 64, "Noyaux cinétiques", 500);
        add(l, "society:mana_fruit", 128, "Fruits de mana", 650);

        // The final order of the quest: Galactic Swords.
        add(l, "society:galaxy_sword", 3, "Épée galactique", 1000);
        return l;
    }

    /** True if a 40-order quest still starts with the team-sized blueberry quota. */
    public static boolean isTeamSized(List<Order> orders) {
        // A null list, or any size other than 40, returns false before get(0), so an empty list
        // never reaches the index call.
        if (orders == null || orders.size() != 40) return false;
        Order f = orders.get(0);
        // The null checks on the first order and its requirement make malformed lists return false
        // instead of throwing; only an exact amount of 512 matches.
        return f != null && f.req != null && "society:blueberry".equals(f.req.item)
                && f.req.amount == 512;
    }

    private static void add(List<Order> l, String item, int amount, String name, long points) {
        OrderRequirement r = new OrderRequirement();
        r.item = item;
        r.amount = amount;
        // n is computed before the add, so the first call yields id q1.
        int n = l.size() + 1;
        // Points are scaled here: a catalog value of 40 is stored as 4000, and the label reads for
        // example Livrer 15360 Myrtilles for 240 * 64.
        l.add(new Order("q" + n, "Livrer " + amount + " " + name, points * 100, r));
    }
}
