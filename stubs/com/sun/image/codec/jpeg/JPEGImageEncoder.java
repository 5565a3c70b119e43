/*
 * Stand-in for the JPEG encoder of old JDKs: writes the image through the javax.imageio JPEG
 * writer at the quality of its JPEGEncodeParam.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes a BufferedImage as JPEG through the javax.imageio writer, at the quality of the last set
 * param.
 */
public class JPEGImageEncoder {

    private final OutputStream out;
    private JPEGEncodeParam param = new JPEGEncodeParam();

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    /**
     * Ignores img and always returns fresh defaults.
     */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage img) {
        return new JPEGEncodeParam();
    }

    public void setJPEGEncodeParam(JPEGEncodeParam param) {
        this.param = param;
    }

    public void encode(BufferedImage img) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam iwp = writer.getDefaultWriteParam();
        iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        iwp.setCompressionQuality(param.quality);
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(img, null, null), iwp);
        } finally {
            writer.dispose();
            ios.close();
        }
    }
}
