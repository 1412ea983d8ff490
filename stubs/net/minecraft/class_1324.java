// Stand-in for Minecraft's EntityAttributeInstance.
package net.minecraft;

public class class_1324 {
    private double base;

    class_1324(double base) {
        this.base = base;
    }

    public void method_6192(double base) {
        this.base = base;
    }

    public double getValue() {
        // Gives the base alone; Minecraft adds the modifiers too.
        return base;
    }
}
