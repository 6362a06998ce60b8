/*
 * Adds nothing to the library's EmojiconTextView beyond the constructor that layouts inflate with.
 */
package com.belritia.im.kit.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextView that draws emoji as images (the emojicon library's; setEmojiconSize).
 */
public class EmojiconTextView extends com.rockerhieu.emojicon.EmojiconTextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
