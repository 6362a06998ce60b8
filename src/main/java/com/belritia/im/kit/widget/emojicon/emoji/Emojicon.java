/*
 * Subclass of the library's emoji bean whose factories return this type, built from a single code
 * point or a single char.
 */
package com.belritia.im.kit.widget.emojicon.emoji;

/**
 * One emoji of the kit's sets (People, Fanfan): the emojicon library's bean, made by the kit's own
 * factories so the sets hold this type. Travels as Gson JSON in the GIF broadcast.
 */
public class Emojicon extends com.rockerhieu.emojicon.emoji.Emojicon {

    public Emojicon(String emoji) {
        super(emoji);
    }

    /**
     * Creates the text of one code point and wraps it in this type.
     */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(newString(codePoint));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }
}
