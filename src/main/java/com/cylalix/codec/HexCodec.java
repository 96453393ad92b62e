/*
 * Converts a byte array to lowercase hex, two characters per byte, and returns "" for null.
 */
package com.cylalix.codec;

public class HexCodec {

	private static String tag = "a";

	public static String toHexString(byte[] bb)
	{
		if(null == bb)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();
		int i = 0;
		int length = bb.length;

		for (i = 0; i < length; i++)
		{
			// Bytes below 0x10 need a leading zero; for example 0x0A becomes "0a" and -1 becomes
			// "ff".
			if((bb[i] & 0xFF) < 0x10)
			{
				sb.append('0');
			}
			sb.append(Integer.toHexString(bb[i] & 0xFF));
		}

		return sb.toString();
	}
}
