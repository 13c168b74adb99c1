/*
 * Looks up localized strings through ResourceBundle, using a locale derived from a charset name:
 * the lowercased name becomes the language and getCountry supplies the country. The constructor
 * loads the bundle into messages, and openFile can later replace it using the same locale. Each
 * lookup returns "" instead of throwing when the bundle or the key is missing.
 */
package com.og.fileHandler;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleReader {
	ResourceBundle messages;
	Locale currentLocale;

	public ResourceBundleReader(String filename, String charset) {
		if (filename != null) {
			System.out.println("FILE OPEN << " + filename + " >>");
		}
		// For example "MS950" gives Locale("ms950", "TW"), and an unlisted name gets an empty
		// country; a null charset throws here, outside the try.
		String lang = charset.toLowerCase();
		String country = getCountry(lang);
		try {
			currentLocale = new Locale(lang, country);
			if ((filename != "") && (filename != null)) {
				messages = ResourceBundle.getBundle(filename, currentLocale);
			}
		} catch (Exception e) {

		}
	}

	public boolean openFile(String filename) {
		try {
			System.out.println("FILE OPEN << "+ filename + " >>");
			messages = ResourceBundle.getBundle(filename, currentLocale);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String getBundleRecord(String recordKey) {
		String result = "";
		try{
			result = messages.getString(recordKey);
			return result;
		}catch (Exception e) {
			return result;
		}
	}

	public String getBundleRecord(String filename, String recordKey) {
		String result = "";
		try{
			if ((filename != "") && (filename != null)) {
				ResourceBundle resource = ResourceBundle.getBundle(filename, currentLocale);
				result = resource.getString(recordKey);	
			}
			return result;
		}catch (Exception e) {
			return result;
		}
	}

	public String getCountry(String lang) {
		String country = "";
		if (lang.equalsIgnoreCase("ASCII")) {
			country = "SG";
		} else if (lang.equalsIgnoreCase("MS950")) {
			country = "TW";
		} else if (lang.equalsIgnoreCase("MS936")) {
			country = "CN";
		} else if (lang.equalsIgnoreCase("TIS620")) {
			country = "TH";
		} else {
			country = "";
		}
		return country;
	}
}
