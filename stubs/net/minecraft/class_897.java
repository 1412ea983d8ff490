// Stand-in for Minecraft's EntityRenderer: a renderer prints what it draws; the light is packed from its block and
// sky light.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {
    }

    public abstract class_2960 method_3931(T entity);

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        System.out.println("[render] " + entity);
    }

    protected int method_24087(T entity, class_2338 pos) {
        return 0;
    }

    protected int method_27950(T entity, class_2338 pos) {
        return 15;
    }

    public final int method_24088(T entity, float tickDelta) {
        class_2338 pos = entity.method_24515();
        return method_24087(entity, pos) << 4 | method_27950(entity, pos) << 20;
    }
}
