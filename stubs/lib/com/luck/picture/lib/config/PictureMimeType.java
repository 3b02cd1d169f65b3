// Small replacement of PictureSelector 2.x's mime types that this app uses; not the library.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
