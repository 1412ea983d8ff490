// Stand-in for Minecraft's PlayerInventory: 36 main slots, 4 armour slots and the off hand; slot 0 is held.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] slots = new class_1799[41];
    int selectedSlot = 0;

    public class_1661() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void method_5431() {
    }

    public class_1799 getMainHandStack() {
        return slots[selectedSlot];
    }

    /** Puts the stack into the first empty main slot; false when the inventory is full. */
    public boolean insertStack(class_1799 stack) {
        for (int i = 0; i < 36; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
