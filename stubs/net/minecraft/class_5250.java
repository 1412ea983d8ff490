// Stand-in for Minecraft's MutableText: text with siblings and formatting.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Identity equality here; real MutableText compares content, style and siblings.
 */
public class class_5250 implements class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();
    private final Set<class_124> formatting = EnumSet.noneOf(class_124.class);

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        for (class_124 format : formats) formatting.add(format);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder s = new StringBuilder(text);
        for (class_2561 sibling : siblings) s.append(sibling.getString());
        return s.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
