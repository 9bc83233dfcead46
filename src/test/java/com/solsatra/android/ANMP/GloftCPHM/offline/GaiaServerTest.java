/*
 * Talks to the offline server over real HTTP after the launcher has started it. It covers service
 * lookup, configs, weekly info, leaderboards, the authorize and account flow, and the stored cloud
 * profile with arena fights and merge. It also covers files served from the game data folder and
 * raw HTTP/1.1 behaviour on one socket. The call helper keeps the last connection in the field c,
 * so a test can read the status code or headers of the request it just made. Server state lasts
 * for the whole JVM, so the profile test is one ordered flow where each assert depends on the
 * steps before it.
 */
package com.solsatra.android.ANMP.GloftCPHM.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.Launch;
import com.solsatra.android.ANMP.GloftCPHM.GLUtils.SUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline services over HTTP on 127.0.0.1:47391, as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class GaiaServerTest {
    static final String PROFILE = "/profiles/me/myprofile";
    /**
     * Ends with limit= so callers append the limit value.
     */
    static final String MATCHES = "/profiles/matchers/1/matches?limit=";
    static final String FIGHT = "/game_portal/CA2_PVP_Fight2.php";
    static final String MERGE = "/game_portal/CA2_MergeSeshatProfile.php";
    static final String HASH = "99914b932bd37a50b983c5e7c90ae93b"; // md5 of "{}"

    /**
     * Connection of the most recent call; tests read its response code and headers after call
     * returns.
     */
    HttpURLConnection c;

    @Before
    public void launch() {
        Launch.start();
    }

    /**
     * Sends the optional form as raw UTF-8 and returns the response body as text, or "" when there
     * is no stream to read.
     */
    String call(String method, String path, String form) throws Exception {
        c = (HttpURLConnection) new URL("http://127.0.0.1:" + GaiaServer.PORT + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // HttpURLConnection's getInputStream throws for status 400 and above, so the error stream
        // is read there instead.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return in == null ? "" : new String(GaiaServer.readAll(in), "UTF-8");
    }

    JSONObject obj(String method, String path, String form) throws Exception {
        return new JSONObject(call(method, path, form));
    }

    static String enc(Object o) throws Exception {
        return URLEncoder.encode(o.toString(), "UTF-8");
    }

    @Test
    public void locateConfigsWeeklyLeaderboardsGroupsMessages() throws Exception {
        // A game_portal lookup answers with a path suffix; a storage lookup answers with host and
        // port only.
        assertEquals("127.0.0.1:47391/game_portal/", call("GET", "/locate?service=game_portal", null));
        assertEquals("127.0.0.1:47391", call("GET", "/locate?service=storage", null));
        // An ets POST gets an empty body, yet still status 200, checked on the next line.
        assertEquals("", call("POST", "/ets/any.php", "a=1"));
        assertEquals(200, c.getResponseCode());

        // every config path gets the asset as it is: without assets/gaia/unlimited nothing is pinned
        String asset = new String(GaiaServer.readAll(
                RuntimeEnvironment.getApplication().getAssets().open("gaia/hestia_config.json")), "UTF-8");
        assertEquals(asset, call("GET", "/configs/users/me", null));
        // The served config must carry the four starting inventory currencies.
        JSONObject inv = new JSONObject(asset).getJSONObject("game").getJSONObject("init").getJSONObject("inventory");
        for (String k : new String[]{"coins", "cash", "avenger_tokens", "lottery_currency"})
            assertTrue(k, inv.has(k));

        JSONObject week = obj("POST", "/game_portal/CA2_GetWeeklyInfo.php", "");
        assertEquals("success", week.getString("result"));
        assertEquals(6, week.getJSONArray("leagues_info").length());
        // server_time is in seconds; a one-minute window absorbs the delay between server and
        // test.
        assertTrue(Math.abs(week.getLong("server_time") - System.currentTimeMillis() / 1000) < 60);

        assertEquals("\"OK\"", call("POST", "/leaderboards/board/me", "score=5"));
        for (String p : new String[]{"/leaderboards/board", "/groups/7", "/accounts/me/groups", "/messages/inbox"})
            assertEquals(p, "[]", call("GET", p, null));
        // An unknown path answers 404.
        call("GET", "/nowhere", null);
        assertEquals(404, c.getResponseCode());
    }

    @Test
    public void authorizeKeepsTheAnonymousCredential() throws Exception {
        // The form is URL-encoded: %3A decodes to a colon, giving the credential anonymous:abc.
        JSONObject t = obj("POST", "/authorize", "username=anonymous%3Aabc&scope=auth&device_id=d1");
        String fed = t.getString("fed_id");
        // The access token is comma-separated: field 0 repeats fed_id, field 3 is an expiry in
        // seconds and field 4 is the credential.
        String[] tok = t.getString("access_token").split(",");
        assertEquals(fed, tok[0]);
        assertEquals("anonymous:abc", tok[4]);
        // The expiry lies 30 days ahead, which is now plus 2,592,000 seconds, within a 60-second
        // tolerance.
        assertEquals(System.currentTimeMillis() / 1000.0 + 30 * 24 * 3600, Double.parseDouble(tok[3]), 60);
        assertEquals("refresh|" + t.getString("access_token"), t.getString("refresh_token"));
        // The reply is ignored; the asserts that follow show the earlier anonymous credential is
        // still the one reported.
        obj("POST", "/authorize", "username=google%3A9"); // not anonymous: not kept

        JSONObject me = obj("GET", "/users/me", null);
        assertEquals(fed, me.getString("account"));
        assertEquals("anonymous:abc", me.getJSONArray("credentials").getString(0));

        // the account name falls back on the credential until one is saved
        assertEquals("abc", obj("GET", "/accounts/me", null).getString("name"));
        // Saving the account answers an empty body with status 200, checked next.
        assertEquals("", call("POST", "/accounts/me", "name=Ann&country=FR"));
        assertEquals(200, c.getResponseCode());
        JSONObject acc = obj("GET", "/accounts/me", null);
        assertEquals("Ann", acc.getString("name"));
        assertEquals("FR", acc.getString("country"));
        assertEquals("anonymous:abc", acc.getString("credential"));
    }

    /**
     * Stores o as the profile by URL-encoding its JSON text into the object form field.
     */
    void save(JSONObject o) throws Exception {
        assertEquals("{\"response\":\"OK\"}", call("POST", PROFILE, "object=" + enc(o)));
    }

    /**
     * A minimal profile holding only an inventory hard_currency.
     */
    static JSONObject inv(int hard) throws Exception {
        return new JSONObject().put("inventory", new JSONObject().put("hard_currency", hard));
    }

    /** Saves o and answers the hard_currency then served. */
    int hard(JSONObject o) throws Exception {
        save(o);
        return obj("GET", PROFILE, null).getJSONObject("inventory").getInt("hard_currency");
    }

    /**
     * The leagues_info part of the served profile's _script_fields.
     */
    JSONObject league() throws Exception {
        return obj("GET", PROFILE, null).getJSONObject("_script_fields").getJSONObject("leagues_info");
    }

    /**
     * Posts a fight form, requires a success result and returns the inner response object.
     */
    JSONObject fight(String form) throws Exception {
        JSONObject r = obj("POST", FIGHT, form);
        assertEquals("success", r.getString("result"));
        return r.getJSONObject("response");
    }

    /** One ordered flow: the server keeps its profile for the rest of the JVM. */
    @Test
    public void cloudProfileArenaFightsAndMerge() throws Exception {
        // Before any save, the profile is absent (404), there are no matches, and both fight and
        // merge fail.
        call("GET", PROFILE, null);
        assertEquals(404, c.getResponseCode());
        assertEquals(0, new JSONArray(call("GET", MATCHES + "5", null)).length());
        assertEquals("failed", obj("POST", FIGHT, "attack=[1]&opponent=x").getString("result"));
        assertEquals("failed", obj("POST", MERGE, "profile=").getString("result"));

        // hard_currency never drops below the stored one or the shop's iap_hard_currency; a save raises it
        String agents = "{\"Agents\":[{\"Id\":2,\"Level\":2},{\"Id\":1,\"Level\":5,\"Specialty\":\"SNIPER\",\"HP\":500}]}";
        // Worked through: 120 is stored; saving 40 keeps 120; a shop iap_hard_currency of 200
        // lifts it to 200; saving 300 raises it to 300. The agents saved here seed the opponents
        // generated later.
        assertEquals(120, hard(inv(120).put("_lua_player_data", agents)));
        assertEquals(120, hard(inv(40)));
        assertEquals(200, hard(new JSONObject().put("_shop_fields", new JSONObject().put("_game_inventory",
                new JSONObject().put("iap_hard_currency", 200)))));
        assertEquals(300, hard(inv(300)));

        // Initial stuff sets up the league fields, with reputation starting at 0.
        assertEquals("success", obj("POST", "/game_portal/CA2_PVP_SetInitialStuff2.php", "").getString("result"));
        assertEquals(0, league().getInt("reputation"));
        // no matched attacker always loses, and a loss at reputation 0 does not raise it
        JSONObject f = fight("attack=[9]&opponent=x");
        assertEquals("LOSE", f.getString("status"));
        assertEquals(0, f.getInt("reputation"));
        assertEquals(0, f.getInt("coins"));
        assertEquals(0, league().getInt("reputation"));

        // limit clamped to 1..20; three agents of distinct classes copied from the highest one,
        // level within one and HP scaled along; the credential carries their total level
        assertEquals(20, new JSONArray(call("GET", MATCHES + "50", null)).length());
        JSONArray opps = new JSONArray(call("GET", MATCHES + "0", null));
        assertEquals(1, opps.length());
        // The highest saved agent is Id 1 at level 5 with 500 HP, so its copies sit at levels 4 to
        // 6 with 100 HP per level.
        JSONArray a = opps.getJSONObject(0).getJSONObject("_playerdata").getJSONArray("Agents");
        assertEquals(3, a.length());
        int sum = 0;
        for (int i = 0; i < 3; i++) {
            JSONObject ag = a.getJSONObject(i);
            int lv = ag.getInt("Level");
            assertTrue(lv >= 4 && lv <= 6);
            assertEquals(100 * lv, ag.getInt("HP"));
            sum += lv;
        }
        // The fourth colon-separated field of the credential holds the summed level.
        assertEquals(sum, Integer.parseInt(opps.getJSONObject(0).getString("credential").split(":")[3]));

        JSONObject merge = new JSONObject().put("_script_fields",
                new JSONObject().put("leagues_info", new JSONObject().put("reputation", 1000)));
        // Merging a reputation of 1000 places the player in league 2.
        assertEquals("success", obj("POST", MERGE, "profile=" + enc(merge)).getString("result"));
        assertEquals(2, league().getInt("league"));

        // an arena opponent at reputation 1000 and the same level: 5 reputation either way,
        // a win pays (league 2 + 1) * 25 + power 5 * 2
        f = fight("attack=[1]&opponent=offline:arena:1000:5:1");
        boolean won = "WIN".equals(f.getString("status"));
        assertEquals(won ? 5 : -5, f.getInt("reputation"));
        // A win pays 85, that is 75 plus 10; a loss pays nothing.
        assertEquals(won ? 85 : 0, f.getInt("coins"));
        // the first fetch after a fight still shows the fields from before it
        assertEquals(1000, league().getInt("reputation"));
        // The second fetch shows the fight's effect: 1000 plus or minus 5.
        assertEquals(won ? 1005 : 995, league().getInt("reputation"));

        // an unknown opponent is fought at 55%
        int wins = 0;
        // At 55%, 200 fights should give about 110 wins; the wide bounds below keep random runs
        // from failing.
        for (int i = 0; i < 200; i++) {
            f = fight("attack=[1,2]&opponent=google:7");
            if ("WIN".equals(f.getString("status"))) {
                wins++;
                // Agents 1 and 2 have levels 5 and 2, so the power is 7 and the 14 left over after
                // multiples of 25 is 7 * 2.
                assertEquals(14, f.getInt("coins") % 25);
                assertTrue(f.getInt("reputation") >= 0);
            } else {
                assertEquals(0, f.getInt("coins"));
                assertTrue(f.getInt("reputation") <= 0);
            }
        }
        assertTrue("wins " + wins, wins > 80 && wins < 140);
    }

    @Test
    public void irisServesListedFilesFromTheGameDataFolder() throws Exception {
        // Points the SDFolder preference at a folder under the app's files dir and writes
        // mnhtn_offline.json there, which the server then serves.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sd");
        dir.mkdirs();
        SUtils.setPreference("SDFolder", dir.getPath(), "GameActivityPrefs");
        FileOutputStream out = new FileOutputStream(new File(dir, "mnhtn_offline.json"));
        out.write("{}".getBytes("UTF-8"));
        out.close();

        // The url route answers with a /files link and sends the content hash in an asset_hash
        // header.
        assertEquals("http://127.0.0.1:47391/files/mnhtn_offline", call("GET", "/assets/1909/mnhtn_offline/url", null));
        assertEquals(HASH, c.getHeaderField("asset_hash"));
        assertEquals(HASH, obj("GET", "/assets/1909/mnhtn_offline/metadata/hash", null).getString("hash"));
        assertEquals("{}", call("GET", "/assets/1909/mnhtn_offline", null));
        // The name is requested without its .json extension, yet the reply is typed
        // application/json and its ETag is the quoted hash.
        assertEquals("{}", call("GET", "/files/mnhtn_offline", null));
        assertEquals("application/json", c.getContentType());
        assertEquals("\"" + HASH + "\"", c.getHeaderField("ETag"));
        // Each of the three routes answers 404 for an unknown name.
        for (String p : new String[]{"/files/nope", "/assets/1909/nope/url", "/assets/1909/nope"}) {
            call("GET", p, null);
            assertEquals(p, 404, c.getResponseCode());
        }
    }

    /** A reply's body, read by its Content-Length; after HEAD that length alone. */
    static String reply(InputStream in, boolean head) throws IOException {
        // The reply must begin with a 200 status line.
        assertEquals("HTTP/1.1 200 OK", GaiaServer.readLine(in));
        int len = 0;
        // Reads header lines up to the blank one; only Content-Length is kept.
        for (String h; (h = GaiaServer.readLine(in)).length() > 0; )
            if (h.startsWith("Content-Length: ")) len = Integer.parseInt(h.substring(16));
        // A HEAD reply carries no body, so the length itself is returned for the test to compare.
        if (head) return String.valueOf(len);
        byte[] b = new byte[len];
        // readFully blocks until exactly len bytes arrive, which leaves the stream positioned at
        // the next reply on the same socket.
        new DataInputStream(in).readFully(b);
        return new String(b, "UTF-8");
    }

    @Test
    public void keepAliveExpectContinueAndHead() throws Exception {
        // A raw socket lets one connection carry three requests in turn.
        Socket s = new Socket("127.0.0.1", GaiaServer.PORT);
        // The timeout makes a server that never answers fail the test instead of blocking it.
        s.setSoTimeout(5000);
        OutputStream out = s.getOutputStream();
        InputStream in = new BufferedInputStream(s.getInputStream());
        out.write("GET /groups HTTP/1.1\r\nHost: a\r\n\r\n".getBytes("UTF-8"));
        assertEquals("[]", reply(in, false));
        // the body goes out only after the interim reply, on the same connection
        out.write("POST /leaderboards/b HTTP/1.1\r\nExpect: 100-continue\r\nContent-Length: 3\r\n\r\n".getBytes("UTF-8"));
        // The interim reply is a status line followed by a blank line.
        assertEquals("HTTP/1.1 100 Continue", GaiaServer.readLine(in));
        assertEquals("", GaiaServer.readLine(in));
        out.write("a=1".getBytes("UTF-8"));
        assertEquals("\"OK\"", reply(in, false));
        out.write("HEAD /groups HTTP/1.1\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
        // HEAD reports the length of the "[]" that GET returns, which is 2.
        assertEquals("2", reply(in, true));
        // Connection: close makes the server end the stream after this reply, so read returns -1.
        assertEquals(-1, in.read());
        s.close();
    }
}
