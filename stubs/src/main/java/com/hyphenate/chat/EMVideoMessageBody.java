/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final String localThumb;
    private final int duration;
    private final long videoFileLength;
    private String thumbnailUrl;
    private String secret;

    EMVideoMessageBody(String videoPath, String localThumb, int duration) {
        super(videoPath);
        this.localThumb = localThumb;
        this.duration = duration;
        this.videoFileLength = new File(videoPath).length();
    }

    public String getLocalThumb() {
        return localThumb;
    }

    /** The video's length in seconds. */
    public int getDuration() {
        return duration;
    }

    /** The video file's size in bytes when the message was made. */
    public long getVideoFileLength() {
        return videoFileLength;
    }

    /** The server's thumbnail, set once the video is sent. */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /** The key the server gave for fetching the video, set once it is sent. */
    public String getSecret() {
        return secret;
    }

    void setSecret(String secret) {
        this.secret = secret;
    }
}
