/*
 * Holds a null-or-empty check for any List.
 */
package clean360.nongye.util;

import java.util.List;

/**
 * 描述：数据工具类
 */
public class DateUtil {

    /**
     * 列表为null或无数据时返回true
     */
    public static boolean checkNull(List<?> list) {
        return list == null || list.size() == 0;
    }

}
