/*
 * SAX handler that turns a gateway reply into XmlReply objects: each reply_record start tag
 * appends a new XmlReply to the Vector, and the trimmed text of ref_no, status and error is stored
 * on the latest one.
 */
package com.og.smssender;

import java.io.CharArrayWriter;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReplyXMLReader extends DefaultHandler {
	private XmlReply currentXML;
	private CharArrayWriter contents = new CharArrayWriter();
	private Vector reply = new Vector();

	public ReplyXMLReader() {

	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		// Clearing the buffer at every start tag means each end tag sees only the text written
		// since the last start tag.
		contents.reset();
		if (localName.equals("reply_record")) {
			currentXML = new XmlReply();
			reply.addElement(currentXML);
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// These elements are expected inside a reply_record; before the first one currentXML is
		// null.
		if (localName.equals("ref_no")) {
			currentXML.ref_no = contents.toString().trim();
		}
		if (localName.equals("status")) {
			currentXML.status = contents.toString().trim();
		}
		if (localName.equals("error")) {
			currentXML.error = contents.toString().trim();
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		contents.write(ch, start, length);
	}

	public Vector getReplyRecords() {
		return reply;
	}
}
