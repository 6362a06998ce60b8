/*
 * Maps big emoji to GIF drawable names and maps those names back to resource ids, finding each id
 * by reflection on R.drawable.
 */
package com.belritia.im.kit.utils;

import android.content.Context;

import com.belritia.im.kit.R;
import com.belritia.im.kit.widget.emojicon.emoji.Emojicon;
import com.belritia.im.kit.widget.emojicon.emoji.Fanfan;

/**
 * The big emoji (Fanfan) and their GIF drawables. A GIF travels by its drawable name,
 * "gif_" + the emoji's code point in hex (such as "gif_1f472").
 */
public class ImageResourceIdFactory {

	/**
	 * The GIF name of a Fanfan emoji, or null for any other text.
	 */
	public static String getImageNameForGif(Context context, String emoji) {
		for (Emojicon e : Fanfan.DATA) {
			if (e.getEmoji().equals(emoji)) {
				// The text must equal a Fanfan entry exactly, and the name is built from its first
				// code point only.
				return "gif_" + Integer.toHexString(emoji.codePointAt(0));
			}
		}
		return null;
	}

	/**
	 * The drawable of a GIF name; a path or file name ("…/gif_1f472.gif") works too. 0 when unknown.
	 */
	public static int getImageResourceIdForGif(String name) {
		if (name == null) {
			return 0;
		}
		// lastIndexOf gives -1 when there is no slash, so the +1 keeps the whole string.
		String n = name.substring(name.lastIndexOf('/') + 1);
		if (n.contains(".")) {
			// Everything from the first dot is cut, so "gif_1f472.gif" becomes "gif_1f472".
			n = n.substring(0, n.indexOf('.'));
		}
		try {
			// A name with no matching field throws NoSuchFieldException and ends as 0 below.
			return R.drawable.class.getField(n).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
