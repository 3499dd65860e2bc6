/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {

    private String thumbnailUrl;

    EMImageMessageBody(String localUrl) {
        super(localUrl);
    }

    /** The server's thumbnail, set once the image is sent. */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
