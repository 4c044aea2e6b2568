package util;

import java.util.HashMap;

public final class Utils {

    private Utils() {
    }

    /** A form of two values that the caller may add to. */
    public static HashMap<String, String> mapOf(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
