package app.util;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 字段排序工具类
 *
 *
 */
public class FieldSorter {
    /**
     * 比较某字段
     *
     * @param fieldName
     *            字段名
     * @param ascending
     *            是否是升序
     *
     * @return
     */
    private static <E> int compareField(String fieldName, boolean ascending, E o1, E o2) throws IllegalAccessException,
            NoSuchFieldException {
        int result = 0;

        // 判断属性类型
        Object obj1 = getFieldValue(o1, fieldName);
        Object obj2 = getFieldValue(o2, fieldName);

        // Values other than numbers are compared as strings. A null field value throws here, and
        // the comparator then passes the exception on to the caller.
        String s1 = obj1.toString();
        String s2 = obj2.toString();

        // 数值类型
        if (obj1 instanceof Number && obj2 instanceof Number) {
            // Numbers are compared by numeric value, so sign and magnitude decide the order.
            int cmp = compareNumbers((Number) obj1, (Number) obj2);

            return ascending ? cmp : -cmp;
        } else
            // 日期类型转毫秒
            if (obj1 instanceof Date && obj2 instanceof Date) {
                long time1 = ((Date) obj1).getTime();
                long time2 = ((Date) obj2).getTime();
                // Dates are compared by epoch milliseconds, padded to the length of the larger
                // value.
                int maxLength = Long.toString(Math.max(time1, time2)).length();

                s1 = formatNumber(time1, maxLength);
                s2 = formatNumber(time2, maxLength);
            }

        // Descending order swaps the operands instead of negating the result.
        result = ascending ? s1.compareTo(s2) : s2.compareTo(s1);

        return result;
    }

    private static int compareNumbers(Number n1, Number n2) {
        try {
            return new BigDecimal(n1.toString()).compareTo(new BigDecimal(n2.toString()));
        } catch (NumberFormatException e) {
            return Double.compare(n1.doubleValue(), n2.doubleValue());
        }
    }

    /**
     * 对象根据属性名和升序降序排列
     *
     * @param list
     * @param fieldNames
     *            属性名列表
     * @param ascendings
     *            是否是升序
     */
    public static <E> void sortByFields(List<E> list, final String fieldNames[], final boolean ascendings[]) {
        // Each field name needs a matching ascending flag at the same index.
        if (fieldNames.length != ascendings.length) {
            throw new RuntimeException("属性数组元素个数和升降序数组元素个数不相等");
        }

        // Holds the list's own monitor for the whole sort, which excludes other code that
        // synchronizes on the same list.
        synchronized (list) {
            Collections.sort(list, new Comparator<E>() {
                @Override
                public int compare(E o1, E o2) {
                    int result = 0;

                    try {
                        // Fields act as tie-breakers in array order; the first non-zero result
                        // decides.
                        for (int i = 0; i < fieldNames.length; i++) {
                            result = compareField(fieldNames[i], ascendings[i], o1, o2);

                            if (result != 0) {
                                return result;
                            }
                        }

                    } catch (Exception e) {
                        // A reflection failure is passed on to the caller.
                        throw new RuntimeException(e);
                    }

                    return result;
                }
            });
        }
    }

    /**
     * 格式化字段，数字不足指定位数，就在前面补0
     *
     * @param fieldValue
     * @param okDigitCount
     *            足够的位数
     * @return
     */
    public static String formatNumber(Number fieldValue, int okDigitCount) {
        // Forces exactly okDigitCount integer digits. Shorter values get leading zeros, and longer
        // ones lose their high digits: 1234 with 3 gives "234".
        NumberFormat numberFormat = NumberFormat.getInstance();// 获取NumberFormat对象

        // 设置是否使用分组
        numberFormat.setGroupingUsed(false);

        // 设置最大整数位数
        numberFormat.setMaximumIntegerDigits(okDigitCount);

        // 设置最小整数位数
        numberFormat.setMinimumIntegerDigits(okDigitCount);

        return numberFormat.format(fieldValue);
    }

    /**
     * 获取字段对应的值
     *
     * @param o
     * @param fieldName
     * @return
     */
    public static Object getFieldValue(Object o, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        // Only fields declared on the runtime class itself are found, not inherited ones; an
        // unknown name throws NoSuchFieldException.
        Field field = o.getClass().getDeclaredField(fieldName);

        // The original accessibility flag is restored after reading.
        boolean origin = field.isAccessible();

        if (!origin) {
            field.setAccessible(true);
            Object result = field.get(o);
            field.setAccessible(origin);

            return result;
        }

        return field.get(o);
    }
}
