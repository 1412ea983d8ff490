// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its players use. Fields the names file marks '?'
// are named here after the role the mod gives them.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637().method_9634()));
    public static final class_2248 field_9987 = register("bedrock", solid());
    public static final class_2248 field_10340 = register("stone", solid());
    public static final class_2248 field_10566 = register("dirt", solid());
    public static final class_2248 GRASS_BLOCK = register("grass_block", solid());
    public static final class_2248 field_10445 = register("cobblestone", solid());
    public static final class_2248 field_10540 = register("obsidian", solid());
    public static final class_2248 field_22423 = register("crying_obsidian", solid());
    public static final class_2248 field_23261 = register("lodestone", solid());
    public static final class_2248 field_31037 = register("light", new class_6089(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10161 = register("oak_planks", solid());
    public static final class_2248 field_10038 = register("gray_concrete", solid());
    public static final class_2248 field_10172 = register("light_gray_concrete", solid());
    public static final class_2248 field_10458 = register("black_concrete", solid());
    public static final class_2248 field_10174 = register("sea_lantern", solid());
    public static final class_2248 field_23873 = register("polished_blackstone", solid());
    public static final class_2248 field_28888 = register("deepslate", solid());
    public static final class_2248 field_28892 = register("cobbled_deepslate", solid());
    public static final class_2248 field_28896 = register("polished_deepslate", solid());
    public static final class_2248 IRON_BLOCK = register("iron_block", solid());
    public static final class_2248 COARSE_DIRT = register("coarse_dirt", solid());
    public static final class_2248 DARK_OAK_LOG = register("dark_oak_log", solid());
    public static final class_2248 DARK_OAK_LEAVES = register("dark_oak_leaves", solid());

    private class_2246() {
    }

    private static class_2248 solid() {
        return new class_2248(class_4970.class_2251.method_9637());
    }

    private static class_2248 register(String name, class_2248 block) {
        class_2960 id = new class_2960("minecraft", name);
        class_2378.method_10230(class_7923.field_41175, id, block);
        // This stub also registers a block item for each block but air, which Minecraft does in
        // its items class rather than here.
        if (!name.equals("air")) {
            class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        }
        return block;
    }
}
