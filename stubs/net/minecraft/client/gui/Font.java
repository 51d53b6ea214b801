// Stands in for the game's Font: measures, cuts and wraps text with an AWT font of the game's line height.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    public final int lineHeight = 9;
    private final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);

    public java.awt.Font awt() {
        return awt;
    }

    public int width(String text) {
        return (int) Math.ceil(awt.getStringBounds(text, CONTEXT).getWidth());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && width(text.substring(0, end + 1)) <= maxWidth) {
            end++;
        }
        return text.substring(0, end);
    }

    // Wraps at spaces and line breaks; a word wider than the line stands on a line of its own.
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && width(joined) > maxWidth) {
                    lines.add(new FormattedCharSequence(line));
                    line = word;
                } else {
                    line = joined;
                }
            }
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }
}
