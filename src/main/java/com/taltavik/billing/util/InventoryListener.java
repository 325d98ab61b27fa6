package com.taltavik.billing.util;

/**
 * Receives the owned items each time the store is asked for them.
 */
public interface InventoryListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inv);
}
