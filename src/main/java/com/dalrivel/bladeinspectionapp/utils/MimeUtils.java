/*
 * Looks up a MIME type from a URL's file extension with Android's MimeTypeMap; gives null when the
 * extension is unknown.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.webkit.MimeTypeMap;

public class MimeUtils {
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
