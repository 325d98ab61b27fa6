package com.taltavik.billing.util;

/**
 * The store's answer code: 0 is success.
 */
public final class BillingResult {
	public final int response;

	public BillingResult(int response) {
		this.response = response;
	}
}
