/*
 * Decodes Windows BMP files by skipping the 14-byte file header and reading little-endian fields
 * from the 40-byte info header, then either reports the size or builds an AWT Image from
 * uncompressed 24-bit or 8-bit palette pixels. load creates the image through Bar.handle, so the
 * frame must exist first. Any exception makes both readers return null.
 */
package com.zenrovik.tfactory;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileInputStream;

class BMPUtils
{
	static final int bilen = 40;
	static byte[] buf2 = new byte[2], buf4 = new byte[4];

//get bitmap width and height
	static Dimension getDim(File f)
	{	int width = 0, height = 0;
		FileInputStream fis;
		try
		{	fis = new FileInputStream(f);
			fis.skip(14);
			byte[] bf = new byte[bilen];
			fis.read(bf, 0, bilen);
			width = dwordToInt(bf, 4);
			height = dwordToInt(bf, 8);
			fis.close();
		}
		catch(Exception e)
		{	return null;
		}
		return new Dimension(width, height);
	}

	static Image load(File f)
	{	FileInputStream fis;
		try
		{	fis = new FileInputStream(f);
			fis.skip(14);
			byte[] bf = new byte[bilen];
			fis.read(bf, 0, bilen);
			int width = dwordToInt(bf, 4);
			int height = dwordToInt(bf, 8);
			int bpp = wordToInt(bf, 14);
			int filesize = dwordToInt(bf, 20);
			int nc = dwordToInt(bf, 32);
			int compressed = dwordToInt(bf, 16);
			byte[] rgb;
			int j, i, padding, size;
			if (compressed != 0) { fis.close(); return null; }	//only uncompressed bitmaps are supported
			Image img;
			switch (bpp)
			{	case 24:
					int[] p = new int[width*height];
					// Each stored row is padded to a multiple of 4 bytes: width 5 gives 15 bytes,
					// and 15%4=3, so padding is 1 and each row takes 16 bytes.
					padding = 4-(width*3)%4;
					if (padding == 4) padding = 0;
					size = height*(width*3+padding);
					rgb = new byte[size];
					fis.read(rgb, 0, size);
					j = 0;
					for (i=0;i<height;i++)
					{	for (int k=0;k<width;k++)
						{	p[width*(height-i-1)+k] = 255<<24 | (rgb[j+2]&0xff)<<16 | (rgb[j+1]&0xff)<<8 | (rgb[j]&0xff);
							j += 3;
						}
						j += padding;
					}
					 img = Bar.handle.createImage(new MemoryImageSource(width, height, p, 0, width));
					 break;
				case 8:
					// A colour count of zero means the full 256-entry table for 8 bits per pixel.
					if (nc <= 0) nc = 1<<bpp;
					padding = 4 - width%4;
					if (padding == 4) padding = 0;
					size = height*(width+padding);
					int[] palette = new int[nc];
					j = 0;
					rgb = new byte[nc*4];
					fis.read(rgb, 0, nc*4);
					// Each palette entry takes 4 bytes: blue, green, red and one unused byte.
					for (i=0;i<nc;i++)
					{	palette[i] = 255<<24 | (rgb[j+2]&0xff)<<16 | (rgb[j+1]&0xff)<<8 | (rgb[j]&0xff);
						j += 4;
					}
					p = new int[width*height];
					rgb = new byte[size];
					fis.read(rgb, 0, size);
					j = 0;
					for (i=0;i<height;i++)
					{	for (int k=0;k<width;k++)
						{	p[width*(height-i-1)+k] = palette[rgb[j]&0xff];
							j++;
						}
						j += padding;
					}
					img = Bar.handle.createImage(new MemoryImageSource(width, height, p, 0, width));
					break;
				default:
					fis.close();
					return null;
			}
			fis.close();
			return img;
		}
		catch(Exception e)
		{	return null;
		}
	}

	static int wordToInt(byte[] bf, int index)
	{	return ((bf[index+1]&0xff)<<8) | (bf[index]&0xff);
	}

	static int dwordToInt(byte[] bf, int index)
	{	return ((bf[index+3]&0xff)<<24) | ((bf[index+2]&0xff)<<16) | ((bf[index+1]&0xff)<<8) | (bf[index]&0xff);
	}

	/**
	 * The value is written little-endian into the shared buf2, so the returned array is
	 * overwritten by the next call.
	 */
	static byte[] intToWord(int v)
	{	if (v == 0)
		{	buf2[0] = buf2[1] = 0;
		}
		else
		{	buf2[0] = (byte) (v & 0xff);
			buf2[1] = (byte) ((v >> 8) & 0xff);
		}
		return buf2;
	}

	static byte[] intToDWord(int v)
	{	if (v == 0)
		{	buf4[0] = buf4[1] = buf4[2] = buf4[3] = 0;
		}
		else
		{	buf4[0] = (byte) (v & 0xff);
			buf4[1] = (byte) ((v >> 8) & 0xff);
			buf4[2] = (byte) ((v >> 16) & 0xff);
			buf4[3] = (byte) ((v >> 24) & 0xff);
		}
		return buf4;
	}
}
