// Stand-in for Minecraft's Items: the vanilla items the mod and its default catalogue name, with
// their stack sizes and (English) display names, registered in the item registry; also the other
// mods' items the default quest catalogue names, named from their ids.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers air, each vanilla table row and each listed other-mod id in the item registry when the
 * class loads, then exposes ten of the vanilla items as fields; bootstrap only forces that
 * loading.
 */
public final class Items {
    private Items() {
    }

    /** "id maxStackSize Display Name". */
    private static final String[] TABLE = {
        "amethyst_block 64 Amethyst Block",
        "amethyst_shard 64 Amethyst Shard",
        "anvil 64 Anvil",
        "apple 64 Apple",
        "arrow 64 Arrow",
        "baked_potato 64 Baked Potato",
        "beacon 64 Beacon",
        "birch_log 64 Birch Log",
        "blaze_rod 64 Blaze Rod",
        "bone 64 Bone",
        "book 64 Book",
        "bookshelf 64 Bookshelf",
        "bread 64 Bread",
        "bricks 64 Bricks",
        "bucket 16 Bucket",
        "cake 1 Cake",
        "calibrated_sculk_sensor 64 Calibrated Sculk Sensor",
        "carrot 64 Carrot",
        "chain 64 Chain",
        "chorus_fruit 64 Chorus Fruit",
        "clay_ball 64 Clay Ball",
        "clock 64 Clock",
        "coal 64 Coal",
        "cobblestone 64 Cobblestone",
        "conduit 64 Conduit",
        "cooked_beef 64 Cooked Beef",
        "cooked_salmon 64 Cooked Salmon",
        "copper_block 64 Copper Block",
        "copper_ingot 64 Copper Ingot",
        "diamond 64 Diamond",
        "diamond_block 64 Diamond Block",
        "dragon_breath 64 Dragon's Breath",
        "dragon_head 64 Dragon Head",
        "dried_kelp 64 Dried Kelp",
        "echo_shard 64 Echo Shard",
        "elytra 1 Elytra",
        "emerald 64 Emerald",
        "emerald_block 64 Emerald Block",
        "enchanted_book 1 Enchanted Book",
        "enchanted_golden_apple 64 Enchanted Golden Apple",
        "enchanting_table 64 Enchanting Table",
        "end_crystal 64 End Crystal",
        "ender_eye 64 Eye of Ender",
        "ender_pearl 16 Ender Pearl",
        "experience_bottle 64 Bottle o' Enchanting",
        "feather 64 Feather",
        "firework_rocket 64 Firework Rocket",
        "flint 64 Flint",
        "ghast_tear 64 Ghast Tear",
        "glass 64 Glass",
        "glass_bottle 64 Glass Bottle",
        "glistering_melon_slice 64 Glistering Melon Slice",
        "glow_ink_sac 64 Glow Ink Sac",
        "glowstone_dust 64 Glowstone Dust",
        "gold_block 64 Gold Block",
        "gold_ingot 64 Gold Ingot",
        "golden_apple 64 Golden Apple",
        "golden_carrot 64 Golden Carrot",
        "heart_of_the_sea 64 Heart of the Sea",
        "honey_bottle 16 Honey Bottle",
        "honeycomb 64 Honeycomb",
        "hopper 64 Hopper",
        "iron_block 64 Iron Block",
        "iron_ingot 64 Iron Ingot",
        "lantern 64 Lantern",
        "lapis_block 64 Lapis Block",
        "lapis_lazuli 64 Lapis Lazuli",
        "leather 64 Leather",
        "lectern 64 Lectern",
        "magma_cream 64 Magma Cream",
        "melon 64 Melon",
        "name_tag 64 Name Tag",
        "nautilus_shell 64 Nautilus Shell",
        "nether_bricks 64 Nether Bricks",
        "nether_star 64 Nether Star",
        "nether_wart 64 Nether Wart",
        "netherite_block 64 Netherite Block",
        "netherite_ingot 64 Netherite Ingot",
        "netherite_scrap 64 Netherite Scrap",
        "netherite_upgrade_smithing_template 64 Smithing Template",
        "oak_log 64 Oak Log",
        "observer 64 Observer",
        "obsidian 64 Obsidian",
        "paper 64 Paper",
        "phantom_membrane 64 Phantom Membrane",
        "piston 64 Piston",
        "powered_rail 64 Powered Rail",
        "prismarine_shard 64 Prismarine Shard",
        "pumpkin_pie 64 Pumpkin Pie",
        "purpur_block 64 Purpur Block",
        "quartz 64 Nether Quartz",
        "quartz_block 64 Quartz Block",
        "rabbit_foot 64 Rabbit's Foot",
        "rail 64 Rail",
        "redstone 64 Redstone Dust",
        "redstone_block 64 Redstone Block",
        "saddle 1 Saddle",
        "sculk 64 Sculk",
        "sculk_sensor 64 Sculk Sensor",
        "scute 64 Scute",
        "sea_lantern 64 Sea Lantern",
        "shulker_box 1 Shulker Box",
        "shulker_shell 64 Shulker Shell",
        "slime_ball 64 Slime Ball",
        "slime_block 64 Slime Block",
        "smooth_stone 64 Smooth Stone",
        "soul_lantern 64 Soul Lantern",
        "stone 64 Stone",
        "string 64 String",
        "sugar_cane 64 Sugar Cane",
        "torch 64 Torch",
        "totem_of_undying 1 Totem of Undying",
        "trident 1 Trident",
        "wheat 64 Wheat",
        "white_wool 64 White Wool",
        "wither_skeleton_skull 64 Wither Skeleton Skull",
        "writable_book 1 Writable Book",
    };

    /** The other mods' items the default quest catalogue names (QuestCatalog.defaults), 64 a stack. */
    private static final String[] OTHER_MODS = {
        "society:blueberry", "society:cranberry", "society:eggplant", "farmersdelight:rice",
        "farmersdelight:cabbage", "vinery:red_grape", "farmersdelight:rich_soil", "create:andesite_alloy",
        "society:blueberry_preserves", "society:cranberry_preserves", "society:dried_blueberry",
        "society:mayonnaise", "society:maple_syrup", "create:cogwheel", "create:brass_ingot",
        "brewery:beer_wheat", "society:sparkstone", "society:jade", "society:aquamarine", "society:topaz",
        "society:ruby", "oreganized:silver_ingot", "create:precision_mechanism", "society:artifact_trove",
        "botania:manasteel_ingot", "botania:terrasteel_ingot", "botania:elementium_ingot",
        "aquaculture:neptunium_ingot", "society:neptuna", "society:truffle_oil", "society:dried_ancient_fruit",
        "trials:breeze_rod", "botania:gaia_ingot", "society:prismatic_shard", "society:golden_mayonnaise",
        "society:dragon_mayonnaise", "trials:heavy_core", "species:kinetic_core", "society:mana_fruit",
        "society:galaxy_sword",
    };

    private static final Map<String, Item> BY_ID = new HashMap<>();

    static {
        BY_ID.put("air", Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation("minecraft", "air"),
                new Item(new Item.Properties().named("Air"))));
        for (String row : TABLE) {
            String[] p = row.split(" ", 3);
            // Every row becomes a plain Item with a literal English name, unlike Minecraft, where
            // rows such as iron_block or lectern are block items that place their block and where
            // names come from translation keys.
            Item item = new Item(new Item.Properties().stacksTo(Integer.parseInt(p[1])).named(p[2]));
            BY_ID.put(p[0], Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation("minecraft", p[0]), item));
        }
        for (String id : OTHER_MODS) {
            ResourceLocation rl = new ResourceLocation(id);
            String[] words = rl.getPath().split("_");
            // Names for other mods' items are made by title-casing the words of the id's path, so
            // society:dried_blueberry becomes Dried Blueberry, whereas in the game each mod
            // registers and names its own items.
            for (int i = 0; i < words.length; i++) words[i] = Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1);
            Registry.m_122965_(BuiltInRegistries.f_257033_, rl, new Item(new Item.Properties().named(String.join(" ", words))));
        }
    }

    public static final Item f_151049_ = BY_ID.get("amethyst_shard");
    public static final Item f_41852_ = BY_ID.get("air");
    public static final Item f_41913_ = BY_ID.get("iron_block");
    public static final Item f_42417_ = BY_ID.get("gold_ingot");
    public static final Item f_42418_ = BY_ID.get("netherite_ingot");
    public static final Item f_42524_ = BY_ID.get("clock");
    public static final Item f_42614_ = BY_ID.get("writable_book");
    public static final Item f_42686_ = BY_ID.get("nether_star");
    public static final Item f_42688_ = BY_ID.get("firework_rocket");
    public static final Item f_42774_ = BY_ID.get("lectern");

    /** Loads this class, so the vanilla items are registered. */
    public static void bootstrap() {
    }
}
