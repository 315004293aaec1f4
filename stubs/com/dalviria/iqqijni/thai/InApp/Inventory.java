package com.dalviria.iqqijni.thai.InApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing inventory (see InappService): unpaid, it owns nothing.
 */
public class Inventory {

	public List<String> getAllOwnedSkus() {
		return new ArrayList<String>();
	}
}
