/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate;

/**
 * Result of an asynchronous chat call (login, logout, sending a message).
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
