package com.taltavik.billing.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.taltavik.platform.ConsoleLog;

import java.util.ArrayList;

/**
 * Binds to the store's in-app billing service and reads the player's owned items from it. Reads
 * asked for before the service has answered wait in pendingActions until setup is done.
 */
public final class BillingHelper {
	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;

	public Context context;
	public ServiceConnection serviceConnection;
	public IInAppBillingService service;
	public InventoryListener listener;
	public boolean ready;
	public boolean disposed;
	public boolean setupFinished;
	private final ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();

	private final Runnable inventoryQuery = new Runnable() {
		@Override
		public void run() {
			if (!ready) {
				listener.onQueryInventoryFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE), null);
				return;
			}
			logDebug("Querying owned items.");
			ArrayList<String> owned = service.getPurchases(context.getPackageName());
			listener.onQueryInventoryFinished(new BillingResult(RESULT_OK), new Inventory(owned));
		}
	};

	public BillingHelper(Context context, InventoryListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Binds to the service; setupListener hears whether billing is possible. The owned items are
	 * read as soon as setup is done.
	 */
	public void startSetup(final SetupListener setupListener) {
		logDebug("Starting in-app billing setup.");
		pendingActions.add(inventoryQuery);
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A service that answers after dispose is ignored.
				if (disposed)
					return;
				logDebug("Billing service connected.");
				service = IInAppBillingService.asInterface(binder);
				ready = true;
				int response = service.isBillingSupported(3, context.getPackageName(), "inapp");
				setupListener.onSetupFinished(new BillingResult(response));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				ready = false;
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			logDebug("Billing service unavailable on device.");
			setupListener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE));
		}
	}

	public void runPendingActions() {
		for (Runnable action : pendingActions) {
			action.run();
		}
		pendingActions.clear();
	}

	/**
	 * An activity (such as the store's purchase screen) has closed. Whatever it answered, the owned
	 * items are read again from the service, so only what the store lists counts as paid.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		logDebug("Activity " + requestCode + " closed with result " + resultCode + ".");
		if (setupFinished)
			inventoryQuery.run();
		else
			pendingActions.add(inventoryQuery);
	}

	public void logDebug(String message) {
		ConsoleLog.log("IAP: " + message);
	}
}
