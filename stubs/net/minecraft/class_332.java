// Stand-in for Minecraft's DrawContext: what is drawn is printed, one line each, where it lands on a 427x240 scaled window.
package net.minecraft;

import java.util.Locale;

import org.joml.Vector3f;

public class class_332 {
    static final int WIDTH = 427;
    static final int HEIGHT = 240;
    private final class_4587 matrices = new class_4587();

    /**
     * Fixed at 427 here; Minecraft returns the window's current scaled width, and likewise the
     * height below.
     */
    public int method_51421() {
        return WIDTH;
    }

    public int method_51443() {
        return HEIGHT;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.println(String.format(Locale.ROOT, "[draw] fill %s %s #%08x", onScreen(x1, y1), onScreen(x2, y2), color));
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        System.out.println(String.format(Locale.ROOT, "[draw] text \"%s\" %s #%08x", text, onScreen(centerX, y), color));
    }

    private String onScreen(int x, int y) {
        Vector3f at = matrices.method_23760().method_23761().transformPosition(x, y, 0.0F, new Vector3f());
        return Math.round(at.x) + " " + Math.round(at.y);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        System.out.println("[draw] texture " + texture + " " + x + " " + y + " " + width + " " + height);
    }

    void button(class_2561 message) {
        System.out.println("[draw] button \"" + message.getString() + "\"");
    }
}
