/*
 * Keeps in-app billing state in static fields. onQueryInventoryFinished stores the response code
 * and inventory, then sets hasResult. onStop tears down the shared helper, and onActivityResult
 * forwards activity results to that helper. Each callback prints any exception it catches and does
 * not rethrow it.
 */
package com.taltavik.billing;

import android.app.Activity;
import android.content.Intent;

import com.taltavik.AdListener;
import com.taltavik.billing.util.BillingHelper;
import com.taltavik.billing.util.BillingResult;
import com.taltavik.billing.util.Inventory;
import com.taltavik.billing.util.InventoryListener;
import com.taltavik.platform.ConsoleLog;

public final class BillingManager implements AdListener, InventoryListener {
	public static boolean			setupDone;
	public static BillingHelper		helper;
	private static Inventory		inventory;
	public static BillingManager	instance;
	private static boolean			hasResult;
	public static Activity			activity;
	private static int responseCode;
	public BillingManager() {
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inv){
		try {
			responseCode = result.response;
			inventory = inv;
			hasResult = true;
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause(){}

	@Override
	public void onStop(){
		try {
			if(helper != null) {
				BillingHelper billingHelper = helper;
				billingHelper.logDebug("Disposing.");
				// ready is cleared before the unbind so the helper is already marked unusable.
				// After the unbind, disposed is set and every reference is nulled, so the helper
				// no longer holds the context, service or listener.
				billingHelper.ready = false;
				if(billingHelper.serviceConnection != null) {
					billingHelper.logDebug("Unbinding from service.");
					if(billingHelper.context != null)
						billingHelper.context.unbindService(billingHelper.serviceConnection);
				}
				billingHelper.disposed = true;
				billingHelper.context = null;
				billingHelper.serviceConnection = null;
				billingHelper.service = null;
				billingHelper.listener = null;
			}
			// The static is cleared even when helper was already null.
			helper = null;
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
		try {
			ConsoleLog.log("IAP onActivityResult");
			// data arrives as an Object through AdListener and is cast to Intent here. Any
			// Throwable is printed and swallowed, including one raised when helper is null.
			helper.handleActivityResult(requestCode, resultCode, (Intent) data);
		}catch (Throwable  ex){
			ex.printStackTrace();
		}
	}
}
