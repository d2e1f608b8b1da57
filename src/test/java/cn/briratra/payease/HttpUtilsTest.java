/*
 * Checks HttpUtils against an embedded HTTP server that echoes each request back. A signed POST
 * must arrive as form fields including v_md5info, and a GET must return the server's reply. A
 * connection to a closed port must end in PayeaseException.
 */
package cn.briratra.payease;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.briratra.payease.util.BuildParameters;
import cn.briratra.payease.util.HttpUtils;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

class HttpUtilsTest {

    @Test
    void signedParametersArePostedAndResponsesReturned() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress() to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The reply is the method, the raw query and then the body on a second line, so the
            // test can see exactly what HttpUtils sent.
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
        try {
            // The v_md5info assertion below expects a signature made with KEY, so BuildParameters
            // is constructed with KEY before the static buildParams call.
            new BuildParameters(PayeaseClientTest.KEY);
            Map<String, String> params = new HashMap<>();
            params.put("v_mid", "1234");
            params.put("v_oid", "20261211-1234-42");
            params.put("v_ymd", "20261211");
            params.put("v_amount", "31.50");
            params.put("v_moneytype", "0");
            params.put("v_rcvname", "1234");
            params.put("v_url", "http://shop.test/return");
            HttpResponse posted = HttpUtils.doPost(url, BuildParameters.buildParams(params));
            String[] echo = EntityUtils.toString(posted.getEntity(), StandardCharsets.UTF_8).split("\n");
            // A POST carries no query string, so getRawQuery() returns null and the first echo
            // line reads "POST null".
            assertEquals("POST null", echo[0]);
            // Splitting after decoding works only because none of these values contains an
            // ampersand.
            List<String> fields = List.of(URLDecoder.decode(echo[1], StandardCharsets.UTF_8).split("&"));
            // The seven parameters put above plus the added v_md5info make eight fields.
            assertEquals(8, fields.size());
            assertTrue(fields.contains("v_url=http://shop.test/return"));
            // The signed string concatenates v_moneytype, v_ymd, v_amount, v_rcvname, v_oid, v_mid
            // and v_url in that order; here v_rcvname and v_mid are both 1234.
            assertTrue(fields.contains("v_md5info=" + PayeaseClientTest.hmacMd5(
                    "0" + "20261211" + "31.50" + "1234" + "20261211-1234-42" + "1234" + "http://shop.test/return")));

            HttpResponse got = HttpUtils.doGet(url + "?v_oid=42");
            assertEquals(200, got.getStatusLine().getStatusCode());
            assertEquals("GET v_oid=42\n", EntityUtils.toString(got.getEntity(), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }

        int closedPort;
        // Binding and closing a socket on port 0 yields a port that has just been released, so the
        // GET below should find no listener there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertThrows(PayeaseException.class, () -> HttpUtils.doGet("http://127.0.0.1:" + closedPort + "/"));
    }
}
