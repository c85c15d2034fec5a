// Stand-in for the maker's data library.
package com.telmezo.data.util;

public class ObjectUtil {
    public static boolean safeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
