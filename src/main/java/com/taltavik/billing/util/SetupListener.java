package com.taltavik.billing.util;

/**
 * Told once the billing service has answered whether it can bill.
 */
public interface SetupListener {
	void onSetupFinished(BillingResult result);
}
