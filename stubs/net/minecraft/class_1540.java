// Stand-in for Minecraft's FallingBlockEntity: a block that falls and lands (or breaks on landing).
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 state = class_2246.field_10340.method_9564();
    private boolean destroyedOnLanding;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) {
        super(type, world);
    }

    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(class_1299.FALLING_BLOCK, world);
        entity.state = state;
        entity.method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        // Always leaves air here; Minecraft leaves the block's fluid, such as water for a
        // waterlogged block.
        world.method_8501(pos, class_2246.field_10124.method_9564());
        world.method_8649(entity);
        return entity;
    }

    public void method_49181() {
        destroyedOnLanding = true;
    }

    @Override
    void onLanding() {
        if (!destroyedOnLanding) {
            world.method_8501(method_24515(), state);
        }
        method_31472();
    }
}
