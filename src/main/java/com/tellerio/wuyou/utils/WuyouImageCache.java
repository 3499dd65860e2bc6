/*
 * Keeps bitmaps in one shared LRU cache whose byte limit is an eighth of the VM's maximum heap.
 * getInstance creates the cache lazily under the class lock, and get answers a null key with null.
 */
package com.tellerio.wuyou.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存图片缓存（聊天视频缩略图等），按文件路径存取，占用最多八分之一的可用内存。
 */
public class WuyouImageCache {

    private static WuyouImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private WuyouImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weighs each bitmap in bytes so the size matches the byte limit; e.g. 400 row
                // bytes times 100 rows counts as 40000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized WuyouImageCache getInstance() {
        if (instance == null) {
            instance = new WuyouImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        return cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }
}
