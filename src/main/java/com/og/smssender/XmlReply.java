/*
 * Holds one reply record's ref_no, status and error, each starting as an empty string;
 * ReplyXMLReader fills them and SMSSend reads status and error.
 */
package com.og.smssender;

import java.io.PrintStream;

public class XmlReply {
    public String ref_no = "";
    public String status = "";
    public String error = "";

    public XmlReply() {
    }

    public void print(PrintStream out) {
        out.println("Information: ");
        out.println("  ref_no -> " + ref_no);
        out.println("  status -> " + status);
        out.println("  error -> " + error);
    }


    public String toString() {
        return ref_no + "\t" + status + "\t" + error;
    }
}
