package com.valnoto.wanban.update;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest
{
    /** The phone rule of the login and reset-password forms. */
    @Test
    public void phoneNumberRule()
    {
        assertTrue(CommonUtils.isPhoneNumber("13812345678"));
        assertTrue(CommonUtils.isPhoneNumber("15912345678"));
        assertTrue(CommonUtils.isPhoneNumber("18012345678"));
        assertTrue(CommonUtils.isPhoneNumber("18512345678"));
        assertFalse(CommonUtils.isPhoneNumber("15412345678"));
        assertFalse(CommonUtils.isPhoneNumber("18112345678"));
        assertFalse(CommonUtils.isPhoneNumber("1381234567"));
        assertFalse(CommonUtils.isPhoneNumber("18,12345678"));
    }
}
