package com.taltavik.billing.util;

import java.util.ArrayList;

/**
 * The items the store lists as owned by the player.
 */
public final class Inventory {
	public final ArrayList<String> owned;

	public Inventory(ArrayList<String> owned) {
		this.owned = owned;
	}
}
