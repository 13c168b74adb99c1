/*
 * Runs SMSSend end to end against one SmsGateway shared by all tests, each SMSSend configured from
 * a properties file that settings writes. The tests cover accepted messages, errors the gateway
 * reports back, and failures that get no answer, which sendSMS returns as -1.
 */
package com.og.smssender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import gateway.SmsGateway;

class SMSSendTest {
    static SmsGateway gateway;

    @TempDir
    static Path dir;

    @BeforeAll
    static void startGateway() throws Exception {
        // Port 0 lets the system pick a free port, read back through port().
        gateway = new SmsGateway(0, "cp1", "secret");
    }

    @AfterAll
    static void stopGateway() {
        gateway.stop();
    }

    // lines in more come last, so they win over the same keys before them
    private static String settings(String password, int port, int timeout, String... more)
            throws Exception {
        Path file = Files.createTempFile(dir, "Config", ".properties");
        List<String> lines = new ArrayList<>(List.of("cpid=cp1", "password=" + password,
                "appid=app1", "posturl=/sms", "address=localhost", "port=" + port, "timeout=" + timeout));
        lines.addAll(List.of(more));
        Files.write(file, lines);
        return file.toString();
    }

    @Test
    void sendsDirectAndThroughAProxy() throws Exception {
        SMSSend smss = new SMSSend(settings("secret", gateway.port(), 5000));
        // The & and < must survive both the URL query and the XML the gateway parses from it.
        assertEquals(0, smss.sendSMS("6511111111", "hello & <bye>", SMSSend.ENCODING_ASCII));
        // the tests run with a default charset other than UTF-8 (see pom.xml)
        assertEquals(0, smss.sendSMS("6522222222", "\u4f60\u597d", SMSSend.ENCODING_MS950));
        // the address doesn't resolve, so only the proxy reaches the gateway
        SMSSend proxied = new SMSSend(settings("secret", gateway.port(), 5000,
                "address=gateway.invalid", "proxy_ip=localhost", "proxy_port=" + gateway.port()));
        assertEquals(0, proxied.sendSMS("6533333333", "third", SMSSend.ENCODING_ASCII));
        // Entries read "to encode chrg_id body"; the exact list holds in any test order since no
        // other test gets a message accepted.
        assertEquals(List.of("6511111111 1 50 hello & <bye>", "6522222222 3 50 \u4f60\u597d",
                "6533333333 1 50 third"), gateway.accepted);
    }

    @Test
    void gatewayErrorsComeBack() throws Exception {
        SMSSend smss = new SMSSend(settings("secret", gateway.port(), 5000));
        // UTF-8 is expected to reach the gateway as an encode outside 1 to 7, so its record error
        // 4 is returned; a wrong password returns errorcode=1.
        assertEquals(4, smss.sendSMS("6511111111", "hello", "UTF-8"));
        assertEquals(1, new SMSSend(settings("wrong", gateway.port(), 5000))
                .sendSMS("6511111111", "hello", SMSSend.ENCODING_ASCII));
    }

    @Test
    void failuresReturnMinusOne() throws Exception {
        assertEquals(-1, new SMSSend("").sendSMS("6511111111", "hello", SMSSend.ENCODING_ASCII));

        // A port bound and then closed has nothing listening, so connecting fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertEquals(-1, new SMSSend(settings("secret", closed.getLocalPort(), 5000))
                .sendSMS("6511111111", "hello", SMSSend.ENCODING_ASCII));

        // The silent socket never answers, so only the 500 ms timeout ends the call; the 5 second
        // limit fails the test rather than letting it hang.
        try (ServerSocket silent = new ServerSocket(0)) {
            SMSSend smss = new SMSSend(settings("secret", silent.getLocalPort(), 500));
            assertEquals(-1, assertTimeoutPreemptively(Duration.ofSeconds(5),
                    () -> smss.sendSMS("6511111111", "hello", SMSSend.ENCODING_ASCII)));
        }
    }
}
