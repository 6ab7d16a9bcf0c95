package com.lorleren.servicehall.tool;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额显示格式：保留两位小数（四舍五入），如 12.5 显示为 "12.50"
 */
public class NumberFormatUtil {

    public static String doubleNumPoint2(double number) {
        // Double.toString keeps the decimal the user sees, so 1.005 rounds up to 1.01.
        return new BigDecimal(Double.toString(number)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Amounts the server sends as text, e.g. a balance of "12.5". Missing, empty or non-numeric text shows
     * as "0.00".
     */
    public static String doubleNumPoint2(String number) {
        if (number == null) {
            return doubleNumPoint2(0);
        }
        try {
            return doubleNumPoint2(Double.parseDouble(number.trim()));
        } catch (NumberFormatException e) {
            return doubleNumPoint2(0);
        }
    }

    /**
     * The two-decimal format of amounts sent to the server or to a payment SDK, e.g. 9.5 as "9.50":
     * its decimal separator is "." whatever the device's locale.
     */
    public static DecimalFormat amountFormat() {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }
}
