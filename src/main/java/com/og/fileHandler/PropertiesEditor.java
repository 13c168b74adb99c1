package com.og.fileHandler;

import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class PropertiesEditor {
	Properties pr;
	FileOutputStream fos;
	
	String filename;
	
	public PropertiesEditor(){}
	
	public static void main(String[] args){
		PropertiesEditor wr = new PropertiesEditor();
		String path = "/usr/local/tomcat5/webapps/3G/WEB-INF/propertiesFile/BannerList.properties";
		boolean open = wr.openFile(path);
		System.out.println(open);
	}
	
	public PropertiesEditor(String path, String file){
		String pathfile = path + "//" + file;
		openFile(pathfile);
	}
	
	public PropertiesEditor(String filename){
		openFile(filename);
	}
	
	/**
	 * This method is available to open the properties file for writing
	 * @param filename - complete path and file name
	 */
	public boolean openFile(String filename){
		try{
			// Opened without truncating, so the records can still be read; overwriteRecords empties
			// the file just before it writes them.
			this.filename = filename;
			fos = new FileOutputStream(filename, true);
			pr = new Properties();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Reads the file given to openFile, then rewrites it without searchKey.
	 */
	public boolean removeRecord(String searchKey) {
		try {
			PropertiesReader prr = new PropertiesReader(filename);
			Hashtable ht = prr.getRecords();
			return overwriteRecords(ht, searchKey);
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}	
	
	/**
	 * Writes every entry except searchKey in one store call; a null value makes toString throw and
	 * the method return false.
	 */
	public boolean overwriteRecords(Hashtable recordHT, String searchKey){
		Enumeration enu = recordHT.keys();
		try{
			while(enu.hasMoreElements()){
				String key = enu.nextElement().toString();
				if (!key.equals(searchKey)){
					pr.setProperty(key, recordHT.get(key).toString());
				}
			}
			fos.getChannel().truncate(0);
			pr.store(fos, null);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	
}
