/*
 * Removes emoji that the kit's own panel cannot show from outgoing text, keeping every character
 * of the basic plane.
 */
package com.belritia.im.kit.widget.emojicon;

import android.content.Context;

import com.belritia.im.kit.widget.emojicon.emoji.Emojicon;
import com.belritia.im.kit.widget.emojicon.emoji.People;

import java.util.HashSet;
import java.util.Set;

public class EmojiconUtils {

    /**
     * Code points of the People set, built on the first call and reused after.
     */
    private static Set<Integer> panelEmoji;

    /**
     * Text as it is sent: the emoji of the kit's panel (People) stay, other emoji outside the basic
     * plane (from a system keyboard, which the other side's emoji set cannot draw) are dropped.
     */
    public static String filterEmoji(Context context, String text) {
        if (text == null) {
            return null;
        }
        // Only the first code point of each People emoji is recorded, and the set is assigned to
        // the field once it is complete.
        if (panelEmoji == null) {
            Set<Integer> set = new HashSet<>();
            for (Emojicon e : People.DATA) {
                set.add(e.getEmoji().codePointAt(0));
            }
            panelEmoji = set;
        }
        StringBuilder sb = new StringBuilder(text.length());
        // Steps by code point, not by char, so a surrogate pair counts once: U+1F600 advances i by
        // 2.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Basic-plane characters always stay; a supplementary one stays only when its code
            // point is in the set.
            if (!Character.isSupplementaryCodePoint(cp) || panelEmoji.contains(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
