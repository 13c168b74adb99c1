package com.og.fileHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * FileWriter Class.
 */
public class FileWriter {
		
	/**
	 * Method available for writing file
	 * @param filePath and records
	 * @return true when write is success and false when write is unsuccess
	 */	
	public boolean writeFile(String filePath, Vector records) {
        try {
            // Creating the file first is not needed by FileOutputStream itself; a failure here
            // returns false.
            File checkFile = new File(filePath);
            if (!checkFile.exists()) {
                checkFile.createNewFile();
            }
            // Opens in append mode, so records are added after existing content; no separator is
            // written between elements.
            FileOutputStream fout = new FileOutputStream(filePath, true);
            for (int t=0;t<records.size();t++) {
                String stringData = (String) records.elementAt(t);
                byte[] byteData = stringData.getBytes();
                fout.write(byteData);
            }
            fout.close();
            return true;
        } catch(Exception e){
            return false;
        }
    }
	/**
	 * Method available for write file
	 * @param filePath and record 
	 * @return true when write is success and false when write is unsuccess
	 */	
   public boolean writeFile(String filePath, String record) {
        File checkFile = new File(filePath);
        try {
            if (!checkFile.exists()) {
                checkFile.createNewFile();
            }

            // Each call appends one record followed by a newline, using the platform default
            // charset.
            FileOutputStream fout = new FileOutputStream(filePath, true);//open file append mode

            String stringData = record+"\n";
            byte[] byteData = stringData.getBytes();
            fout.write(byteData);
            fout.close();
            return true;
        } catch(Exception e){
            return false;
        }
    }
	/**
	 * Method available for write file with additional state to identify append file or overwrite file 
	 * @param filePath, record, and append state (true = append, false = overwrite)
	 * @return true when write is success and false when write is unsuccess
	 */	
	public boolean writeFile(String filePath, String record , boolean isAppend) {
        File checkFile = new File(filePath);
        try {
            if (!checkFile.exists()) {
                checkFile.createNewFile();
            }

            // With isAppend false the file is truncated before the record is written.
            FileOutputStream fout = new FileOutputStream(filePath, isAppend);

            String stringData = record+"\n";
            byte[] byteData = stringData.getBytes();
            fout.write(byteData);
            fout.close();
            return true;
        } catch(Exception e){
            return false;
        }
    }
}
