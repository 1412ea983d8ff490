// Stand-in for Minecraft's InGameHud: the title, the chat, and the HUD frame that ends with HudRenderCallback.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_310 client;
    private final class_338 chat = new class_338();
    private class_2561 title;
    private int remaining;
    private int fadeIn = 10;
    private int stay = 70;
    private int fadeOut = 20;

    public class_329(class_310 client) {
        this.client = client;
    }

    public class_338 method_1743() {
        return chat;
    }

    public void method_34004(class_2561 title) {
        this.title = title;
        remaining = fadeIn + stay + fadeOut;
        System.out.println("[title] " + title.getString());
    }

    public void method_34001(int fadeIn, int stay, int fadeOut) {
        // Negative values are stored as given here; Minecraft keeps the old value for any argument
        // below zero.
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
        if (title != null) remaining = fadeIn + stay + fadeOut;
    }

    public void method_34003() {
        if (title != null) System.out.println("[title] cleared");
        title = null;
        remaining = 0;
        fadeIn = 10;
        stay = 70;
        fadeOut = 20;
    }

    void tick() {
        if (remaining > 0 && --remaining == 0) title = null;
    }

    public void render(class_332 context, float tickDelta) {
        if (title != null) {
            context.method_25300(client.field_1772, title.getString(), context.method_51421() / 2, context.method_51443() / 2 - 20, 0xFFFFFFFF);
        }
        System.out.println("[draw] particles " + client.field_1713.count());
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
    }
}
