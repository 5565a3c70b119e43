/*
 * Stand-in for the JPEG codec of old JDKs, which no registry serves: only the members that
 * ThumbFactory calls, doing the work through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;
import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageDecoder createJPEGDecoder(InputStream in) {
        return new JPEGImageDecoder(in);
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
