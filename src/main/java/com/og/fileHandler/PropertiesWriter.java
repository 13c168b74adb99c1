package com.og.fileHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class PropertiesWriter {
	Properties pr;
	FileOutputStream fos;
	
	public PropertiesWriter(){
	}
	
	public static void main(String[] args){
		PropertiesWriter wr = new PropertiesWriter();
		String path = "/usr/local/tomcat5/webapps/3G/WEB-INF/propertiesFile/BannerList.properties";
		boolean open = wr.openFile(path);
		System.out.println(open);
		String key = "whatshot";
		String value = "chen";
		boolean put = wr.putRecord(key, value);
	}
	
	/**
	 * Constructor available to open the existing properties file or 
	 * this Constructor provide to create new properties file.
	 * @param filename - complete path + file name  
	 */
	public PropertiesWriter(String filename){
		openFile(filename);
	}
	
	/**
	 * This method is available to open the existing properties file or create new 
	 * properties file.
	 * @param filename - complete path and file name
	 */
	public boolean openFile(String filename){
		try{
			File checkFile = new File(filename);
			if(!checkFile.exists()){
				checkFile.createNewFile();
			}

			// Append mode means every store call adds a full new block after the old content, and
			// the earlier keys stay in the file.
			fos = new FileOutputStream(filename, true);
			pr = new Properties();
			
			return true;
		}catch(Exception e){
			return false;
		}
		
	}
	
	
	/**
	 * This method is available to write the key and value pairs to properties file.
	 * @param keyArray - Array of keys to insert to the file
	 * @param valueArray - Array of values, to insert to file and correlate to each key in the keyArray
	 */	
	public boolean putRecord(String[] keyArray, String[] valueArray){
		// keyArray and valueArray must have the same length, and a shorter valueArray throws and
		// returns false; all pairs go out in one store.
		try{
			for (int t=0;t<keyArray.length;t++){
				pr.setProperty(keyArray[t], valueArray[t]);
			}	
			pr.store(fos, null);
			return true;
		}catch(Exception e){
			return false;
		}
		
	}
	
	/**
	 * This method is available to write the key and value pairs to properties file.
	 * @param key - the record key/keyword 
	 * @param value - the record value
	 */		
	public boolean putRecord(String key, String value){
		// pr keeps every pair set so far, so each call stores the whole accumulated set again.
		try{
			pr.setProperty(key, value);
			pr.store(fos, null);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * This method is available to write the key and value from  
	 * Hashtable to the properties file.
	 * @param recordHT - Hashtable that containing the records (key and value pairs)
	 */	
	public boolean putRecords(Hashtable recordHT){
		Enumeration enu = recordHT.keys();
		try{
			while(enu.hasMoreElements()){
				String key = enu.nextElement().toString();
				pr.setProperty(key, recordHT.get(key).toString());
			}
			pr.store(fos, null);
			return true;
		}catch(Exception e){
			return false;
		}
	}
}
