/*
 * Plain mutable holder of one capture width, height and fps value.
 */
package com.belrazo.mxvideo.capture;

public class MXCameraCapability {
    public int width;

    public int height;

    public int fps;
}
