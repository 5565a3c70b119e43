/*
 * Encodes a BufferedImage as a JPEG file with the com.sun JPEG codec, using a quality fraction
 * such as the one EditPrefs.getQuality returns. A failure while opening, encoding or writing shows
 * an error box naming the file and makes writeJPG return false. The stream is closed by
 * try-with-resources in both cases.
 */
package com.zenrovik.tfactory;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

class FileManager {
	
	static int ANY_NUM = 1657356239;
	
	static boolean FLAG;
	
	static boolean a675;
	
	static boolean writeJPG(BufferedImage img, File file, float quality) {
		
		try (FileOutputStream fos = new FileOutputStream(file)) {
			
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fos);
			JPEGEncodeParam param;
			
			param = encoder.getDefaultJPEGEncodeParam(img);
			// Quality runs from 0 to 1, and false leaves forceBaseline off.
			param.setQuality(quality, false);
			encoder.setJPEGEncodeParam(param);
			encoder.encode(img);
			
		} catch (Exception te) {
			new ESZap("Unable to write the JPEG file '" + file.getName() + "' to disk.");
			return false;
		}
		
		return true;
	}
	
}
