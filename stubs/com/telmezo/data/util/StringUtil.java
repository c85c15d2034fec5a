// Stand-in for the maker's data library.
package com.telmezo.data.util;

public class StringUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
