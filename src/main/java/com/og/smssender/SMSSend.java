/*
 * Sends one SMS by HTTP POST to a gateway set up from a properties file. The constructor reads the
 * credentials, post URL and connection settings through PropertiesReader into fields and sets ok;
 * nothing else changes those fields, so one instance can send many messages. sendSMS builds a
 * URL-encoded XML document with getXMLString, puts it in the query string with the credentials and
 * a getDatetime timestamp, posts it with Apache HttpClient and turns the reply into an int. The
 * result is 0 on success, the gateway's error number on an error reply, and -1 when nothing was
 * sent or the reply could not be read.
 */
package com.og.smssender;

import com.og.fileHandler.PropertiesReader;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class SMSSend {

    // set sms constants
    public static String ENCODING_ASCII = "ASCII";
    /**
     * Values for the encode argument of sendSMS; mapEncode turns ASCII, MS936 and MS950 into the
     * codes 1, 2 and 3 written into the encode element.
     */
    public static String ENCODING_MS936 = "MS936";
    public static String ENCODING_MS950 = "MS950";

    // set chargeId
    private static int CHARGEID_FREE = 50;
    /**
     * CHARGEID_FREE is the chrg_id used by the three-argument sendSMS; the four-argument form
     * writes whatever int it gets into chrg_id unchanged.
     */
    private static int CHARGEID_CHARGE = 1;

    /**
     * Filled by the constructor; a key absent from the file leaves null here, while a file that
     * could not be opened leaves empty strings, because PropertiesReader.getRecord then fails and
     * returns its empty default.
     */
    String cpid = "";
    String password = "";
    String postURL = "";
    String appid = "";
    String address = "";

    /**
     * Defaults kept when the matching key is absent or not an integer; timeout is in milliseconds
     * and is used both for connecting and for waiting on data.
     */
    String protocol = "http";
    int port = 80;
    int timeout = 5000;


    PropertiesReader reader = null;
    /**
     * Set by the constructor whenever a non-empty file name is given, even if some keys are
     * missing; while it is false sendSMS sends nothing and returns -1.
     */
    boolean ok = false;

    String proxy_ip;
    /**
     * Zero means no proxy: sendSMS uses one only when proxy_ip is non-null and this is non-zero.
     */
    int proxy_port = 0;

    // run this to test
    public static void main(String[] args) {
        // Sends a long ASCII test message at the default charge id and prints the int result.
        SMSSend smss = new SMSSend(
                "/home/smsuser/ogsms/com/og/smssender/Config.properties");
        int reply =smss.sendSMS("6500000000","testing .123455678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890"
                , SMSSend.ENCODING_ASCII);
        System.out.println(reply);
    }

    /**
     * Reads every setting once; each value is logged with the password masked, and a missing cpid,
     * password, appid or posturl is reported but does not stop ok from being set.
     */
    public SMSSend(String filename) {
        // check if filename is filled
        if ((filename != null) && (!filename.equals(""))) {
            // trying to grab record
            reader = new PropertiesReader(filename);

            boolean fileChk = true;
            if (!fileChk) {
                System.out.println("ERROR: FILE (" + filename + ") not found");
            } else {
                cpid = reader.getRecord("cpid");
                System.out.println("cpid: " + cpid);
                if (cpid == null) {
                    System.out
                            .println("ERROR : CP ID (cpid) not found in file");
                }

                password = reader.getRecord("password");
                System.out.println("password: " + (password == null ? null : "****"));
                if (password == null) {
                    System.out
                            .println("ERROR : Password (password) not found in file");
                }

                appid = reader.getRecord("appid");
                System.out.println("appid: " + appid);
                if (appid == null) {
                    System.out
                            .println("ERROR : Application ID (appid) not found in file");
                }

                postURL = reader.getRecord("posturl");
                System.out.println("postURL1: " + postURL);
                if (postURL == null) {
                    System.out
                            .println("ERROR : Post URL (posturl) cannot found in file");
                }

                // The number is trimmed before parsing; a value that is not an integer, such as
                // "5s", is ignored and the default stays.
                String strTimeout = reader.getRecord("timeout");
                System.out.println("timeout: " + strTimeout);
                if (strTimeout != null) {
                    try {
                        timeout = Integer.parseInt(strTimeout.trim());
                    } catch (Exception e) {
                    }
                }

                proxy_ip = reader.getRecord("proxy_ip");
                String strproxy_port = reader.getRecord("proxy_port");
                if (strproxy_port != null) {
                    try {
                        proxy_port = Integer.parseInt(strproxy_port.trim());
                    } catch (Exception e) {
                    }
                }

                // protocol and address replace their defaults only when the key is present; any
                // protocol other than https, ignoring case, is later sent as plain http.
                String strProt = reader.getRecord("protocol");
                if (strProt != null) {
                    protocol = strProt;
                }

                String strAdd = reader.getRecord("address");
                if (strAdd != null) {
                    address = strAdd;
                }

                String strPort = reader.getRecord("port");
                if (strPort != null) {
                    try {
                        port = Integer.parseInt(strPort.trim());
                    } catch (Exception e) {
                    }
                }

                ok = true;
            }
        } else {
            System.out.println("ERROR: Filename cannot be null or empty");
        }
    }

    public int sendSMS(String to, String smsbody, String encode) {
        // Uses the default charge id CHARGEID_FREE.
        return this.sendSMS(to, smsbody, encode, CHARGEID_FREE);
    }

    /**
     * Returns 0 when the gateway accepts the message, the gateway's numeric error when it reports
     * one, and -1 when no configuration was loaded, the XML could not be built, the reply is empty
     * or cannot be parsed, or any exception occurs.
     */
    public int sendSMS(String to, String smsbody, String encode, int chargeId) {

        int ref_no = 0; // only one sms is sent at a time

        if (ok) {
            String xmlstring = getXMLString("" + ref_no, to, smsbody, encode,
                    appid, chargeId);
            // Everything travels in the query string and the request has no body; getXMLString has
            // already URL-encoded the XML, and the other values are joined in as they are.
            String params = "CPID=" + cpid + "&Password=" + password
                    + "&PostDate=" + getDatetime() + "&XML=" + xmlstring;

            System.out.println("parms: " + maskPassword(params));
            System.out.println("postURL2: " + postURL);

            StringBuffer strbSocket = new StringBuffer();

            try {
                // xmlstring is null when getXMLString caught an exception, for example a null
                // encode reaching mapEncode.
                if (xmlstring != null) {

                    CloseableHttpClient client = HttpClients.createDefault();
                    HttpHost proxy = null;

                    HttpHost target = null;
                    // The host and port come from address and port, so postURL supplies only what
                    // follows the host in the request line.
                    if ((protocol != null)
                            && (protocol.equalsIgnoreCase("https"))) {
                        target = new HttpHost(address, port, "https");
                    } else {
                        target = new HttpHost(address, port, "http");
                    }
                    RequestConfig.Builder config = RequestConfig.custom()
                            .setConnectTimeout(timeout).setSocketTimeout(timeout);
                    if ((proxy_ip != null) && (proxy_port != 0)) {
                        System.out.println("Using proxy " + proxy_ip + " : "
                                + proxy_port);

                        proxy = new HttpHost(proxy_ip, proxy_port, "http");
                        config.setProxy(proxy);

                    }

                    HttpPost httppost = new HttpPost(postURL + "?" + params);
                    httppost.setConfig(config.build());

                    System.out.println("Executing request "
                            + maskPassword(httppost.getRequestLine().toString()) + " to " + target
                            + " via " + proxy);

                    CloseableHttpResponse rsp = null;
                    // The finally block closes the response and the client even when execute or
                    // reading the entity throws; that exception then reaches the outer catch and
                    // gives -1.
                    try {
                        rsp = client.execute(target, httppost);
                        System.out.println("----------------------------------------");
                        System.out.println(rsp.getStatusLine());

                        HttpEntity entity = rsp.getEntity();

                        if (entity != null) {
                            strbSocket.append(EntityUtils.toString(entity));
                        }
                    } finally {
                        if (rsp != null) {
                            rsp.close();
                        }
                        client.close();
                    }

                } else {
                    System.out.println("ERROR: No SMS will be sent");
                    return -1;
                }

                // A missing entity and an empty body both count as a failed send.
                if (strbSocket.toString().equals("")) {
                    return -1; // fail to send sms
                }

                // A reply starting with errorcode, in any case, holds a number after one separator
                // character: for "errorcode=12", substring(10) gives "12" and 12 is returned. A
                // reply shorter than 9 characters or a non-numeric code throws, and the outer
                // catch returns -1.
                if (strbSocket.substring(0, 9).equalsIgnoreCase("errorcode")) {
                    String strBuffErrorcode = strbSocket.substring(10,
                            strbSocket.length());
                    return Integer.parseInt(strBuffErrorcode);
                }

                String replyStatus = "S"; // S=success, F=fail, unknown otherwise

                try {

                    // Any other reply is parsed as XML by a SAX parser named by class;
                    // ReplyXMLReader collects one XmlReply per reply_record element.
                    XMLReader xmlReader = XMLReaderFactory
                            .createXMLReader("org.apache.crimson.parser.XMLReaderImpl");

                    // keep the parser from fetching external entities where it allows that
                    try {
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception e) {
                    }

                    ReplyXMLReader replyHandler = new ReplyXMLReader();
                    xmlReader.setContentHandler(replyHandler);

                    System.out.println("stringbuffer : " + strbSocket.toString());
                    xmlReader.parse(new InputSource(new StringReader(strbSocket
                            .toString())));

                    Vector replyRecords = replyHandler.getReplyRecords();
                    Enumeration enu = replyRecords.elements();

                    // only the first reply record is checked
                    while (enu.hasMoreElements()) {
                        XmlReply reply = (XmlReply) enu.nextElement();

                        // Status F means failure, and its error text becomes the return code, so
                        // error "7" gives 7; any other status, including an empty one, returns 0.
                        replyStatus = reply.status;
                        if (replyStatus.equals("F")) {
                            return Integer.parseInt(reply.error); // fail
                        } else {
                            return 0; // success
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }

                // Reached when the reply parsed but held no reply_record element.
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    // hides the password in text that goes to the log
    private String maskPassword(String text) {
        // Replaces the exact text "Password=<password>&", which matches because PostDate always
        // follows the password in params and in the request line; with password abc,
        // "Password=abc&PostDate" becomes "Password=****&PostDate".
        return text.replace("Password=" + password + "&", "Password=****&");
    }

    /**
     * Returns 1 for true and 0 for false.
     */
    private int mapCode_flag(boolean ascii) {
        if (!ascii) {
            return 0;
        } else {
            if (ascii)
                return 1;
            else
                return 0;
        }
    }

    /**
     * Escapes &, < and > as XML entities so the message stays character data inside msgbody; a
     * null string gives "". For example "a<b & c" becomes "a&lt;b &amp; c".
     */
    private String turnOffSpecial(String str) {
        String result = "";
        for (int i = 0; str != null && i < str.length(); i++) {
            if (str.charAt(i) == '&') {
                result += "&amp;";
            } else if (str.charAt(i) == '<') {
                result += "&lt;";
            } else if (str.charAt(i) == '>') {
                result += "&gt;";
            } else {
                result += str.charAt(i);
            }
        }
        return result;
    }

    /**
     * The hour is on the 24-hour clock: for example 5 March, 1:07:09 PM gives year + "0305130709".
     */
    private String getDatetime() {
        // Uses the current time in the JVM's default time zone.
        GregorianCalendar calendar = new GregorianCalendar();
        int ryear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so it is raised by one: March comes back as 2 and becomes
        // 3.
        int rmonth = calendar.get(Calendar.MONTH);
        ++rmonth;
        int rday = calendar.get(Calendar.DATE);
        int rhour = calendar.get(Calendar.HOUR_OF_DAY);
        int rminute = calendar.get(Calendar.MINUTE);
        int rsecond = calendar.get(Calendar.SECOND);

        String m = rmonth + "";
        String d = rday + "";
        String h = rhour + "";
        String mi = rminute + "";
        String s = rsecond + "";

        // Each part below 10 gets a leading zero, so a four-digit year always gives a 14-character
        // string.
        if (rmonth <= 9)
            m = "0" + rmonth;
        if (rday <= 9)
            d = "0" + rday;
        if (rhour <= 9)
            h = "0" + rhour;
        if (rminute <= 9)
            mi = "0" + rminute;
        if (rsecond <= 9)
            s = "0" + rsecond;

        String datetime = ryear + m + d + h + mi + s;
        return datetime;
    }

    /**
     * Matches the name ignoring case and returns the code for the encode element, so "ms950" gives
     * "3". An unknown name returns the text "Wrong Encoding", which is put into the XML as it is,
     * and a null name throws, which makes getXMLString return null.
     */
    private String mapEncode(String encode) {
        if (encode.toUpperCase().equals("ASCII")) {
            return "1";
        } else if (encode.toUpperCase().equals("MS936")) {
            return "2";
        } else if (encode.toUpperCase().equals("MS950")) {
            return "3";
        } else if (encode.toUpperCase().equals("OTB")) {
            return "4";
        } else if (encode.toUpperCase().equals("OTT")) {
            return "5";
        } else if (encode.toUpperCase().equals("OTA")) {
            return "6";
        } else if (encode.toUpperCase().equals("OTS")) {
            return "7";
        } else {
            return "Wrong Encoding";
        }
    }

    /**
     * Builds the single-record document that sendSMS posts: the number goes into user_hp
     * unescaped, the body is escaped by turnOffSpecial, and user_id and code_flag are fixed at 0
     * and 1.
     */
    private String getXMLString(String ref_no, String to, String smsbody,
            String encode, String appid, int chargeid) {
        try {
            String xmlBuff = "<?xml version='1.0' encoding='UTF-8'?>";
            xmlBuff += "<post_doc><sms_record>" + "<ref_no>"
                    + ref_no
                    + "</ref_no>"
                    + "<user_id>0</user_id>"
                    + "<user_hp>"
                    + to
                    + "</user_hp>"
                    + "<encode>"
                    + mapEncode(encode)
                    + "</encode>"
                    + "<app_id>"
                    + appid
                    + "</app_id>"
                    + "<msgbody concat=\"true\">"
                    + turnOffSpecial(smsbody)
                    + "</msgbody>"
                    + "<chrg_id>"
                    + chargeid
                    + "</chrg_id>"
                    + "<code_flag>1</code_flag>"
                    + "</sms_record>" + "</post_doc>";

            // The whole document is URL-encoded as UTF-8, matching its declaration, so its markup
            // can travel in the query string.
            return URLEncoder.encode(xmlBuff, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // use this to send to one user only
    private String getXMLString(String to, String[] smsbody, String encode,
            String appid, int chargeid) {
        try {
            // One sms_record per body, all to the same number, with ref_no equal to the body's
            // index 0, 1, 2 and so on; a null array gives an empty post_doc.
            String xmlBuff = "<?xml version='1.0' encoding='UTF-8'?><post_doc>";

            if (smsbody != null) {
                for (int i = 0; i < smsbody.length; i++) {
                    xmlBuff = xmlBuff + "<sms_record>" + "<ref_no>" + i
                            + "</ref_no>" + "<user_id>0</user_id>"
                            + "<user_hp>" + to + "</user_hp>" + "<encode>"
                            + mapEncode(encode) + "</encode>" + "<app_id>"
                            + appid + "</app_id>"
                            + "<msgbody concat=\"true\">"
                            + turnOffSpecial(smsbody[i]) + "</msgbody>"
                            + "<chrg_id>" + chargeid + "</chrg_id>"
                            + "<code_flag>1</code_flag>" + "</sms_record>";
                }
            }

            xmlBuff = xmlBuff + "</post_doc>";
            return URLEncoder.encode(xmlBuff, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // use this to send to many user only
    private String getXMLString(String[] to, String smsbody, String encode,
            String appid, int chargeid) {
        try {
            String xmlBuff = "<?xml version='1.0' encoding='UTF-8'?><post_doc>";
            // The body is escaped once before the loop and shared by every record; each number
            // gets its own sms_record with ref_no equal to its index.
            String body = turnOffSpecial(smsbody);
            if (to != null) {
                for (int i = 0; i < to.length; i++) {
                    xmlBuff = xmlBuff + "<sms_record>" + "<ref_no>" + i
                            + "</ref_no>" + "<user_id>0</user_id>"
                            + "<user_hp>" + to[i] + "</user_hp>"
                            + "<encode>" + mapEncode(encode) + "</encode>"
                            + "<app_id>" + appid + "</app_id>"
                            + "<msgbody concat=\"true\">" + body
                            + "</msgbody>" + "<chrg_id>" + chargeid
                            + "</chrg_id>" + "<code_flag>1</code_flag>"
                            + "</sms_record>";
                }
            }

            xmlBuff = xmlBuff + "</post_doc>";

            return URLEncoder.encode(xmlBuff, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getXMLString(String[] to, String[] smsbody,
            String[] encode, String appid, int[] chargeid) {
        try {
            // Pairs the arrays by index, so to, encode and chargeid each need at least
            // smsbody.length entries; a shorter one throws ArrayIndexOutOfBoundsException and null
            // is returned.
            String xmlBuff = "<?xml version='1.0' encoding='UTF-8'?><post_doc>";

            if (smsbody != null) {
                for (int i = 0; i < smsbody.length; i++) {
                    xmlBuff = xmlBuff + "<sms_record>" + "<ref_no>" + i
                            + "</ref_no>" + "<user_id>0</user_id>"
                            + "<user_hp>" + to[i] + "</user_hp>" + "<encode>"
                            + mapEncode(encode[i]) + "</encode>" + "<app_id>"
                            + appid + "</app_id>"
                            + "<msgbody concat=\"true\">"
                            + turnOffSpecial(smsbody[i]) + "</msgbody>"
                            + "<chrg_id>" + chargeid[i] + "</chrg_id>"
                            + "<code_flag>1</code_flag>" + "</sms_record>";
                }
            }

            xmlBuff = xmlBuff + "</post_doc>";

            return URLEncoder.encode(xmlBuff, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
