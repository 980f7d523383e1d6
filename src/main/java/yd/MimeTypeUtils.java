package yd;

import android.webkit.MimeTypeMap;

/**
 * File name extension and MIME type lookups for uploads.
 */
public final class MimeTypeUtils
{
	private MimeTypeUtils() {}

	/**
	 * The part of the file name after its last dot, lower-cased; null when the name has no dot.
	 */
	public static String getExtension(String fileName)
	{
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || dot == fileName.length() - 1)
			return null;
		return fileName.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
	}

	/**
	 * The MIME type the platform knows for the extension, or null for a null or unknown one.
	 */
	public static String getMimeType(String extension)
	{
		if (extension == null)
			return null;
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
}
