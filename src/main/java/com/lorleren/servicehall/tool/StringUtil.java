package com.lorleren.servicehall.tool;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 11 digits, starting with 1 and a second digit from 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 是否手机号码（中国大陆 11 位手机号）
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * 月份两位显示，如 3 显示为 "03"
     */
    public static String getStringMonth(int month) {
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    /**
     * 金额去掉多余的 0，如 "12.50" 显示为 "12.5"，"1200.0" 显示为 "1200"。
     * Text that is not a number comes back unchanged.
     */
    public static String stringToMoney(String money) {
        if (isEmpty(money)) {
            return money;
        }
        try {
            BigDecimal value = new BigDecimal(money.trim()).stripTrailingZeros();
            // Older runtimes keep the scale of a zero ("0.00"), so zero is handled here.
            if (value.compareTo(BigDecimal.ZERO) == 0) {
                return "0";
            }
            return value.toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }
}
