package com.android.vending.billing;

import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Play Store's in-app billing service (not served). It answers as a store where
 * nothing has been paid: billing is supported, no item is owned, and a purchase never completes.
 * Only a test's own call to setOwned marks an item as owned.
 */
public class IInAppBillingService {
    private static final Set<String> owned = new HashSet<String>();

    public static IInAppBillingService asInterface(IBinder binder) {
        return new IInAppBillingService();
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    public ArrayList<String> getPurchases(String packageName) {
        return new ArrayList<String>(owned);
    }

    /**
     * For tests only.
     */
    public static void setOwned(String itemId) {
        owned.add(itemId);
    }
}
