// Stand-in for Fresco's BitmapUtil: bytes per pixel of a config and a bitmap's byte size.
package com.facebook.imageutils;

import android.graphics.Bitmap;

public final class BitmapUtil {
    public static int getPixelSizeForBitmapConfig(Bitmap.Config config) {
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            case ARGB_8888:
            case RGBA_1010102:
            case HARDWARE:
                return 4;
            default:
                throw new UnsupportedOperationException("The provided Bitmap.Config is not supported");
        }
    }

    public static int getSizeInByteForBitmap(int width, int height, Bitmap.Config config) {
        return width * height * getPixelSizeForBitmapConfig(config);
    }
}
