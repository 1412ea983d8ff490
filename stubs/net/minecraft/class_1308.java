// Stand-in for Minecraft's MobEntity: goals and targets that run while its AI is on; with AI off it stays put.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    private boolean aiDisabled;
    private boolean persistent;
    class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23717, 16.0)
                .method_26868(class_5134.field_23719, 0.1)
                .method_26868(class_5134.field_23721, 2.0);
    }

    protected void method_5959() {
    }

    public boolean method_5961() {
        return false;
    }

    public void method_5971() {
        persistent = true;
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean method_5987() {
        return aiDisabled;
    }

    @Override
    public boolean method_6121(class_1297 target) {
        return target.method_5643(new class_1282("mob"), (float) attribute(class_5134.field_23721));
    }

    @Override
    public void method_5773() {
        // With AI off this stub skips the whole entity tick, base tick included, whereas Minecraft
        // only skips the mob's AI and movement.
        if (aiDisabled) {
            return;
        }
        field_6185.tick();
        field_6201.tick();
        super.method_5773();
    }

    @Override
    public String toString() {
        return super.toString() + (aiDisabled ? " noai" : " ai");
    }
}
