/*
 * Reads and updates licence state through LicenseRegistry and toggles global feature flags in
 * RegisterItems. isRegistry returns an integer status: 0 counts as trialing, 2 as expired, and
 * either one counts as having a record.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;

import com.dalviria.iqqijni.thai.globalconfig.RegisterItems;
import com.dalviria.iqqijni.thai.preference.LicenseRegistry;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PurchaseTrial {

	private LicenseRegistry mRegistry;
	private Context mContext = null;
	
	public PurchaseTrial(Context context) {
		mContext = context;
		mRegistry = new LicenseRegistry(mContext);
	}

	public boolean hasRegistryRecord() {
		// Queries the registry twice, once for each status it accepts.
		return ((mRegistry.isRegistry() == 0)
					|| (mRegistry.isRegistry() == 2) );
	}
	
	public boolean isTrialing() {
		int result = mRegistry.isRegistry();
		return (result == 0);
	}
	
	public boolean isExpired() {
		int result = mRegistry.isRegistry();
		return (result == 2);
	}

	/**
	 * Reformats a stored yyyyMMdd value as yyyy-MM-dd. If parsing fails, it logs and returns an
	 * empty string.
	 */
	public String getExpireDate() {
		String exp = mRegistry.getExpireDate();
		String result = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			Date date = sdf.parse(exp);
			result = new SimpleDateFormat("yyyy-MM-dd").format(date);
		} catch (ParseException e) {
			iqlog.i("PurchaseTrial", "getExpireDate() ParseException");
		}

		return result;
	}

	public void setFreeTrialDate(String date) {
		mRegistry.setRegistryInfo(LicenseRegistry.RegField.ExpDate, date);
	}

	/**
	 * Returns true when any locally registered account equals the fixed address in the loop.
	 */
	public boolean isTestAccount() {
		String[] localGmail = mRegistry.getLocalGmail();
		boolean isTest = false;
		for (String s : localGmail) {
			if (s.equals("trialuser@mail.example")) {
				isTest = true;
				break;
			}
		}
		return isTest;
	}
	
	public void openPurchaseFunction() {
		// Ads and the in-app expiry check are switched off only for one exact expiry date. Hard
		// keyboard support and background customisation are enabled in every case.
		if(getExpireDate().equals("3000-12-31")) {
			RegisterItems.ENABLE_AD_AdMob = false;
			RegisterItems.ENABLE_INAPP_EXPIRE_CHECK = false;
		}
		RegisterItems.ENABLE_HARDKEYBOARD = true;
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = true;
	}
	
	public void setOneMonthTrial() {
		// Calendar adds one month and clamps the day to the end of the target month when that
		// month is shorter.
		Calendar cal = Calendar.getInstance();    
		cal.add(Calendar.MONTH, +1);   
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String exp = dateFormat.format(cal.getTime());

		setFreeTrialDate(exp);
	}
}
