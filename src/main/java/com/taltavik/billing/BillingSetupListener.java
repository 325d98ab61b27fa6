/*
 * Completes in-app billing setup. It logs whether the response code was 0, then marks setup done,
 * runs the helper's pending actions and sets setupFinished, whatever the result.
 */
package com.taltavik.billing;

import com.taltavik.billing.util.BillingHelper;
import com.taltavik.billing.util.BillingResult;
import com.taltavik.billing.util.SetupListener;
import com.taltavik.platform.ConsoleLog;

public final class BillingSetupListener implements SetupListener
{
	
	@Override
	public void onSetupFinished(BillingResult result)
	{
		boolean success = result.response == 0;
		if(!success)
			ConsoleLog.log("In-app Billing setup FAILED!!!!");
		else
			ConsoleLog.log("In-app Billing is set up OK");
		BillingManager.setupDone = true;
		BillingHelper helper = BillingManager.helper;
		helper.runPendingActions();
		helper.setupFinished = true;
	}
	
}
