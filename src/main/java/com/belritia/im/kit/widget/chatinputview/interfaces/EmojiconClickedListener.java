/*
 * Connects the emoji panel's click and backspace callbacks to one EditText and does the editing
 * through the emojicon library's static helpers.
 */
package com.belritia.im.kit.widget.chatinputview.interfaces;

import android.view.View;
import android.widget.EditText;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Puts an emoji picked on the panel into the input at the cursor, and deletes one character (or
 * emoji) on the panel's backspace.
 */
public class EmojiconClickedListener implements EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Fixed at construction, so one instance always edits the same input.
     */
    private final EditText editText;

    public EmojiconClickedListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The library's helper inserts the emoji's text at the current selection.
        EmojiconsFragment.input(editText, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The library's helper does the deletion, so a multi-char emoji goes in one press.
        EmojiconsFragment.backspace(editText);
    }
}
