package com.lorleren.servicehall.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The mobile-number rule that CommonUtils.isMobileNO and StringUtil.isMobileNO share. */
public class StringUtilTest {

    @Test
    public void onlyElevenDigitMainlandMobileNumbersPass() {
        assertTrue(StringUtil.isMobileNO("13812345678"));
        assertTrue(StringUtil.isMobileNO("19912345678"));
        assertFalse(StringUtil.isMobileNO("12812345678"));   // no 12x mobile range
        assertFalse(StringUtil.isMobileNO("1381234567"));    // 10 digits
        assertFalse(StringUtil.isMobileNO("138123456789"));  // 12 digits
        assertFalse(StringUtil.isMobileNO("138 1234 5678")); // callers strip the spaces first
        assertFalse(StringUtil.isMobileNO("user01"));        // a login name that is not a number
        assertFalse(StringUtil.isMobileNO(null));
    }
}
