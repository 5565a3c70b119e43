/*
 * Stand-in for the JPEG encoding settings of old JDKs: only the quality is kept.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    float quality = 0.75f;

    /**
     * quality runs from 0.0 to 1.0; the javax.imageio writer has no baseline switch, so
     * forceBaseline is not used.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
