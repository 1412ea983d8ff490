// Stand-in for the JSON reading Fabric Loader does for fabric.mod.json: objects, arrays, strings, numbers, literals.
package net.fabricmc.loader.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
    private final String text;
    private int at;

    private Json(String text) {
        this.text = text;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> object(String text) {
        return (Map<String, Object>) new Json(text).value();
    }

    private char next() {
        while (Character.isWhitespace(text.charAt(at))) at++;
        return text.charAt(at);
    }

    private Object value() {
        char c = next();
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            at++;
            while (next() != '}') {
                String key = (String) value();
                next();
                at++; // ':'
                map.put(key, value());
                if (next() == ',') at++;
            }
            at++;
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            at++;
            while (next() != ']') {
                list.add(value());
                if (next() == ',') at++;
            }
            at++;
            return list;
        }
        if (c == '"') {
            StringBuilder s = new StringBuilder();
            for (at++; text.charAt(at) != '"'; at++) {
                char ch = text.charAt(at);
                if (ch == '\\') {
                    ch = text.charAt(++at);
                    // Only u, n and t escapes are mapped; an escaped r, b or f stays that letter,
                    // unlike JSON.
                    if (ch == 'u') {
                        ch = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                        at += 4;
                    } else if (ch == 'n') {
                        ch = '\n';
                    } else if (ch == 't') {
                        ch = '\t';
                    }
                }
                s.append(ch);
            }
            at++;
            return s.toString();
        }
        int start = at;
        while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) at++;
        String word = text.substring(start, at);
        return switch (word) {
            case "true" -> Boolean.TRUE;
            case "false" -> Boolean.FALSE;
            case "null" -> null;
            default -> Double.parseDouble(word);
        };
    }
}
