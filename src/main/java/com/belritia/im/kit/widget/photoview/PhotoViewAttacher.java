/*
 * Subclass of the PhotoView library's attacher that adds only its constructor.
 */
package com.belritia.im.kit.widget.photoview;

import android.widget.ImageView;

/**
 * Pinch-zoom, tap and long-press on an ImageView: Chris Banes' PhotoView attacher
 * (OnPhotoTapListener, setOnPhotoTapListener, setOnLongClickListener are the library's).
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
