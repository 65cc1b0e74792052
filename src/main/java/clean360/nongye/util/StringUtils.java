/*
 * Offers two string checks: null-or-empty, and whether the text is a whole number in decimal
 * digits with an optional leading minus.
 */
package clean360.nongye.util;

import java.util.regex.Pattern;

/**
 * 描述：字符串工具类
 */
public class StringUtils {

    private static final Pattern NUMERIC = Pattern.compile("-?[0-9]+");

    /**
     * 为null或""时返回true
     */
    public static boolean StringIsEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * 是否为整数
     */
    public static boolean isNumeric(String str) {
        // matches requires the whole string to fit, so -12 passes while 12.5, +3 and an empty
        // string fail. str must not be null.
        return NUMERIC.matcher(str).matches();
    }

}
