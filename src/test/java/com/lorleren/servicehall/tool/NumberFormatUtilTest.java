package com.lorleren.servicehall.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatUtilTest {

    @Test
    public void amountsShowTwoDecimalsRoundedHalfUp() {
        assertEquals("12.50", NumberFormatUtil.doubleNumPoint2(12.5));
        // price x discount: 100 x 0.005 must not lose the half cent to binary rounding
        assertEquals("1.01", NumberFormatUtil.doubleNumPoint2(1.005));
        assertEquals("17.50", NumberFormatUtil.doubleNumPoint2(30 - 12.5));
        // balances arrive as text; text that is no amount shows as nothing to spend
        assertEquals("8.00", NumberFormatUtil.doubleNumPoint2("8"));
        assertEquals("0.00", NumberFormatUtil.doubleNumPoint2("abc"));
        assertEquals("0.00", NumberFormatUtil.doubleNumPoint2((String) null));
    }
}
