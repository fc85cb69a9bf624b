/*
 * Reports the processor count that the Java runtime currently makes available.
 */
package com.belrazo.mxvideo;

public class MXCPUMemoryUtil {
    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
