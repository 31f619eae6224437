// Stand-in for Minecraft's Blocks (class_2246): every block the mod names, under its registry id, plus the few the stand-in needs.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248()); // AIR
    public static final class_2248 field_10035 = register("dark_oak_leaves", new class_2397()); // DARK_OAK_LEAVES
    public static final class_2248 field_10098 = register("acacia_leaves", new class_2397()); // ACACIA_LEAVES
    public static final class_2248 field_10335 = register("jungle_leaves", new class_2397()); // JUNGLE_LEAVES
    public static final class_2248 field_10503 = register("oak_leaves", new class_2397()); // OAK_LEAVES
    public static final class_2248 field_10539 = register("birch_leaves", new class_2397()); // BIRCH_LEAVES
    public static final class_2248 field_28673 = register("azalea_leaves", new class_2397()); // AZALEA_LEAVES
    public static final class_2248 field_28674 = register("flowering_azalea_leaves", new class_2397()); // FLOWERING_AZALEA_LEAVES
    public static final class_2248 field_37551 = register("mangrove_leaves", new class_2397()); // MANGROVE_LEAVES
    public static final class_2248 field_42731 = register("cherry_leaves", new class_2397()); // CHERRY_LEAVES
    public static final class_2248 field_9988 = register("spruce_leaves", new class_2397()); // SPRUCE_LEAVES
    /**
     * Coral blocks, fans and wall fans are plain blocks here; in the game they die when not
     * touching water.
     */
    public static final class_2248 field_10000 = register("bubble_coral_block", new class_2248()); // BUBBLE_CORAL_BLOCK
    public static final class_2248 field_10005 = register("horn_coral_fan", new class_2248()); // HORN_CORAL_FAN
    public static final class_2248 field_10032 = register("dead_horn_coral", new class_2248()); // DEAD_HORN_CORAL
    /**
     * Fire gets a block item here, though the game has no fire item.
     */
    public static final class_2248 field_10036 = register("fire", new class_2358()); // FIRE
    public static final class_2248 field_10047 = register("dead_bubble_coral_fan", new class_2248()); // DEAD_BUBBLE_CORAL_FAN
    /**
     * Flowers are plain blocks here, so they need no soil below them, unlike the game's flowers.
     */
    public static final class_2248 field_10048 = register("orange_tulip", new class_2248()); // ORANGE_TULIP
    public static final class_2248 field_10053 = register("tube_coral_fan", new class_2248()); // TUBE_CORAL_FAN
    public static final class_2248 field_10079 = register("brain_coral_fan", new class_2248()); // BRAIN_CORAL_FAN
    public static final class_2248 field_10082 = register("dead_tube_coral", new class_2248()); // DEAD_TUBE_CORAL
    public static final class_2248 field_10086 = register("blue_orchid", new class_2248()); // BLUE_ORCHID
    public static final class_2248 field_10092 = register("magma_block", new class_2248()); // MAGMA_BLOCK
    public static final class_2248 field_10094 = register("dead_bubble_coral_wall_fan", new class_2248()); // DEAD_BUBBLE_CORAL_WALL_FAN
    public static final class_2248 field_10097 = register("dead_brain_coral_fan", new class_2248()); // DEAD_BRAIN_CORAL_FAN
    public static final class_2248 field_10111 = register("dead_fire_coral_block", new class_2248()); // DEAD_FIRE_CORAL_BLOCK
    public static final class_2248 field_10112 = register("fern", new class_2248()); // FERN
    public static final class_2248 field_10116 = register("dead_brain_coral_wall_fan", new class_2248()); // DEAD_BRAIN_CORAL_WALL_FAN
    public static final class_2248 field_10125 = register("tube_coral", new class_2248()); // TUBE_CORAL
    public static final class_2248 field_10134 = register("bubble_coral", new class_2248()); // BUBBLE_CORAL
    public static final class_2248 field_10156 = register("white_tulip", new class_2248()); // WHITE_TULIP
    /**
     * A plain block with a block item here; the game's lava is a fluid block with no item of its
     * own.
     */
    public static final class_2248 field_10164 = register("lava", new class_2248()); // LAVA
    public static final class_2248 field_10169 = register("horn_coral", new class_2248()); // HORN_CORAL
    public static final class_2248 field_10182 = register("dandelion", new class_2248()); // DANDELION
    public static final class_2248 field_10186 = register("brain_coral_wall_fan", new class_2248()); // BRAIN_CORAL_WALL_FAN
    public static final class_2248 field_10211 = register("bamboo", new class_2211()); // BAMBOO
    public static final class_2248 field_10219 = register("grass_block", new class_2372()); // GRASS_BLOCK
    public static final class_2248 field_10221 = register("dead_horn_coral_fan", new class_2248()); // DEAD_HORN_CORAL_FAN
    public static final class_2248 field_10225 = register("packed_ice", new class_2248()); // PACKED_ICE
    public static final class_2248 field_10226 = register("allium", new class_2248()); // ALLIUM
    public static final class_2248 field_10239 = register("dead_horn_coral_wall_fan", new class_2248()); // DEAD_HORN_CORAL_WALL_FAN
    /**
     * Carrots, potatoes and wheat get a block item under the crop's id here; in the game those ids
     * name no item that places the crop.
     */
    public static final class_2248 field_10247 = register("potatoes", new class_2302()); // POTATOES
    public static final class_2248 field_10253 = register("coarse_dirt", new class_2248()); // COARSE_DIRT
    public static final class_2248 field_10264 = register("dead_brain_coral_block", new class_2248()); // DEAD_BRAIN_CORAL_BLOCK
    public static final class_2248 field_10270 = register("red_tulip", new class_2248()); // RED_TULIP
    public static final class_2248 field_10293 = register("wheat", new class_2302()); // WHEAT
    public static final class_2248 field_10295 = register("ice", new class_2248()); // ICE
    public static final class_2248 field_10296 = register("dead_bubble_coral", new class_2248()); // DEAD_BUBBLE_CORAL
    public static final class_2248 field_10309 = register("tube_coral_block", new class_2248()); // TUBE_CORAL_BLOCK
    public static final class_2248 field_10315 = register("pink_tulip", new class_2248()); // PINK_TULIP
    public static final class_2248 field_10339 = register("brain_coral", new class_2248()); // BRAIN_CORAL
    /**
     * Beetroots age to 7 here like any class_2302; the game's beetroots stop at age 3.
     */
    public static final class_2248 field_10341 = register("beetroots", new class_2302()); // BEETROOTS
    public static final class_2248 field_10347 = register("dead_tube_coral_wall_fan", new class_2248()); // DEAD_TUBE_CORAL_WALL_FAN
    public static final class_2248 field_10381 = register("coal_block", new class_2248()); // COAL_BLOCK
    public static final class_2248 field_10382 = register("water", new class_2248()); // WATER
    public static final class_2248 field_10384 = register("blue_ice", new class_2248()); // BLUE_ICE
    public static final class_2248 field_10396 = register("dead_bubble_coral_block", new class_2248()); // DEAD_BUBBLE_CORAL_BLOCK
    public static final class_2248 field_10424 = register("sugar_cane", new class_2523()); // SUGAR_CANE
    public static final class_2248 field_10427 = register("bubble_coral_fan", new class_2248()); // BUBBLE_CORAL_FAN
    public static final class_2248 field_10428 = register("dead_bush", new class_2248()); // DEAD_BUSH
    public static final class_2248 field_10447 = register("bubble_coral_wall_fan", new class_2248()); // BUBBLE_CORAL_WALL_FAN
    public static final class_2248 field_10448 = register("dead_tube_coral_fan", new class_2248()); // DEAD_TUBE_CORAL_FAN
    public static final class_2248 field_10449 = register("poppy", new class_2248()); // POPPY
    public static final class_2248 field_10464 = register("horn_coral_block", new class_2248()); // HORN_CORAL_BLOCK
    /**
     * A plain block here, without the layers the game's snow has.
     */
    public static final class_2248 field_10477 = register("snow", new class_2248()); // SNOW
    /**
     * Plain here; the game's short grass is fertilizable and grows into tall grass.
     */
    public static final class_2248 field_10479 = register("short_grass", new class_2248()); // SHORT_GRASS
    public static final class_2248 field_10488 = register("dead_horn_coral_block", new class_2248()); // DEAD_HORN_CORAL_BLOCK
    public static final class_2248 field_10491 = register("snow_block", new class_2248()); // SNOW_BLOCK
    public static final class_2248 field_10498 = register("fire_coral_wall_fan", new class_2248()); // FIRE_CORAL_WALL_FAN
    public static final class_2248 field_10515 = register("netherrack", new class_2248()); // NETHERRACK
    public static final class_2248 field_10516 = register("fire_coral_block", new class_2248()); // FIRE_CORAL_BLOCK
    public static final class_2248 field_10548 = register("lily_of_the_valley", new class_2248()); // LILY_OF_THE_VALLEY
    public static final class_2248 field_10551 = register("fire_coral_fan", new class_2248()); // FIRE_CORAL_FAN
    public static final class_2248 field_10554 = register("oxeye_daisy", new class_2248()); // OXEYE_DAISY
    public static final class_2248 field_10557 = register("dead_fire_coral_wall_fan", new class_2248()); // DEAD_FIRE_CORAL_WALL_FAN
    public static final class_2248 field_10566 = register("dirt", new class_2248()); // DIRT
    public static final class_2248 field_10568 = register("dead_fire_coral_fan", new class_2248()); // DEAD_FIRE_CORAL_FAN
    public static final class_2248 field_10572 = register("dead_brain_coral", new class_2248()); // DEAD_BRAIN_CORAL
    public static final class_2248 field_10573 = register("azure_bluet", new class_2248()); // AZURE_BLUET
    public static final class_2248 field_10579 = register("dead_fire_coral", new class_2248()); // DEAD_FIRE_CORAL
    public static final class_2248 field_10584 = register("tube_coral_wall_fan", new class_2248()); // TUBE_CORAL_WALL_FAN
    public static final class_2248 field_10606 = register("wither_rose", new class_2248()); // WITHER_ROSE
    public static final class_2248 field_10609 = register("carrots", new class_2302()); // CARROTS
    public static final class_2248 field_10614 = register("dead_tube_coral_block", new class_2248()); // DEAD_TUBE_CORAL_BLOCK
    public static final class_2248 field_10618 = register("fire_coral", new class_2248()); // FIRE_CORAL
    public static final class_2248 field_10629 = register("brain_coral_block", new class_2248()); // BRAIN_CORAL_BLOCK
    /**
     * Not a class_2256 here; the game's bush has an age, takes bone meal and grows berries.
     */
    public static final class_2248 field_16999 = register("sweet_berry_bush", new class_2248()); // SWEET_BERRY_BUSH
    public static final class_2248 field_42734 = register("torchflower", new class_2248()); // TORCHFLOWER
    /**
     * Ages to 7 as a class_2302 here; the game's torchflower crop has ages 0 to 2 only.
     */
    public static final class_2248 field_42749 = register("torchflower_crop", new class_2302()); // TORCHFLOWER_CROP
    /**
     * Plain here; the game's pitcher crop ages and takes bone meal.
     */
    public static final class_2248 field_43228 = register("pitcher_crop", new class_2248()); // PITCHER_CROP
    public static final class_2248 field_46282 = register("pumpkin", new class_2248()); // PUMPKIN
    public static final class_2248 field_46283 = register("melon", new class_2248()); // MELON
    /**
     * Stems are plain here; the game's stems age and grow pumpkins or melons.
     */
    public static final class_2248 field_46284 = register("attached_pumpkin_stem", new class_2248()); // ATTACHED_PUMPKIN_STEM
    public static final class_2248 field_46285 = register("attached_melon_stem", new class_2248()); // ATTACHED_MELON_STEM
    public static final class_2248 field_46286 = register("pumpkin_stem", new class_2248()); // PUMPKIN_STEM
    public static final class_2248 field_46287 = register("melon_stem", new class_2248()); // MELON_STEM
    /**
     * Plain here; the game's nether wart ages on random ticks.
     */
    public static final class_2248 field_9974 = register("nether_wart", new class_2248()); // NETHER_WART
    public static final class_2248 field_9976 = register("horn_coral_wall_fan", new class_2248()); // HORN_CORAL_WALL_FAN
    public static final class_2248 field_9995 = register("cornflower", new class_2248()); // CORNFLOWER
    /**
     * Here a sapling is given a leaves block; the game's sapling takes a sapling generator that
     * picks its tree.
     */
    public static final class_2248 field_10394 = register("oak_sapling", new class_2473(field_10503)); // OAK_SAPLING
    public static final class_2248 field_10217 = register("spruce_sapling", new class_2473(field_9988)); // SPRUCE_SAPLING
    public static final class_2248 field_10575 = register("birch_sapling", new class_2473(field_10539)); // BIRCH_SAPLING
    public static final class_2248 field_10276 = register("jungle_sapling", new class_2473(field_10335)); // JUNGLE_SAPLING
    public static final class_2248 field_10385 = register("acacia_sapling", new class_2473(field_10098)); // ACACIA_SAPLING
    public static final class_2248 field_10160 = register("dark_oak_sapling", new class_2473(field_10035)); // DARK_OAK_SAPLING
    public static final class_2248 field_42727 = register("cherry_sapling", new class_2473(field_42731)); // CHERRY_SAPLING
    public static final class_2248 field_37544 = register("mangrove_propagule", new class_2473(field_37551)); // MANGROVE_PROPAGULE
    /**
     * Plain here; the game's azalea takes bone meal and grows a tree.
     */
    public static final class_2248 field_28678 = register("azalea", new class_2248()); // AZALEA
    public static final class_2248 field_28679 = register("flowering_azalea", new class_2248()); // FLOWERING_AZALEA

    // Not named by the mod; the stand-in's trees, hoe, furnace and composter need them.
    public static final class_2248 OAK_LOG = register("oak_log", new class_2248());
    /**
     * Plain here, with no moisture property and never turning back to dirt, unlike the game's
     * farmland.
     */
    public static final class_2248 FARMLAND = register("farmland", new class_2248());
    /**
     * Only the lit property here; the game's furnace also has a facing.
     */
    public static final class_2248 FURNACE = register("furnace", new class_2363());
    public static final class_2248 COMPOSTER = register("composter", new class_3962());

    /** Registers the block and its block item, as the game does for each block. */
    private static <B extends class_2248> B register(String id, B block) {
        // Every block gets a block item under its own id; the game registers items on their own.
        class_7923.field_41175.register(id, block);
        class_7923.field_41178.register(id, new class_1747(block));
        return block;
    }

    /** Loads this class, and so fills the block registry. */
    static void bootstrap() {
    }
}
