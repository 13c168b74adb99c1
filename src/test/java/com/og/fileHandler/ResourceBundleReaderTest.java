/*
 * Checks that the charset given to ResourceBundleReader decides which value is returned from the
 * "messages" bundle, that the charset name matches regardless of case, and that a missing key
 * yields an empty string.
 */
package com.og.fileHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ResourceBundleReaderTest {

	@Test
	void readsTheCharsetsLocale() {
		ResourceBundleReader reader = new ResourceBundleReader("messages", "ms950");
		assertEquals("ni hao", reader.getBundleRecord("greeting"));
		assertEquals("ni hao", reader.getBundleRecord("messages", "greeting"));

		// Here the bundle is supplied later through openFile.
		ResourceBundleReader opened = new ResourceBundleReader(null, "MS950");
		assertTrue(opened.openFile("messages"));
		assertEquals("ni hao", opened.getBundleRecord("greeting"));
	}

	@Test
	void fallsBackAndMisses() {
		assertEquals("hello", new ResourceBundleReader("messages", "ASCII").getBundleRecord("greeting"));
		ResourceBundleReader reader = new ResourceBundleReader("messages", "MS950");
		assertEquals("", reader.getBundleRecord("missing"));
		assertEquals("", reader.getBundleRecord("messages", "missing"));
	}
}
