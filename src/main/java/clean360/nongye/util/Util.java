/*
 * Converts strings to int with a caller-given fallback.
 */
package clean360.nongye.util;

/**
 * 描述：通用工具类
 */
public class Util {

    /**
     * 字符串转int，为null或格式错误时返回默认值
     */
    public static int parseInt(String s, int def) {
        try {
            // null, text such as 12a, and values beyond int range such as 3000000000 all throw
            // NumberFormatException and yield def.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

}
