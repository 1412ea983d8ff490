// Stand-in for Minecraft's TitleScreen: the vanilla title and its buttons.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
    }

    @Override
    protected void method_25426() {
        for (String key : new String[]{"menu.singleplayer", "menu.multiplayer", "menu.online", "menu.options", "menu.quit"}) {
            addDrawableChild(new class_4185(class_2561.method_43471(key)));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25293(new class_2960("minecraft", "textures/gui/title/minecraft.png"), width / 2 - 137, 30, 274, 44,
                0.0F, 0.0F, 274, 44, 274, 44);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
