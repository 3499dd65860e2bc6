/*
 * Orders string keys by String.compareTo, which compares UTF-16 units case-sensitively.
 */
package com.tellerio.wuyou.utils;

import java.util.Comparator;

/**
 * 按键的字典顺序排序（用于请求参数签名）。
 */
public class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
