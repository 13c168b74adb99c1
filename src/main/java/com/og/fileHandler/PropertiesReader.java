/*
 * Loads a properties file into memory once and answers lookups from it. openFile reads and closes
 * the stream before returning, so getRecord and getRecords work on the loaded copy. The
 * two-argument getRecord instead loads the named file anew on every call and keeps nothing.
 */
package com.og.fileHandler;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class PropertiesReader {
	Properties pr;
	FileInputStream fis;

	public PropertiesReader(String filename) {
		openFile(filename);
	}

	public boolean openFile(String filename) {
		try {
			System.out.print("file (" + filename + ")");
			fis = new FileInputStream(filename);
			pr = new Properties();
			pr.load(fis);
			fis.close();
			System.out.print(" is success open\n");
			return true;
		} catch (Exception e) {
			System.out.print(" fail to open\n");
			return false;
		}
	}

	/**
	 * Returns null for a key that is absent, but "" when the file could not be opened, since pr is
	 * then still null and the lookup throws.
	 */
	public String getRecord(String recordKey) {
		String result = "";

		try {
			result = pr.getProperty(recordKey);
			return result;
		} catch (Exception e) {
			return result;
		}
	}

	public String getRecord(String filename, String recordKey) {
		String result = "";
		try {
			FileInputStream fistream = new FileInputStream(filename);
			Properties tempProperties = new Properties();
			tempProperties.load(fistream);
			fistream.close();
			result = tempProperties.getProperty(recordKey);
			return result;
		} catch (Exception e) {
			return result;
		}
	}
	/**
	 * Method available to get all records stored in properties file
	 * @return Hashtable contain key and value pairs of data from 
	 * properties file.
	 */
	public Hashtable getRecords(){
		// Stays empty when the file could not be opened, because pr is null and the loop throws at
		// once.
		Hashtable records = new Hashtable();
		try{
			Enumeration enu = pr.propertyNames(); //Get the Enumeration Object of Properties File
			while(enu.hasMoreElements()){
				String key = enu.nextElement().toString();
				records.put(key, pr.get(key));
			}	
			return records;
		}catch(Exception e){
			return records;
		}
	}

}
