// Stands in for the game's FormattedCharSequence: one line of text, as Font.split cuts it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
    public static final FormattedCharSequence EMPTY = new FormattedCharSequence("");
}
