/*
 * Every method body is empty; nothing calls the listener.
 */
package com.dalviria.iqqijni.thai.InApp;

import java.util.List;

/**
 * Stand-in for the app-store billing service, which is not rebuilt here. It answers unpaid:
 * nothing is ever owned, so no purchased item is opened.
 */
public class InappService {

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(InappResult result, Inventory inventory);
	}

	public void openItem(String sku) {
	}

	public void closeItems(List<String> skus) {
	}

	public void closeItems() {
	}

	public void dispose() {
	}
}
