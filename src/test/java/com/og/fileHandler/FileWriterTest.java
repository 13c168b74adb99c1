/*
 * Checks that FileWriter's writes read back through FileReader: a record list and two single
 * strings appended to one file, then an overwrite, and a missing file read as an empty list.
 */
package com.og.fileHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileWriterTest {
	@TempDir
	Path dir;

	@Test
	void writesAndReadsBack() {
		String file = dir.resolve("out.txt").toString();
		FileWriter writer = new FileWriter();
		Vector records = new Vector(List.of("a", "b"));
		assertTrue(writer.writeFile(file, records));
		assertTrue(writer.writeFile(file, "c"));
		assertTrue(writer.writeFile(file, "d"));
		// The Vector's records and "c" end up on one line, with "d" starting the next.
		assertEquals(List.of("abc", "d"), new FileReader().readFile(file));

		assertTrue(writer.writeFile(file, "e", false));
		assertEquals(List.of("e"), new FileReader().readFile(file));
	}

	@Test
	void missingFileReadsEmpty() {
		assertTrue(new FileReader().readFile(dir.resolve("none.txt").toString()).isEmpty());
	}
}
