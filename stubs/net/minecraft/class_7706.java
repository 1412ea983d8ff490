// Stand-in for Minecraft's ItemGroups: the keys of the creative tabs.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41062 =
            class_5321.method_29179(class_7924.ITEM_GROUP, new class_2960("minecraft", "ingredients"));

    private class_7706() {
    }
}
