/*
 * Checks PropertiesEditor against files written directly with Files.write and read back through
 * PropertiesReader: removing one key keeps the rest, and overwriting drops the old content.
 */
package com.og.fileHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesEditorTest {
	@TempDir
	Path dir;

	@Test
	void removeRecordKeepsTheOthers() throws Exception {
		Path file = Files.write(dir.resolve("p.properties"), List.of("a=1", "b=2", "c=3"));
		assertTrue(new PropertiesEditor(file.toString()).removeRecord("b"));
		assertEquals(Map.of("a", "1", "c", "3"), new PropertiesReader(file.toString()).getRecords());
	}

	@Test
	void overwriteRecordsReplacesTheFile() throws Exception {
		Path file = Files.write(dir.resolve("q.properties"), List.of("old=0"));
		Hashtable records = new Hashtable(Map.of("x", "1", "y", "2"));
		// This constructor takes the directory and file name separately; "y" is the one record
		// left out of what is written, so only x=1 remains and old=0 is gone.
		assertTrue(new PropertiesEditor(dir.toString(), "q.properties").overwriteRecords(records, "y"));
		assertEquals(Map.of("x", "1"), new PropertiesReader(file.toString()).getRecords());
	}
}
