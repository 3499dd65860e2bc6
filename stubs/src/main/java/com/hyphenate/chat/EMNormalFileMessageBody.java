/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    private final String fileName;
    private final long fileSize;

    EMNormalFileMessageBody(String filePath) {
        super(filePath);
        File file = new File(filePath);
        this.fileName = file.getName();
        this.fileSize = file.length();
    }

    public String getFileName() {
        return fileName;
    }

    /** The file's size in bytes when the message was made. */
    public long getFileSize() {
        return fileSize;
    }
}
