/*
 * Loads the KImagefilter native library on first use of this class and exposes its two
 * YUV-to-int-pixel conversions.
 */
package com.lorsanex.common.model.imagefilter;

public class GPUImageNativeLibrary
{
    static {
        System.loadLibrary("KImagefilter");
    }

    public static native void YUVtoARBG(byte[] yuv, int width, int height, int[] out);
    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
}
