// Stand-in for the GDT ad SDK (not served by any registry): requested express size; the placeholder takes its size from the container instead.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
