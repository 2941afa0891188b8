package com.video.h264;

/**
 * Colour conversion of decoded frames.
 */
public class LysH264Decode {

    /**
     * Converts a planar YUV 4:2:0 frame (Y, then U, then V, BT.601 video range) to RGB565, two
     * bytes a pixel, low byte first, as Bitmap.copyPixelsFromBuffer reads an RGB_565 bitmap.
     * Returns 0 on success and -1 when a buffer is too small.
     */
    public static int yuv420PDecodeToRGB565(byte[] yuv, byte[] rgb, int width, int height) {
        int frameSize = width * height;
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        if (width <= 0 || height <= 0 || yuv == null || rgb == null
                || yuv.length < frameSize + 2 * chromaSize || rgb.length < frameSize * 2) {
            return -1;
        }
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int chroma = (row / 2) * chromaWidth + col / 2;
                int y = Math.max((yuv[row * width + col] & 0xff) - 16, 0) * 1192;
                int u = (yuv[frameSize + chroma] & 0xff) - 128;
                int v = (yuv[frameSize + chromaSize + chroma] & 0xff) - 128;
                int r = clamp((y + 1634 * v) >> 10);
                int g = clamp((y - 833 * v - 400 * u) >> 10);
                int b = clamp((y + 2066 * u) >> 10);
                int pixel = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                int out = (row * width + col) * 2;
                rgb[out] = (byte) pixel;
                rgb[out + 1] = (byte) (pixel >> 8);
            }
        }
        return 0;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
