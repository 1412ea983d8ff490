// Stand-in for Minecraft's ClickableWidget: a labelled widget.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364 {
    private class_2561 message;

    protected class_339(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /**
     * Draws always; Minecraft skips widgets that are not visible.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.button(message);
    }
}
