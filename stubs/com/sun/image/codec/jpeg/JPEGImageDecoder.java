/*
 * Stand-in for the JPEG decoder of old JDKs: reads one JPEG image from the stream through the
 * javax.imageio JPEG reader.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class JPEGImageDecoder {

    private final InputStream in;

    JPEGImageDecoder(InputStream in) {
        this.in = in;
    }

    /**
     * Throws an IOException when the stream holds no readable JPEG image.
     */
    public BufferedImage decodeAsBufferedImage() throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
        ImageInputStream iis = ImageIO.createImageInputStream(in);
        try {
            reader.setInput(iis, true, true);
            return reader.read(0);
        } finally {
            reader.dispose();
            iis.close();
        }
    }
}
