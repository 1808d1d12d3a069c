package com.qq.e.ads.nativ;

/**
 * Stand-in for the YLH ad SDK's express ad size: width and height in pixels, -1 for the full
 * width and -2 for an automatic height.
 */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
