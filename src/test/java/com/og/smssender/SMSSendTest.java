package com.og.smssender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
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
        gateway = new SmsGateway(0, "cp1", "secret");
    }

    @AfterAll
    static void stopGateway() {
        gateway.stop();
    }

    private static String settings(String password, int port, int timeout) throws Exception {
        Path file = Files.createTempFile(dir, "Config", ".properties");
        Files.write(file, List.of("cpid=cp1", "password=" + password, "appid=app1", "posturl=/sms",
                "address=localhost", "port=" + port, "timeout=" + timeout));
        return file.toString();
    }

    @Test
    void sendsToTwoNumbers() throws Exception {
        SMSSend smss = new SMSSend(settings("secret", gateway.port(), 5000));
        assertEquals(0, smss.sendSMS("6511111111", "hello & <bye>", SMSSend.ENCODING_ASCII));
        assertEquals(0, smss.sendSMS("6522222222", "second", SMSSend.ENCODING_MS950));
        assertEquals(List.of("6511111111 1 50 hello & <bye>", "6522222222 3 50 second"),
                gateway.accepted);
    }

    @Test
    void gatewayErrorsComeBack() throws Exception {
        SMSSend smss = new SMSSend(settings("secret", gateway.port(), 5000));
        assertEquals(4, smss.sendSMS("6511111111", "hello", "UTF-8"));
        assertEquals(1, new SMSSend(settings("wrong", gateway.port(), 5000))
                .sendSMS("6511111111", "hello", SMSSend.ENCODING_ASCII));
    }

    @Test
    void failuresReturnMinusOne() throws Exception {
        assertEquals(-1, new SMSSend("").sendSMS("6511111111", "hello", SMSSend.ENCODING_ASCII));

        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertEquals(-1, new SMSSend(settings("secret", closed.getLocalPort(), 5000))
                .sendSMS("6511111111", "hello", SMSSend.ENCODING_ASCII));

        try (ServerSocket silent = new ServerSocket(0)) {
            SMSSend smss = new SMSSend(settings("secret", silent.getLocalPort(), 500));
            assertEquals(-1, assertTimeoutPreemptively(Duration.ofSeconds(5),
                    () -> smss.sendSMS("6511111111", "hello", SMSSend.ENCODING_ASCII)));
        }
    }
}
