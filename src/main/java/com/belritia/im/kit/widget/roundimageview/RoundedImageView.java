/*
 * Adds only the constructor that layouts inflate with; corner drawing is the library's.
 */
package com.belritia.im.kit.widget.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView with rounded corners (the makeramen library's).
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
