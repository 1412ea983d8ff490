// Stand-in for Minecraft's BufferBuilder: counts the vertices of what is built.
package net.minecraft;

public class class_287 implements class_4588 {
    private int vertices;

    public void method_1328(class_293.class_5596 mode, class_293 format) {
        vertices = 0;
    }

    @Override
    public class_4588 vertex(double x, double y, double z) {
        // Coordinates are dropped; only the vertex count is kept.
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        return this;
    }

    @Override
    public void method_1344() {
        vertices++;
    }

    public class_7433 method_1326() {
        return new class_7433(vertices);
    }

    public static final class class_7433 {
        final int vertices;

        class_7433(int vertices) {
            this.vertices = vertices;
        }
    }
}
