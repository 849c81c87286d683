/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.utils.R, which no reachable registry serves.
 * Only the cache-folder lookup the app calls is here.
 */
package cn.sharesdk.framework.utils;

import java.io.File;

import android.content.Context;

public class R {

    /**
     * Returns the app's cache folder, or the sub-folder of it named by folder (created when
     * missing). The path has no trailing separator.
     */
    public static String getCachePath(Context context, String folder) {
        File dir = context.getCacheDir();
        if (folder != null) {
            dir = new File(dir, folder);
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
