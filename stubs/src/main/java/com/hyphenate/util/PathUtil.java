/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.util;

import java.io.File;

/**
 * Where the chat keeps its files on this machine: under java.io.tmpdir/hyphenate.
 */
public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    private final File root = new File(System.getProperty("java.io.tmpdir"), "hyphenate");

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return instance;
    }

    /** The folder for chat images (photos taken for a chat, video thumbnails); made if missing. */
    public File getImagePath() {
        File dir = new File(root, "image");
        dir.mkdirs();
        return dir;
    }
}
