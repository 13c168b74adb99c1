/*
 * Stand-in for the SMS gateway that com.og.smssender.SMSSend posts to; the real gateway is an
 * outside server that can't be had here. It listens on localhost and answers each request from
 * its query parameters CPID, Password, PostDate and XML (a post_doc of sms_record elements).
 *
 * Start: java -cp target/test-classes gateway.SmsGateway PORT CPID PASSWORD
 *
 * Error numbers:
 *   errorcode=1   the whole request: wrong CPID or Password
 *   errorcode=2   the whole request: XML missing, not well formed, or not a post_doc
 *   3             a reply_record with status F: user_hp is not all digits
 *   4             a reply_record with status F: encode is not 1 to 7
 *   5             a reply_record with status F: msgbody is empty
 * A record with none of these gets status S and error 0, and the SMS is printed.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SmsGateway {
    /** Each accepted SMS as "to encode chrg_id body". */
    public final List<String> accepted = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final String cpid;
    private final String password;

    public SmsGateway(int port, String cpid, String password) throws IOException {
        this.cpid = cpid;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new SmsGateway(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("SMS gateway stand-in on localhost:" + args[0]);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body = reply(query).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String reply(Map<String, String> query) {
        if (!cpid.equals(query.get("CPID")) || !password.equals(query.get("Password"))) {
            return "errorcode=1";
        }
        Element doc;
        try {
            doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(query.get("XML")))).getDocumentElement();
        } catch (Exception e) {
            return "errorcode=2";
        }
        if (!doc.getTagName().equals("post_doc")) {
            return "errorcode=2";
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><reply_doc>");
        NodeList records = doc.getElementsByTagName("sms_record");
        for (int i = 0; i < records.getLength(); i++) {
            Element record = (Element) records.item(i);
            String to = text(record, "user_hp");
            String encode = text(record, "encode");
            String body = text(record, "msgbody");
            int error = !to.matches("[0-9]+") ? 3 : !encode.matches("[1-7]") ? 4 : body.isEmpty() ? 5 : 0;
            if (error == 0) {
                String sms = to + " " + encode + " " + text(record, "chrg_id") + " " + body;
                accepted.add(sms);
                System.out.println("SMS accepted (to encode chrg_id body) at " + query.get("PostDate") + ": " + sms);
            }
            out.append("<reply_record><ref_no>").append(text(record, "ref_no"))
                    .append("</ref_no><status>").append(error == 0 ? "S" : "F")
                    .append("</status><error>").append(error).append("</error></reply_record>");
        }
        return out.append("</reply_doc>").toString();
    }

    private static String text(Element parent, String name) {
        NodeList found = parent.getElementsByTagName(name);
        return found.getLength() == 0 ? "" : found.item(0).getTextContent();
    }
}
