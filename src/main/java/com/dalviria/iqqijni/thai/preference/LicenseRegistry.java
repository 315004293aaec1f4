/*
 * Keeps two string fields in a java.util.Properties file on external storage. Every read reloads
 * the whole file. Every write reloads it, changes one key and rewrites it, so the other field
 * survives. isRegistry derives the licence state from the expiry field alone.
 */
package com.dalviria.iqqijni.thai.preference;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dalviria.iqqijni.thai.globalconfig.DevelopConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * The local licence record, kept in DevelopConfig.LicenseFilePath + LicenseFile on external storage.
 * Only setRegistryInfo writes it (PurchaseTrial's trial); with no record the app is unregistered.
 * isRegistry: 0 = a record that has not expired, 2 = expired, 1 = no record.
 */
public class LicenseRegistry {

	/**
	 * The constant names are used as the property keys, so renaming one leaves its stored value
	 * unread.
	 */
	public enum RegField { LicenseNumber, ExpDate }

	private Context mContext;

	public LicenseRegistry(Context context) {
		mContext = context;
	}

	private File getFile() {
		return new File(Environment.getExternalStorageDirectory(), DevelopConfig.LicenseFilePath + DevelopConfig.LicenseFile);
	}

	/**
	 * A missing or unreadable file yields empty Properties, so every field then reads as "".
	 */
	private Properties load() {
		Properties p = new Properties();
		File f = getFile();
		if (f.exists()) {
			try (FileInputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	public int isRegistry() {
		String exp = getExpireDate();
		// Anything that is not exactly eight characters, including the "" of no record, counts as
		// unregistered.
		if (exp.length() != 8) {
			return 1;
		}
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		// Both strings are fixed-width yyyyMMdd digits, so string order equals date order; on the
		// expiry day itself the result is still 0.
		return (today.compareTo(exp) > 0) ? 2 : 0;
	}

	/** The stored field, or "" when there is none. */
	public String getRegistryInfo(RegField field) {
		return load().getProperty(field.name(), "");
	}

	public void setRegistryInfo(RegField field, String value) {
		Properties p = load();
		p.setProperty(field.name(), value);
		File f = getFile();
		// Creates the folder on the first write; an IOException is only printed, and the method
		// returns normally either way.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			p.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Expiry as yyyyMMdd, or "" with no record. */
	public String getExpireDate() {
		return getRegistryInfo(RegField.ExpDate);
	}

	/** Names of the Google accounts on the device. */
	public String[] getLocalGmail() {
		Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
		String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}

	/** A Galaxy S5 (model SM-G900*) holding a perpetual record. */
	public boolean isSamsungS5AndPerpetuity() {
		return Build.MODEL != null && Build.MODEL.startsWith("SM-G900") && "30001231".equals(getExpireDate());
	}
}
