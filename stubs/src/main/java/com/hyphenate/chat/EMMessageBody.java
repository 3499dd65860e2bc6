/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.chat;

/**
 * The content of a message; each message kind has its own body class.
 */
public abstract class EMMessageBody {
}
