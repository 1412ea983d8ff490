// Stand-in for Minecraft's EntityAnchorArgumentType and its EntityAnchor.
package net.minecraft;

public class class_2183 {
    public enum class_2184 {
        field_9853, field_9851
    }
}
