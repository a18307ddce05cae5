/*
 * Runs a local JDK HttpServer that records each request's method, path and body and answers with
 * whatever status and reply the test has set. The app is pointed at it through GlobalApplication's
 * server property before each test. The tests then check the posted JSON and the parsed reply, how
 * failures surface from postRx and postSync, that postRx keeps retrying until a server on the same
 * port comes up, and that a download is attempted again after a 503.
 */
package com.dormetec.Dormetec.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.request.user.ChangPasswordRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's HTTP API: POST {api}/{Command} with the request's JSON, the reply's ReturnCode parsed. */
@RunWith(RobolectricTestRunner.class)
public class BaseParamsTest {
    /**
     * All are volatile: the handler writes them on the server's thread while the test thread reads
     * them.
     */
    private volatile HttpServer server;
    private volatile String method, path, body;
    /**
     * Each test sets these before its request; the defaults are 200 and an empty body.
     */
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the actual one is read back from the server's
        // address.
        startServer(0);
        System.setProperty(GlobalApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Runs after the property is set, so the app's URLs can take the local address.
        GlobalApplication.getInstance().initServerUrls();
        // These are the id and token the first test expects to find in the posted body.
        BaseRequestJson.setUserId(7);
        BaseRequestJson.setToken(1234);
    }

    private void startServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length, so an empty reply is sent as -1.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            // Closing the response body completes the exchange.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once without waiting for exchanges; the property is cleared so later tests are
        // not sent to a closed port.
        server.stop(0);
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
    }

    private ChangPasswordRequest request() {
        ChangPasswordRequest request = new ChangPasswordRequest();
        request.setCommand("ChangPassword");
        request.setOldPassword("old");
        request.setNewPassword("new");
        return request;
    }

    @Test
    public void postRxSendsTheRequestAndParsesTheReply() {
        reply = "{\"Command\":\"ChangPassword\",\"ReturnCode\":0,\"ReturnMessage\":\"ok\"}";
        // The timeout turns a hung request into an error after 10 seconds instead of blocking the
        // test.
        BaseResponseJson response = BaseParams.postRx("ChangPassword", request(), BaseResponseJson.class)
                .timeout(10, TimeUnit.SECONDS).blockingFirst();

        assertEquals("POST", method);
        // The command is appended to the base URL, which ends in "/".
        assertEquals("/ChangPassword", path);
        JSONObject sent = JSON.parseObject(body);
        assertEquals("ChangPassword", sent.getString("Command"));
        assertEquals(7, sent.getIntValue("UserId"));
        assertEquals(1234, sent.getIntValue("Token"));
        assertEquals("old", sent.getString("OldPassword"));
        assertEquals("new", sent.getString("NewPassword"));
        // The reply's ReturnCode is 0, which the test expects to equal HTTP_SUCCESS's code.
        assertEquals(HTTP_CODE.HTTP_SUCCESS.getCode(), response.getReturnCode());
        assertEquals("ok", response.getReturnMessage());
    }

    @Test
    public void errorsReachTheCaller() throws Exception {
        // A non-zero ReturnCode is a reply: the caller reads it from the parsed response.
        reply = "{\"ReturnCode\":1,\"ReturnMessage\":\"wrong password\"}";
        BaseResponseJson response = BaseParams.postRx("ChangPassword", request(), BaseResponseJson.class)
                .timeout(10, TimeUnit.SECONDS).blockingFirst();
        assertEquals(1, response.getReturnCode());

        // An HTTP failure without a body parses to nothing: postRx reports an error.
        status = 500;
        reply = "";
        assertThrows(RuntimeException.class, () -> BaseParams.postRx("ChangPassword", request(), BaseResponseJson.class)
                .timeout(10, TimeUnit.SECONDS).blockingFirst());

        // No server: postSync throws to its caller.
        server.stop(0);
        // With the server stopped, nothing listens on the port and the connection fails.
        assertThrows(java.io.IOException.class, () -> BaseParams.postSync("ChangPassword", request()));
    }

    @Test
    public void manyTimesCommandsRetryUntilTheServerAnswers() throws Exception {
        // The port is kept so the restarted server binds the same address the app was pointed at.
        int port = server.getAddress().getPort();
        server.stop(0);
        reply = "{\"Command\":\"Device/GetList\",\"ReturnCode\":0}";
        // The server comes back after 1.5 seconds; the 15-second timeout bounds how long postRx
        // may retry.
        Thread restart = new Thread(() -> {
            try {
                Thread.sleep(1500);
                startServer(port);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        restart.start();
        BaseResponseJson response = BaseParams.postRx("Device/GetList", new BaseRequestJson(), BaseResponseJson.class)
                .timeout(15, TimeUnit.SECONDS).blockingFirst();
        // Joining makes sure the restart ran, and rethrew nothing, before the recorded path is
        // read.
        restart.join();
        assertEquals("/Device/GetList", path);
        assertEquals(HTTP_CODE.HTTP_SUCCESS.getCode(), response.getReturnCode());
    }

    @Test
    public void downloadRetriesAfterAFailedAttempt() throws Throwable {
        // The file server fails the first attempt and sends the file on the next.
        AtomicInteger calls = new AtomicInteger();
        // HttpServer sends each request to the context with the longest matching path prefix, so
        // this file's requests come here and not to "/".
        server.createContext("/img/a.bin", exchange -> {
            byte[] out = {1, 2, 3};
            // getAndIncrement returns 0 only on the first call, so only the first attempt gets the
            // 503.
            boolean first = calls.getAndIncrement() == 0;
            exchange.sendResponseHeaders(first ? 503 : 200, first ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (!first) os.write(out);
            }
        });
        assertArrayEquals(new byte[]{1, 2, 3}, BaseParams.downloadFileSync("img/a.bin"));
        // Exactly two calls: one failed attempt and one success, with no further request.
        assertEquals(2, calls.get());
    }
}
