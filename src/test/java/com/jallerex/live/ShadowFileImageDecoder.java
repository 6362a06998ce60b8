/*
 * Lets a picture given as a file descriptor decode under Robolectric by routing it through the
 * stream decoder the parent shadow already has.
 */
package com.jallerex.live;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's (legacy graphics) ImageDecoder lacks the file-descriptor source that SDK 35 uses for
 * ImageView.setImageURI(file or content Uri): this reads that descriptor as a stream. Registered in
 * robolectric.properties.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source source) throws IOException {
        // The descriptor is read from its current position as a stream, with a 16 KiB buffer for
        // the stream decoder.
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, source);
    }
}
