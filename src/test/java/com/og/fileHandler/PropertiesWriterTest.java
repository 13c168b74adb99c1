/*
 * Builds one properties file through three kinds of put calls from two writer instances, then
 * reads every record back with PropertiesReader to confirm nothing was lost between them.
 */
package com.og.fileHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesWriterTest {
	@TempDir
	Path dir;

	@Test
	void putsRecordsAndReadsThemBack() {
		String file = dir.resolve("p.properties").toString();
		PropertiesWriter writer = new PropertiesWriter(file);
		assertTrue(writer.putRecord("a", "1"));
		// Keys and values pair up by array index, giving b=2 and c=3.
		assertTrue(writer.putRecord(new String[] {"b", "c"}, new String[] {"2", "3"}));

		Hashtable more = new Hashtable(Map.of("d", "4"));
		assertTrue(new PropertiesWriter(file).putRecords(more));

		PropertiesReader reader = new PropertiesReader(file);
		assertEquals("1", reader.getRecord("a"));
		assertEquals("4", reader.getRecord(file, "d"));
		assertEquals(Map.of("a", "1", "b", "2", "c", "3", "d", "4"), reader.getRecords());
		// An absent key comes back as null from both the stored-path and the explicit-path lookup.
		assertNull(reader.getRecord("x"));
		assertNull(reader.getRecord(file, "x"));
	}
}
