/*
 * Contract for turning a raw phone string into its display form.
 */
package com.didi.one.login.phone.format;

public interface PhoneFormatter {
	String format(String phone);
}
