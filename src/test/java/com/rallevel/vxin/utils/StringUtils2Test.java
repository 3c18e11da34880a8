package com.rallevel.vxin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone check that the login screen applies before asking for a code. */
public class StringUtils2Test {

	@Test
	public void mobileNumbersAreElevenDigitsFromThirteen() {
		assertTrue(StringUtils2.isMobileNumber("13800138000"));
		assertTrue(StringUtils2.isMobileNumber("19912345678"));
		assertFalse(StringUtils2.isMobileNumber("12800138000"));
		assertFalse(StringUtils2.isMobileNumber("1380013800"));
		assertFalse(StringUtils2.isMobileNumber("1380013800a"));
		assertFalse(StringUtils2.isMobileNumber(null));
	}
}
