/*
 * Robolectric tests of RestManager against a one-thread local HTTP server, so no outside host is
 * reached. serve answers every connection with a fixed reply and appends the request's head and
 * body to got; AchievementTest also uses it as a proxy. An OK reply reaches native as data, while
 * 401, 500 and a closed port each end in a DidNotComplete with a REST error.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static com.solsatra.stubs.ShadowGameAPIAndroidGLSocialLib.calls;
import static org.junit.Assert.*;

import com.solsatra.Launch;
import com.solsatra.android.ANMP.GloftCPHM.GameActivity;

import java.io.*;
import java.net.*;
import java.util.*;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestTest {
    /** Same reply to every request; keeps what came in. */
    static ServerSocket serve(String reply, StringBuffer got) throws IOException {
        // Port 0 picks a free port, read later through getLocalPort; the socket is bound to the
        // loopback address only, with a backlog of 5.
        ServerSocket ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = ss.accept()) {
                    // Closing the server socket makes accept throw, which ends the loop through
                    // the catch below; a connection accepted just as the socket closes is dropped
                    // here.
                    if (ss.isClosed()) return; // accepted while closing
                    var in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    int len = 0;
                    // Header lines run up to the first empty line or the end of the stream.
                    // Content-Length, if it was sent, gives the number of body characters to read
                    // next.
                    for (String l; (l = in.readLine()) != null && !l.isEmpty(); got.append(l).append('\n'))
                        if (l.startsWith("Content-Length: ")) len = Integer.parseInt(l.substring(16));
                    for (int i = 0; i < len; i++) got.append((char) in.read());
                    // The reply is written as it stands, so it must be a complete HTTP response,
                    // or empty as AchievementTest uses it.
                    s.getOutputStream().write(reply.getBytes("UTF-8"));
                } catch (IOException e) {
                    return;
                }
            }
        });
        // Daemon, so a thread still blocked in accept cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return ss;
    }

    @Test
    public void okAnswerGoesToNative() throws Exception {
        GameActivity a = Launch.start();
        calls.clear();
        StringBuffer got = new StringBuffer();
        try (ServerSocket s = serve("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\n{ok}", got)) {
            new RestManager(a).getRest("http://127.0.0.1:" + s.getLocalPort() + "/x", "tok",
                    new ArrayList<NameValuePair>(List.of(new BasicNameValuePair("steps", "3"))));
        }
        // The body {ok} comes back as data with false. The regex checks for a POST to /x, the
        // OAuth header, and the form body steps=3 after the blank line.
        assertEquals(List.of("nativeGameAPICompleteWithData({ok},false)"), calls);
        assertTrue(got.toString().matches("(?s)POST /x .*Authorization: OAuth tok\n.*\nsteps=3"));
    }

    @Test
    public void unauthorizedAndErrorFail() throws Exception {
        GameActivity a = Launch.start();
        calls.clear();
        String url = null;
        for (String status : new String[] {"401 No", "500 Bad"})
            try (ServerSocket s = serve("HTTP/1.1 " + status + "\r\nContent-Length: 2\r\n\r\nno", new StringBuffer())) {
                url = "http://127.0.0.1:" + s.getLocalPort() + "/x";
                new RestManager(a).getRest(url, "tok");
                assertEquals("nativeGameAPIDidNotComplete(Rest Error:Error HTTP/1.1 " + status + " when requesting person data from " + url + ")",
                        calls.remove(0));
            }
        // url still names the port of the last server, which is now closed, so the connection
        // fails and the generic REST error follows.
        new RestManager(a).getRest(url, "tok");
        assertEquals(List.of("nativeGameAPIDidNotComplete(Rest Error:Something went wrong)"), calls);
    }
}
