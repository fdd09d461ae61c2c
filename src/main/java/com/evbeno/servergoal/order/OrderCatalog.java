/*
 * Builds the default list of delivery orders from a fixed table of item quantities and French
 * labels. Each table row becomes, in table order, one order whose id, title prefix and point value
 * come from its 1-based position, so a row's place in the table, not its item, decides its reward.
 * defaults() walks ROWS, composes a quantity-plus-noun text, passes it through special() for the
 * title and through pointsFor() for the score, and hands the namespaced item id and quantity to
 * OrderRequirement.item. The class holds no mutable state: the table is static and each call
 * builds a new list.
 */
package com.evbeno.servergoal.order;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue des 200 commandes par défaut. Les points croissent avec le rang de la commande
 * (formule {@link #pointsFor(int)}) : une commande plus tardive rapporte plus qu'une précédente.
 *
 * <p>La description est auto-composée ({@code "Livrer N objet(s)"}) ; seules les commandes 196
 * et 200 reçoivent un libellé thématique.</p>
 */
public final class OrderCatalog {

    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private OrderCatalog() {}

    /** (quantité, article, singulier, pluriel). */
    private record Row(int qty, String id, String one, String many) {}

    /**
     * Four-argument builder that keeps the quantity and both labels as given but prefixes the bare
     * item name with the minecraft namespace, so table rows stay short while requirement ids are
     * fully qualified, e.g. "cobblestone" becomes "minecraft:cobblestone".
     */
    private static Row r(int qty, String id, String one, String many) {
        return new Row(qty, "minecraft:" + id, one, many);
    }

    /**
     * Three-argument builder for nouns whose plural is spelled like the singular, such as "Os" or
     * "Silex": it delegates with the singular label passed as both forms, so the namespace prefix
     * is still added in a single place.
     */
    private static Row r(int qty, String id, String one) {
        return r(qty, id, one, one);
    }

    /**
     * Row order matters: the row at array position k becomes order commande_{k+1}, earns
     * pointsFor(k+1), and the rows landing on numbers 196 and 200 get themed titles. Inserting,
     * removing or moving a row therefore shifts the ids, points and titles of every later order.
     * The same item may appear in several rows with different quantities (diamond appears with 5,
     * 10, 16, 32 and 64); each row is a separate order, and their ids never clash because they
     * come from the position.
     */
    private static final Row[] ROWS = {
        r(64, "cobblestone", "Pierre taillée", "Pierres taillées"),
        r(32, "oak_log", "Bûche de chêne", "Bûches de chêne"),
        r(32, "bread", "Pain", "Pains"),
        r(64, "torch", "Torche", "Torches"),
        r(32, "coal", "Charbon", "Charbons"),
        r(16, "iron_ingot", "Lingot de fer", "Lingots de fer"),
        r(64, "wheat", "Blé"),
        r(32, "carrot", "Carotte", "Carottes"),
        r(32, "baked_potato", "Pomme de terre cuite", "Pommes de terre cuites"),
        r(32, "white_wool", "Laine blanche", "Laines blanches"),
        r(64, "sugar_cane", "Canne à sucre", "Cannes à sucre"),
        r(32, "paper", "Papier"),
        r(16, "book", "Livre", "Livres"),
        r(64, "glass", "Bloc de verre", "Blocs de verre"),
        r(32, "bricks", "Bloc de briques", "Blocs de briques"),
        r(32, "cooked_beef", "Steak", "Steaks"),
        r(48, "string", "Ficelle", "Ficelles"),
        r(48, "bone", "Os"),
        r(64, "arrow", "Flèche", "Flèches"),
        r(32, "flint", "Silex"),
        r(64, "clay_ball", "Boule d'argile", "Boules d'argile"),
        r(32, "leather", "Cuir", "Cuirs"),
        r(32, "copper_ingot", "Lingot de cuivre", "Lingots de cuivre"),
        r(64, "redstone", "Poudre de redstone", "Poudres de redstone"),
        r(32, "lapis_lazuli", "Lapis-lazuli"),
        r(16, "gold_ingot", "Lingot d'or", "Lingots d'or"),
        r(32, "apple", "Pomme", "Pommes"),
        r(16, "pumpkin_pie", "Tarte à la citrouille", "Tartes à la citrouille"),
        r(16, "honey_bottle", "Fiole de miel", "Fioles de miel"),
        r(16, "lantern", "Lanterne", "Lanternes"),
        r(64, "birch_log", "Bûche de bouleau", "Bûches de bouleau"),
        r(64, "smooth_stone", "Pierre lisse", "Pierres lisses"),
        r(32, "rail", "Rail", "Rails"),
        r(16, "bucket", "Seau", "Seaux"),
        r(32, "cooked_salmon", "Saumon cuit", "Saumons cuits"),
        r(64, "dried_kelp", "Algue séchée", "Algues séchées"),
        r(32, "feather", "Plume", "Plumes"),
        r(16, "bookshelf", "Bibliothèque", "Bibliothèques"),
        r(8, "cake", "Gâteau", "Gâteaux"),
        r(64, "iron_ingot", "Lingot de fer", "Lingots de fer"),
        r(32, "quartz", "Quartz du Nether"),
        r(64, "glowstone_dust", "Poudre lumineuse", "Poudres lumineuses"),
        r(16, "slime_ball", "Boule de slime", "Boules de slime"),
        r(16, "ender_pearl", "Perle de l'Ender", "Perles de l'Ender"),
        r(8, "blaze_rod", "Bâton de blaze", "Bâtons de blaze"),
        r(64, "nether_wart", "Verrue du Nether", "Verrues du Nether"),
        r(16, "magma_cream", "Crème de magma", "Crèmes de magma"),
        r(32, "prismarine_shard", "Éclat de prismarine", "Éclats de prismarine"),
        r(32, "amethyst_shard", "Éclat d'améthyste", "Éclats d'améthyste"),
        r(16, "emerald", "Émeraude", "Émeraudes"),
        r(5, "diamond", "Diamant", "Diamants"),
        r(32, "obsidian", "Obsidienne", "Obsidiennes"),
        r(32, "chain", "Chaîne", "Chaînes"),
        r(32, "honeycomb", "Rayon de miel", "Rayons de miel"),
        r(16, "glistering_melon_slice", "Tranche de pastèque scintillante", "Tranches de pastèque scintillantes"),
        r(8, "golden_apple", "Pomme dorée", "Pommes dorées"),
        r(8, "rabbit_foot", "Patte de lapin", "Pattes de lapin"),
        r(16, "phantom_membrane", "Membrane de phantom", "Membranes de phantom"),
        r(16, "glow_ink_sac", "Poche d'encre lumineuse", "Poches d'encre lumineuse"),
        r(64, "firework_rocket", "Fusée de feu d'artifice", "Fusées de feu d'artifice"),
        r(16, "iron_block", "Bloc de fer", "Blocs de fer"),
        r(32, "powered_rail", "Rail de propulsion", "Rails de propulsion"),
        r(32, "golden_carrot", "Carotte dorée", "Carottes dorées"),
        r(64, "quartz_block", "Bloc de quartz", "Blocs de quartz"),
        r(16, "soul_lantern", "Lanterne des âmes", "Lanternes des âmes"),
        r(64, "nether_bricks", "Bloc de briques du Nether", "Blocs de briques du Nether"),
        r(32, "piston", "Piston", "Pistons"),
        r(16, "observer", "Observateur", "Observateurs"),
        r(16, "hopper", "Entonnoir", "Entonnoirs"),
        r(10, "diamond", "Diamant", "Diamants"),
        r(32, "ender_pearl", "Perle de l'Ender", "Perles de l'Ender"),
        r(16, "ender_eye", "Œil de l'Ender", "Yeux de l'Ender"),
        r(32, "blaze_rod", "Bâton de blaze", "Bâtons de blaze"),
        r(16, "ghast_tear", "Larme de ghast", "Larmes de ghast"),
        r(64, "gold_ingot", "Lingot d'or", "Lingots d'or"),
        r(4, "emerald_block", "Bloc d'émeraude", "Blocs d'émeraude"),
        r(64, "glass_bottle", "Fiole", "Fioles"),
        r(32, "sea_lantern", "Lanterne aquatique", "Lanternes aquatiques"),
        r(8, "writable_book", "Livre et plume", "Livres et plumes"),
        r(4, "saddle", "Selle", "Selles"),
        r(4, "name_tag", "Étiquette", "Étiquettes"),
        r(8, "nautilus_shell", "Coquille de nautile", "Coquilles de nautile"),
        r(8, "scute", "Écaille de tortue", "Écailles de tortue"),
        r(32, "melon", "Pastèque", "Pastèques"),
        r(16, "diamond", "Diamant", "Diamants"),
        r(32, "copper_block", "Bloc de cuivre", "Blocs de cuivre"),
        r(4, "anvil", "Enclume", "Enclumes"),
        r(2, "enchanting_table", "Table d'enchantement", "Tables d'enchantement"),
        r(8, "gold_block", "Bloc d'or", "Blocs d'or"),
        r(32, "diamond", "Diamant", "Diamants"),
        r(8, "shulker_shell", "Carapace de shulker", "Carapaces de shulker"),
        r(32, "experience_bottle", "Fiole d'expérience", "Fioles d'expérience"),
        r(4, "totem_of_undying", "Totem d'immortalité", "Totems d'immortalité"),
        r(3, "wither_skeleton_skull", "Crâne de wither squelette", "Crânes de wither squelette"),
        r(16, "netherite_scrap", "Fragment de netherite", "Fragments de netherite"),
        r(64, "chorus_fruit", "Fruit de chorus", "Fruits de chorus"),
        r(64, "purpur_block", "Bloc de purpur", "Blocs de purpur"),
        r(8, "end_crystal", "Cristal de l'End", "Cristaux de l'End"),
        r(16, "dragon_breath", "Souffle de dragon", "Souffles de dragon"),
        r(4, "netherite_ingot", "Lingot de netherite", "Lingots de netherite"),
        r(16, "echo_shard", "Éclat d'écho", "Éclats d'écho"),
        r(16, "sculk_sensor", "Capteur sculk", "Capteurs sculk"),
        r(64, "sculk", "Sculk"),
        r(3, "trident", "Trident", "Tridents"),
        r(2, "heart_of_the_sea", "Cœur de la mer", "Cœurs de la mer"),
        r(4, "diamond_block", "Bloc de diamant", "Blocs de diamant"),
        r(32, "golden_apple", "Pomme dorée", "Pommes dorées"),
        r(64, "ender_pearl", "Perle de l'Ender", "Perles de l'Ender"),
        r(32, "ghast_tear", "Larme de ghast", "Larmes de ghast"),
        r(16, "shulker_box", "Boîte de shulker", "Boîtes de shulker"),
        r(16, "enchanted_book", "Livre enchanté", "Livres enchantés"),
        r(64, "redstone_block", "Bloc de redstone", "Blocs de redstone"),
        r(64, "lapis_block", "Bloc de lapis-lazuli", "Blocs de lapis-lazuli"),
        r(32, "rabbit_foot", "Patte de lapin", "Pattes de lapin"),
        r(16, "slime_block", "Bloc de slime", "Blocs de slime"),
        r(64, "magma_cream", "Crème de magma", "Crèmes de magma"),
        r(16, "gold_block", "Bloc d'or", "Blocs d'or"),
        r(8, "totem_of_undying", "Totem d'immortalité", "Totems d'immortalité"),
        r(32, "netherite_scrap", "Fragment de netherite", "Fragments de netherite"),
        r(64, "ender_eye", "Œil de l'Ender", "Yeux de l'Ender"),
        r(6, "wither_skeleton_skull", "Crâne de wither squelette", "Crânes de wither squelette"),
        r(16, "nautilus_shell", "Coquille de nautile", "Coquilles de nautile"),
        r(1, "conduit", "Conduit", "Conduits"),
        r(32, "shulker_shell", "Carapace de shulker", "Carapaces de shulker"),
        r(32, "echo_shard", "Éclat d'écho", "Éclats d'écho"),
        r(64, "diamond", "Diamant", "Diamants"),
        r(8, "netherite_ingot", "Lingot de netherite", "Lingots de netherite"),
        r(32, "end_crystal", "Cristal de l'End", "Cristaux de l'End"),
        r(256, "firework_rocket", "Fusée de feu d'artifice", "Fusées de feu d'artifice"),
        r(32, "emerald_block", "Bloc d'émeraude", "Blocs d'émeraude"),
        r(4, "trident", "Trident", "Tridents"),
        r(32, "enchanted_book", "Livre enchanté", "Livres enchantés"),
        r(8, "name_tag", "Étiquette", "Étiquettes"),
        r(64, "golden_apple", "Pomme dorée", "Pommes dorées"),
        r(32, "shulker_box", "Boîte de shulker", "Boîtes de shulker"),
        r(64, "dragon_breath", "Souffle de dragon", "Souffles de dragon"),
        r(2, "beacon", "Balise", "Balises"),
        r(256, "quartz_block", "Bloc de quartz", "Blocs de quartz"),
        r(12, "totem_of_undying", "Totem d'immortalité", "Totems d'immortalité"),
        r(16, "diamond_block", "Bloc de diamant", "Blocs de diamant"),
        r(16, "netherite_ingot", "Lingot de netherite", "Lingots de netherite"),
        r(4, "beacon", "Balise", "Balises"),
        r(64, "netherite_scrap", "Fragment de netherite", "Fragments de netherite"),
        r(4, "nether_star", "Étoile du Nether", "Étoiles du Nether"),
        r(3, "conduit", "Conduit", "Conduits"),
        r(64, "shulker_shell", "Carapace de shulker", "Carapaces de shulker"),
        r(32, "diamond_block", "Bloc de diamant", "Blocs de diamant"),
        r(20, "totem_of_undying", "Totem d'immortalité", "Totems d'immortalité"),
        r(10, "wither_skeleton_skull", "Crâne de wither squelette", "Crânes de wither squelette"),
        r(1, "elytra", "Élytres"),
        r(64, "echo_shard", "Éclat d'écho", "Éclats d'écho"),
        r(6, "trident", "Trident", "Tridents"),
        r(64, "emerald_block", "Bloc d'émeraude", "Blocs d'émeraude"),
        r(32, "netherite_ingot", "Lingot de netherite", "Lingots de netherite"),
        r(8, "nether_star", "Étoile du Nether", "Étoiles du Nether"),
        r(2, "enchanted_golden_apple", "Pomme dorée enchantée", "Pommes dorées enchantées"),
        r(16, "calibrated_sculk_sensor", "Capteur sculk calibré", "Capteurs sculk calibrés"),
        r(1, "dragon_head", "Tête de dragon", "Têtes de dragon"),
        r(6, "beacon", "Balise", "Balises"),
        r(4, "heart_of_the_sea", "Cœur de la mer", "Cœurs de la mer"),
        r(128, "golden_apple", "Pomme dorée", "Pommes dorées"),
        r(3, "elytra", "Élytres"),
        r(64, "shulker_box", "Boîte de shulker", "Boîtes de shulker"),
        r(48, "netherite_ingot", "Lingot de netherite", "Lingots de netherite"),
        r(12, "nether_star", "Étoile du Nether", "Étoiles du Nether"),
        r(32, "totem_of_undying", "Totem d'immortalité", "Totems d'immortalité"),
        r(6, "conduit", "Conduit", "Conduits"),
        r(64, "diamond_block", "Bloc de diamant", "Blocs de diamant"),
        r(4, "netherite_upgrade_smithing_template", "Gabarit d'amélioration en netherite", "Gabarits d'amélioration en netherite"),
        r(16, "wither_skeleton_skull", "Crâne de wither squelette", "Crânes de wither squelette"),
        r(2, "dragon_head", "Tête de dragon", "Têtes de dragon"),
        r(64, "netherite_ingot", "Lingot de netherite", "Lingots de netherite"),
        r(10, "beacon", "Balise", "Balises"),
        r(256, "amethyst_block", "Bloc d'améthyste", "Blocs d'améthyste"),
        r(4, "enchanted_golden_apple", "Pomme dorée enchantée", "Pommes dorées enchantées"),
        r(16, "nether_star", "Étoile du Nether", "Étoiles du Nether"),
        r(5, "elytra", "Élytres"),
        r(8, "heart_of_the_sea", "Cœur de la mer", "Cœurs de la mer"),
        r(96, "netherite_ingot", "Lingot de netherite", "Lingots de netherite"),
        r(16, "beacon", "Balise", "Balises"),
        r(8, "netherite_block", "Bloc de netherite", "Blocs de netherite"),
        r(24, "nether_star", "Étoile du Nether", "Étoiles du Nether"),
        r(128, "diamond_block", "Bloc de diamant", "Blocs de diamant"),
        r(10, "conduit", "Conduit", "Conduits"),
        r(8, "elytra", "Élytres"),
        r(64, "totem_of_undying", "Totem d'immortalité", "Totems d'immortalité"),
        r(4, "dragon_head", "Tête de dragon", "Têtes de dragon"),
        r(16, "netherite_block", "Bloc de netherite", "Blocs de netherite"),
        r(8, "enchanted_golden_apple", "Pomme dorée enchantée", "Pommes dorées enchantées"),
        r(32, "beacon", "Balise", "Balises"),
        r(32, "wither_skeleton_skull", "Crâne de wither squelette", "Crânes de wither squelette"),
        r(12, "heart_of_the_sea", "Cœur de la mer", "Cœurs de la mer"),
        r(32, "netherite_block", "Bloc de netherite", "Blocs de netherite"),
        r(32, "nether_star", "Étoile du Nether", "Étoiles du Nether"),
        r(16, "netherite_upgrade_smithing_template", "Gabarit d'amélioration en netherite", "Gabarits d'amélioration en netherite"),
        r(64, "netherite_block", "Bloc de netherite", "Blocs de netherite"),
        r(12, "elytra", "Élytres"),
        r(48, "beacon", "Balise", "Balises"),
        r(64, "nether_star", "Étoile du Nether", "Étoiles du Nether"),
        r(100, "netherite_block", "Bloc de netherite", "Blocs de netherite"),
    };

    /** Libellé thématique des commandes 196 et 200, « Livrer … » sinon (le chiffre est conservé). */
    private static String special(int index, String generic) {
        // The index here is the 1-based order number, not the array position. Only 196 and 200 are
        // matched; every other value, including any beyond the table length, falls to the default
        // prefix. The generic text is appended in every branch, so the quantity stays visible:
        // index 196 with "16 Balises" yields "LE TRÉSOR DU ROYAUME : 16 Balises", while index 5
        // gives "Livrer 32 Charbons".
        return switch (index) {
            case 196 -> "LE TRÉSOR DU ROYAUME : " + generic;
            case 200 -> "LA COMMANDE FINALE : " + generic;
            default -> "Livrer " + generic;
        };
    }

    /** Construit les commandes du catalogue, dans l’ordre. */
    public static List<Order> defaults() {
        // Presized to the table length because exactly one order is added per row. The list is
        // built afresh on every call, so a caller that adds or removes entries does not affect the
        // static table or other callers' lists.
        List<Order> l = new ArrayList<>(ROWS.length);
        for (int i = 0; i < ROWS.length; i++) {
            Row row = ROWS[i];
            // Orders are numbered from 1, so the first row becomes commande_1 worth pointsFor(1) =
            // 100.
            int index = i + 1;
            // Picks the label by exact quantity: only a quantity of 1 takes the singular, so r(1,
            // "conduit", …) gives "1 Conduit" while r(64, "cobblestone", …) gives "64 Pierres
            // taillées"; a quantity of 0 would fall to the plural.
            String generic = row.qty() + " " + (row.qty() == 1 ? row.one() : row.many());
            // The id, the title and the points all derive from the same index, and the requirement
            // uses the namespaced item id with the very quantity printed in the title, so the
            // displayed text and the demanded amount stay in step.
            l.add(new Order(
                    "commande_" + index,
                    special(index, generic),
                    pointsFor(index),
                    OrderRequirement.item(row.id(), row.qty())));
        }
        // Returned in table order, which is also ascending order number and ascending point value.
        return l;
    }

    /** Points croissants, arrondis à la dizaine : 100 × index^1,5 (minimum 10), un index inférieur à 1 compte comme 1. */
    public static long pointsFor(int index) {
        // Clamping makes 0 and negative indexes score exactly like index 1, i.e. 100 points,
        // instead of feeding a non-positive base to the power.
        int i = Math.max(1, index);
        // Grows as i times the square root of i, so each later order is worth more than the one
        // before and the gap between neighbours keeps widening: i=4 gives 100 × 8 = 800, i=2 gives
        // about 282.84.
        double raw = 100.0 * Math.pow(i, 1.5);
        // Dividing by 10, rounding to the nearest long and multiplying back rounds to the nearest
        // ten: 282.84 becomes 28.284, rounds to 28 and returns 280; for i=200, 282842.7 becomes
        // 28284.27, rounds to 28284 and returns 282840. The outer max keeps the result at least
        // 10.
        return Math.max(10L, Math.round(raw / 10.0) * 10L);
    }
}
