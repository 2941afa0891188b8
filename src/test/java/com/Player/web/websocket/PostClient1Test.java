/*
 * Runs PostClient1 against CloudServerStub, a local HTTP server on loopback port 8888 that answers
 * from a JSON account file. Each test starts a new server and a new client singleton. The tests
 * check the best-server lookup, the login, account and device-state calls, and the raw request.
 * They also check that every call gives null, or an empty string for the raw request, when no
 * server answers.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Player.web.CloudServerStub;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseQueryUserInfo;
import com.alibaba.fastjson.JSONObject;
import java.net.InetAddress;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostClient1Test {
    private CloudServerStub server;
    private PostClient1 client;

    @Before
    public void start() throws Exception {
        // The singleton field is cleared before and after each test so getInstanse builds a new
        // client for this test's server instead of returning one made in an earlier test.
        PostClient1.postClient = null;
        server = new CloudServerStub();
        client = PostClient1.getInstanse("localhost");
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        PostClient1.postClient = null;
    }

    @Test
    public void findsBestServer() {
        assertTrue(client.isServerConnected());
        String ip = InetAddress.getLoopbackAddress().getHostAddress();
        // The server answers command 41001 with the address it was reached on, so the client's
        // base URL is built from the loopback address, port 8888 and the /umeye_api path.
        assertEquals("http://" + ip + ":8888/umeye_api", client.bestServerUrl);
    }

    @Test
    public void withoutServerEveryCallFails() {
        server.stop();
        // Nulling the field keeps the teardown from stopping the server a second time.
        server = null;
        assertFalse(client.isServerConnected());
        assertNull(client.Login("t", "alice", "", 1, "secret", "android"));
        assertNull(client.resetPassword("t", "alice"));
        assertNull(client.queryUserInfo("t", "alice", 1, "en"));
        assertNull(client.setMobilePush(1, "alice", 2, "t", 7, "app", "on", 0));
        assertNull(client.getDevState("t", Arrays.asList("CAM-0001")));
        assertEquals("", client.sendRequst("{}"));
    }

    @Test
    public void login() {
        // The h.e field carries the server's result code: 200 on success, WRONG_PASSWORD for a bad
        // password and UNKNOWN_ACCOUNT for a user missing from the account file.
        assertEquals(200, client.Login("t", "alice", "", 1, "secret", "android").h.e);
        assertEquals(CloudServerStub.WRONG_PASSWORD, client.Login("t", "alice", "", 1, "x", "android").h.e);
        assertEquals(CloudServerStub.UNKNOWN_ACCOUNT, client.Login("t", "nobody", "", 1, "secret", "android").h.e);
    }

    @Test
    public void accountCalls() {
        assertEquals(200, client.resetPassword("t", "bob").h.e);
        assertEquals(CloudServerStub.UNKNOWN_ACCOUNT, client.resetPassword("t", "nobody").h.e);
        ResponseQueryUserInfo info = client.queryUserInfo("t", "alice", 1, "en");
        assertEquals("Alice Smith", info.b.user_name);
        assertEquals("alice@example.com", info.b.user_email);
        assertEquals(200, client.setMobilePush(1, "alice", 2, "t", 7, "CamApp", "alarm", 1).h.e);
        // The server keeps the body of the last push request per user, which shows that the client
        // sends cmd_push, disturb and app_name from its arguments.
        JSONObject push = server.pushes.get("alice");
        assertEquals("alarm", push.getString("cmd_push"));
        assertEquals(1, push.getIntValue("disturb"));
        assertEquals("CamApp", push.getString("app_name"));
    }

    @Test
    public void devStatesAndRawRequest() {
        ResponseDevState s = client.getDevState("t", Arrays.asList("CAM-0002", "CAM-0003"));
        assertEquals(200, s.h.e);
        assertEquals("CAM-0002", s.b.devs.get(0).id);
        assertEquals(0, s.b.devs.get(0).state);
        assertEquals("CAM-0003", s.b.devs.get(1).id);
        assertEquals(1, s.b.devs.get(1).state);
        assertEquals(2, s.b.devs.size());
        // sendRequst posts a prebuilt body and returns the raw response text. For a known account,
        // reset password answers with only a header echoing code 200 and the token, since the
        // server leaves out an empty b part.
        String raw = client.sendRequst(TextRequest.resetPasswordContent(212, "t4", "alice"));
        assertEquals("{\"h\":{\"e\":200,\"t\":\"t4\"}}", raw);
    }
}
