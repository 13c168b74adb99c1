/*
 * Reads a text file line by line into a Vector of Strings without line endings; if opening or
 * reading fails, it returns the lines read before the failure.
 */
package com.og.fileHandler;

import java.io.BufferedReader;
import java.util.Vector;

public class FileReader{
	public Vector readFile(String filename) {		    
		// Read every line of the given file
		Vector records = new Vector(); 
		try {
			BufferedReader textFile = new BufferedReader(new java.io.FileReader(filename));
			String line = "";   
			while ((line = textFile.readLine()) != null) {
				records.addElement(line);
			}
			textFile.close();
			return records;	  
		} catch (Exception e) {
			return records;		    
		}
	}	
}
