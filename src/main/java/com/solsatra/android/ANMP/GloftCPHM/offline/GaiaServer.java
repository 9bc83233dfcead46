/*
 * Runs a small HTTP/1.1 server on the loopback interface that answers a game client's service
 * requests from bundled assets and a private state directory. start builds the single instance:
 * the constructor loads the config payload, the asset index, a persistent federation id and the
 * saved account and profile JSON, and listen hands each accepted socket to serve on its own
 * thread. serve parses each request and passes the method, target and body to handle, which routes
 * by path to the auth, account, cloud-profile, arena and asset handlers. The saved profile is
 * shared by all connection threads, and the methods that change it and write it to disk are
 * synchronized on the instance. When the unlimited asset exists, wallets sent to the game are
 * overlaid with PINS, while incoming saves get the stored values put back.
 */
package com.solsatra.android.ANMP.GloftCPHM.offline;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A loopback stand-in for the Solsatra online services. It answers the game's
 * plain HTTP requests on 127.0.0.1:47391 with offline data: configs, the
 * account and cloud profile, the PvP arena and the Iris asset files.
 *
 * When assets/gaia/unlimited exists, the currency fields handed to the game
 * are pinned to large values while the stored save keeps the real numbers.
 */
public final class GaiaServer {

    /**
     * Fixed listening port. HOSTPORT is built from it and is the address that the config and
     * locate answers hand out, so a change here moves every address the client is told to use.
     */
    public static final int PORT = 47391;
    static final String HOSTPORT = "127.0.0.1:" + PORT;
    /**
     * Used as the key of the games map in the account answer and as the first part of the default
     * client id.
     */
    static final String GGI = "1909";
    static final String TAG = "TWSGaia";

    /* Services that locate answers with a loopback path of their own. */
    static final List<String> SCRIPT_SERVICES = Arrays.asList(
            "ets", "game_portal", "utils", "gllive-ope");

    /**
     * Assigned once by start. While it is non-null, later start calls return at once.
     */
    private static GaiaServer sInstance;

    /**
     * Kept so irisFile can resolve asset files through OfflineSetup.dataDir.
     */
    private final Context ctx;
    /**
     * Directory under the app's files dir that holds fed_id, credential, account.json and
     * profile.json.
     */
    private final File state;
    /**
     * Raw bytes served unchanged for every /configs/ path. In unlimited mode it is replaced by the
     * rewritten config with the pinned opening inventory.
     */
    private byte[] hestia; // /configs/users/me payload

    /**
     * SHOP and GAIA are field paths walked by wallet(). The constructor compares a row's path to
     * GAIA by reference, so rows must use these array objects and not equal copies.
     */
    static final String[] SHOP = {"_shop_fields", "_game_inventory"};
    static final String[] GAIA = {"inventory"};
    /**
     * Example row: _shop_fields.soft_currency is shown to the game as 900000. When the stored save
     * has no value for it, keepRealWallet falls back to the opening wallet's "coins". The fourth
     * column exists only for that fallback.
     */
    static final Object[][] PINS = { // {field path, field, pinned value, opening wallet key}
            {SHOP, "soft_currency",      900000, "coins"},
            {SHOP, "hard_currency",       90000, "cash"},
            {SHOP, "avenger_tokens",       9999, "avenger_tokens"},
            {SHOP, "lottery_currency",     9999, "lottery_currency"},
            {GAIA, "coins",              900000, "coins"},
            {GAIA, "cash",                90000, "cash"},
            {GAIA, "avenger_tokens",       9999, "avenger_tokens"},
            {GAIA, "lottery_currency",     9999, "lottery_currency"},
    };

    /**
     * Set once in the constructor by whether the asset gaia/unlimited can be opened. Every pin and
     * restore step checks it.
     */
    private boolean unlimited;
    private String fedId;
    private JSONObject initWallet; // the opening wallet from the hestia config
    private JSONObject profile;    // saved myprofile JSON
    /**
     * Holds only the name, language, country, avatar and status_line posted by the client, and is
     * persisted as account.json. It is never null after construction.
     */
    private JSONObject account;
    /** _script_fields as they were before the last fight, served once with the
     * next profile fetch if that comes soon enough. */
    private JSONObject preFight;
    /**
     * Wall-clock milliseconds at which preFight was captured. myProfile serves the snapshot only
     * while less than 15000 ms have passed.
     */
    private long preFightAt;

    /**
     * Asset name mapped to {file path relative to the data dir, hash}, filled from the index lines
     * that have exactly three tab-separated fields.
     */
    private final Map<String, String[]> iris = new HashMap<String, String[]>();
    /**
     * Shared by the arena methods, which are all synchronized, so draws are never made from two
     * threads at once.
     */
    private final Random rnd = new Random();

    /**
     * The first floor is -1, so any reputation of zero or more reaches league 0. leagueFor relies
     * on the floors rising with the index, and weeklyInfo pairs each floor with the LEAGUE_COINS
     * entry at the same index.
     */
    static final int[] LEAGUE_MIN = {-1, 500, 1000, 1500, 2000, 2500};   // rating floor per league
    static final int[] LEAGUE_COINS = {50, 100, 200, 400, 800, 1500};    // coins per league
    /**
     * Class index i becomes SpecialtyID SPECIALTY_(i+1) in generated opponents, e.g. HEAVY at
     * index 2 becomes SPECIALTY_3.
     */
    static final String[] CLASSES = {"TROOPER", "SNIPER", "HEAVY", "SUPPORT"};

    /**
     * Can be called more than once. Failures in construction or binding are logged and not thrown,
     * so the caller carries on without a server.
     */
    public static synchronized void start(Context c) {
        if (sInstance != null) return;
        try {
            // Keeps the application context, which lives as long as the process, rather than
            // whatever context the caller passed in.
            sInstance = new GaiaServer(c.getApplicationContext());
            sInstance.listen();
        } catch (Throwable t) {
            Log.e(TAG, "start failed", t);
        }
    }

    /**
     * Reads both bundled assets first. A missing or unparsable asset throws here, and start then
     * logs it and leaves sInstance null.
     */
    private GaiaServer(Context c) throws Exception {
        ctx = c;
        state = new File(c.getFilesDir(), "gaia_offline");
        state.mkdirs();

        hestia = readAll(c.getAssets().open("gaia/hestia_config.json"));
        // Each line is trimmed before it is split on tabs. Lines with any other number of fields
        // are skipped, and a repeated name keeps its last entry.
        for (String l : new String(readAll(c.getAssets().open("gaia/iris_files.tsv")), "UTF-8").split("\n")) {
            String[] f = l.trim().split("\t");
            if (f.length == 3) iris.put(f[0], new String[]{f[1], f[2]});
        }

        // The id is generated only on first run and then read back, so tokens, the account and the
        // profile carry the same fed_id across restarts.
        fedId = readText(new File(state, "fed_id"));
        if (fedId == null) {
            fedId = UUID.randomUUID().toString();
            writeText(new File(state, "fed_id"), fedId);
        }

        // assets/gaia/unlimited switches on the pinned wallet.
        try { c.getAssets().open("gaia/unlimited").close(); unlimited = true; }
        catch (IOException e) { unlimited = false; }

        // The config must contain game.init.inventory, or getJSONObject throws and construction
        // fails. initWallet keeps the unpinned opening values.
        JSONObject cfg = new JSONObject(new String(hestia, "UTF-8"));
        initWallet = cfg.getJSONObject("game").getJSONObject("init").getJSONObject("inventory");
        if (unlimited) {
            // pin the opening inventory handed out with the config
            JSONObject inv = new JSONObject();
            // Copies into a new object instead of editing initWallet, so initWallet keeps the real
            // opening numbers that keepRealWallet falls back to.
            for (Iterator<String> it = initWallet.keys(); it.hasNext(); ) {
                String k = it.next();
                inv.put(k, initWallet.get(k));
            }
            // Only GAIA rows apply, because the opening inventory uses the GAIA field names. Only
            // keys the config already has are overwritten, so pinning never adds new currencies.
            for (Object[] p : PINS) if (p[0] == GAIA && inv.has((String) p[1])) inv.put((String) p[1], p[2]);
            cfg.getJSONObject("game").getJSONObject("init").put("inventory", inv);
            // From here on every config request gets the rewritten config. Without unlimited mode
            // the asset bytes are served unchanged.
            hestia = utf8(cfg.toString());
        }

        // Either value is null when its file is missing or not valid JSON. profile stays null
        // until a POST, a merge or pvpInit creates one, and a GET returns 404 until then.
        profile = readJson(new File(state, "profile.json"));
        account = readJson(new File(state, "account.json"));
        if (account == null) account = new JSONObject();
    }

    private void listen() throws IOException {
        final ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                // The accept loop never ends. Both the accept thread and the per-connection
                // threads are daemons, so they do not keep the process alive.
                while (true) {
                    try {
                        final Socket s = server.accept();
                        Thread conn = new Thread(new Runnable() {
                            public void run() { serve(s); }
                        }, "gaia-conn");
                        conn.setDaemon(true);
                        conn.start();
                    } catch (Throwable e) { Log.e(TAG, "accept", e); }
                }
            }
        }, "gaia-accept");
        t.setDaemon(true);
        t.start();
        Log.i(TAG, "listening on " + HOSTPORT);
    }

    /**
     * Handles one connection: requests are read and answered one at a time in a keep-alive loop
     * until the client closes, asks to close, or sends something unreadable.
     */
    private void serve(Socket s) {
        try {
            s.setTcpNoDelay(true);
            BufferedInputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String requestLine = readLine(in);
                // End of stream or a blank request line ends the connection. The line must have at
                // least a method and a target.
                if (requestLine == null || requestLine.length() == 0) break;
                String[] parts = requestLine.split(" ");
                if (parts.length < 2) break;
                Map<String, String> headers = new HashMap<String, String>();
                while (true) {
                    String h = readLine(in);
                    // Headers are read until the blank line. Names are lower-cased so the lookups
                    // below use lower-case keys, and a repeated header keeps its last value.
                    if (h == null || h.length() <= 0) break;
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.US), h.substring(c + 1).trim());
                }
                // Without Content-Length the body is taken as empty. A non-numeric value throws,
                // and the outer catch closes the connection.
                int len = headers.containsKey("content-length")
                        ? Integer.parseInt(headers.get("content-length")) : 0;
                // Sends the interim 100 Continue before the body is read, for clients that wait
                // for it before sending the body.
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("UTF-8"));
                    out.flush();
                }
                byte[] body = new byte[len];
                int off = 0;
                // Loops until exactly len bytes have arrived, since one read may return fewer. End
                // of stream mid-body throws and ends the connection.
                while (off < len) {
                    int r = in.read(body, off, len - off);
                    if (r < 0) throw new IOException("eof in body");
                    off += r;
                }

                Reply r;
                // A handler exception becomes a 500 reply, so one failing request does not drop a
                // keep-alive connection.
                try {
                    r = handle(parts[0], parts[1], new String(body, "UTF-8"));
                } catch (Throwable t) {
                    Log.e(TAG, "handler " + parts[1], t);
                    r = new Reply(500, "text/plain", "error");
                }
                // HEAD gets the same headers, including the full Content-Length, but no body
                // bytes.
                boolean head = "HEAD".equals(parts[0]);
                StringBuilder rs = new StringBuilder();
                // Every status other than 200, including 404 and 500, is sent with the reason text
                // "Error".
                rs.append("HTTP/1.1 ").append(r.code).append(r.code == 200 ? " OK" : " Error").append("\r\n");
                rs.append("Content-Type: ").append(r.type).append("\r\n");
                rs.append("Content-Length: ").append(r.body.length).append("\r\n");
                for (Map.Entry<String, String> e : r.extra.entrySet())
                    rs.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
                rs.append("Date: ").append(httpDate(new Date())).append("\r\n\r\n");
                out.write(rs.toString().getBytes("UTF-8"));
                if (!head) out.write(r.body);
                out.flush();
                // The connection stays open for the next request unless the client sent
                // Connection: close.
                if (!"close".equalsIgnoreCase(headers.get("connection"))) continue;
                break;
            }
        } catch (Throwable e) {
            /* connection done */
        } finally {
            // Runs on every exit path, including normal close, parse errors and I/O errors.
            try { s.close(); } catch (IOException e) { /* ignore */ }
        }
    }

    /**
     * One answer: status code, content type, body bytes, and extra headers written after
     * Content-Length in map order.
     */
    static final class Reply {
        final int code; final String type; final byte[] body;
        final Map<String, String> extra = new HashMap<String, String>();
        Reply(int code, String type, byte[] b) { this.code = code; this.type = type; this.body = b; }
        Reply(int code, String type, String s) { this(code, type, utf8(s)); }
    }

    /**
     * Serializes a JSONObject or JSONArray through toString into a 200 application/json reply.
     */
    static Reply json(Object o) { return new Reply(200, "application/json", o.toString()); }

    /**
     * Routes by the first matching rule, so order matters. For example, the specific game_portal
     * scripts must be tested before the catch-all for script services.
     */
    private Reply handle(String method, String target, String body) throws Exception {
        int q = target.indexOf('?');
        String path = q >= 0 ? target.substring(0, q) : target;
        String query = q >= 0 ? target.substring(q + 1) : "";
        // Strips the seven-character prefix so prefixed and bare paths route alike, e.g.
        // "/eveeve/users/me" becomes "/users/me".
        if (path.startsWith("/eveeve")) path = path.substring(7);

        // The body and the query string are both parsed as url-encoded forms, whatever the method
        // or content type.
        Map<String, String> form = parseForm(body);
        Map<String, String> get = parseForm(query);
        // The leading slash yields an empty seg[0], so seg[1] is the first path component:
        // "/config/x" gives ["", "config", "x"], length 3.
        String[] seg = path.split("/");

        // Logs at most the first 160 characters of the target.
        Log.i(TAG, method + " " + (target.length() > 160 ? target.substring(0, 160) : target));

        // --- pandora config: point every service host at us ---
        if (seg.length == 3 && "config".equals(seg[1])) {
            // Any three-part /config/<x> path gets the same answer naming HOSTPORT.
            return json(new JSONObject().put("pandora", HOSTPORT));
        }

        // --- services/locate ---
        if (path.equals("/locate") || path.startsWith("/locate/")) {
            // The service name comes from the query. Script services get HOSTPORT plus
            // "/<service>/", so their later script requests arrive with that service as seg[1].
            // Every other service gets the bare HOSTPORT.
            String service = val(get, "service", "");
            if (SCRIPT_SERVICES.contains(service)) {
                return new Reply(200, "text/plain", HOSTPORT + "/" + service + "/");
            }
            return new Reply(200, "text/plain", HOSTPORT);
        }

        // --- <service>/<file> : the PHP scripts ---
        if (seg.length > 2 && "game_portal".equals(seg[1]) && path.endsWith("/CA2_MergeSeshatProfile.php")) {
            return mergeProfile(form);
        }
        // The four game_portal scripts are matched by filename suffix, so any directory depth
        // under /game_portal/ reaches them.
        if (seg.length > 2 && "game_portal".equals(seg[1]) && path.endsWith("/CA2_PVP_SetInitialStuff2.php")) {
            return pvpInit();
        }
        if (seg.length > 2 && "game_portal".equals(seg[1]) && path.endsWith("/CA2_PVP_Fight2.php")) {
            return pvpFight(form);
        }
        if (seg.length > 2 && "game_portal".equals(seg[1]) && path.endsWith("/CA2_GetWeeklyInfo.php")) {
            return json(weeklyInfo());
        }
        // Any other path under a script service gets an empty 200, so scripts not handled above
        // quietly succeed.
        if (seg.length > 2 && SCRIPT_SERVICES.contains(seg[1])) {
            return new Reply(200, "text/plain", "");
        }
        // Paths whose first component starts with igaredir get an empty HTML 200.
        if (seg.length > 1 && seg[1].startsWith("igaredir")) return new Reply(200, "text/html", "");

        // --- Osiris ---
        if (path.equals("/authorize")) return authorize(form);
        // Device registration is acknowledged with an empty body.
        if (path.equals("/devices/mydevice"))
            return new Reply(200, "text/html;charset=utf-8", "");
        // The user record lists the fed_id and the current stored credential as the only
        // credential.
        if (path.equals("/users/me")) {
            JSONObject u = new JSONObject();
            u.put("account", fedId);
            u.put("credentials", new JSONArray().put(credential()));
            u.put("client_ids", new JSONArray());
            u.put("alias", new JSONArray());
            u.put("installations", new JSONArray());
            u.put("last_login", JSONObject.NULL);
            u.put("is_ghost", false);
            return json(u);
        }
        // Inbox-style and social endpoints always return empty lists.
        if (path.startsWith("/messages") || path.startsWith("/alerts") || path.startsWith("/transports"))
            return json(new JSONArray());
        if (path.equals("/accounts/me/connections/friend") || path.startsWith("/accounts/me/connections")
                || path.startsWith("/accounts/me/requests")) return json(new JSONArray());
        // Matches /accounts/me and any /accounts/<x>/me. A POST copies only the five listed form
        // fields into account and writes account.json before answering.
        if ((path.startsWith("/accounts/") && path.endsWith("/me")) || path.equals("/accounts/me")) {
            if ("POST".equals(method)) {
                for (String k : new String[]{"name", "language", "country", "avatar", "status_line"})
                    if (form.containsKey(k)) account.put(k, form.get(k));
                save("account.json", account);
                return new Reply(200, "text/html; charset=\"UTF-8\"", "");
            }
            return json(osirisAccount());
        }
        // GET and POST go to the same handler, which branches on the method.
        if (path.equals("/profiles/me/myprofile")) return myProfile(method, form);
        // Every /configs/ path, not just users/me, returns the same config bytes.
        if (path.equals("/configs/users/me") || path.startsWith("/configs/"))
            return new Reply(200, "application/json", hestia);

        // GET /profiles/matchers/<id>/matches - the arena opponents
        if (seg.length == 5 && "profiles".equals(seg[1]) && "matchers".equals(seg[2])
                && "matches".equals(seg[4])) {
            // The limit is kept in 1..20, and a non-numeric value keeps 10. For example, limit=50
            // gives 20 and limit=0 gives 1.
            int limit = 10;
            try { limit = Math.max(1, Math.min(20,
                    Integer.parseInt(val(get, "limit", "10")))); } catch (NumberFormatException ignored) {}
            return json(pvpOpponents(limit));
        }
        // groups : /groups, /groups/<id>, /accounts/me/groups
        if (path.equals("/groups") || path.startsWith("/groups/") || path.startsWith("/accounts/me/groups"))
            return json(new JSONArray());
        // Leaderboard scores are not stored anywhere.
        if (path.startsWith("/leaderboards")) {
            // POST = score submission -> "OK"; GET -> empty list
            if ("POST".equals(method)) return new Reply(200, "application/json", "\"OK\"");
            return json(new JSONArray());
        }

        // --- Iris asset server ---
        if (seg.length >= 4 && "assets".equals(seg[1]))
            return irisAsset(method, seg);
        // --- Iris files : /files/<name> ---
        if (seg.length == 3 && "files".equals(seg[1]))
            return irisFile(seg[2]);

        // Unmatched requests are logged at warning level with the full target and answered with
        // 404.
        Log.w(TAG, "unhandled " + method + " " + target);
        return new Reply(404, "text/html", "404 Not Found");
    }

    // --- Osiris auth ----------------------------------------------------------

    private Reply authorize(Map<String, String> form) throws Exception {
        // Missing form fields fall back to defaults, so a bare POST still gets a token.
        String scope = val(form, "scope", "auth");
        String clientId = val(form, "client_id", GGI + ":55827:1.0.3a:android:googleplay");
        // Without a username, the token names the credential saved from an earlier anonymous
        // sign-in, or anonymous:offline.
        String username = val(form, "username", credential());
        String deviceId = val(form, "device_id", "");

        // remember the anonymous credential the client signs in with
        if (username.startsWith("anonymous:"))
            writeText(new File(state, "credential"), username);

        // Seconds with a fraction. The expiry is 30 days later, 30 * 24 * 3600 = 2592000 s, and is
        // written with six decimals.
        double now = System.currentTimeMillis() / 1000.0;
        double expires = now + 30 * 24 * 3600;
        // Hashing fed_id, scope and the current time gives a suffix that changes on each call. The
        // token joins fed_id, scope, client id, expiry, username and device id with commas, then
        // "|" and this hash.
        String tail = fedId + scope + now;
        // <fed_id>,<scope>,<client_id>,<expiry>,<credential>,<device_id>,<dc~quality>|<md5>
        String token = String.format(Locale.US, "%s,%s,%s,%.6f,%s,%s,eur~gold|%s",
                fedId, scope, clientId, expires, username, deviceId, md5hex(tail));
        JSONObject o = new JSONObject();
        o.put("access_token", token);
        o.put("token_type", "solsatra_online");
        o.put("fed_id", fedId);
        o.put("scope", scope);
        // The refresh token is the access token with a "refresh|" prefix.
        o.put("refresh_token", "refresh|" + token);
        return new Reply(200, "application/json;charset=utf-8", o.toString());
    }

    /**
     * Builds the account record from saved fields, using defaults for anything never posted.
     */
    private JSONObject osirisAccount() throws Exception {
        JSONObject o = new JSONObject();
        o.put("credential", credential());
        String name = account.optString("name", "");
        // With no saved name, the credential without its anonymous: prefix is used, e.g.
        // "anonymous:ab12" gives "ab12".
        if (name.length() <= 0) name = credential().replace("anonymous:", "");
        o.put("name", name);
        o.put("avatar", account.optString("avatar", ""));
        o.put("game", GGI);
        o.put("status_line", account.optString("status_line", ""));
        o.put("fed_id", fedId);
        o.put("avatar_name", JSONObject.NULL);
        o.put("online", true);
        JSONObject games = new JSONObject();
        JSONObject g = new JSONObject();
        // Set to the current time on every request.
        g.put("last_time_played", System.currentTimeMillis() / 1000.0);
        games.put(GGI, g);
        o.put("games", games);
        // Country and language are JSON null until the client posts them.
        o.put("country", account.has("country") ? account.get("country") : JSONObject.NULL);
        o.put("language", account.has("language") ? account.get("language") : JSONObject.NULL);
        o.put("groups", new JSONArray());
        o.put("participations", new JSONArray());
        o.put("status", "online");
        return o;
    }

    // --- Osiris myprofile : cloud save ----------------------------------------

    private synchronized Reply myProfile(String method, Map<String, String> form) throws Exception {
        if ("POST".equals(method)) {
            // A POST creates the profile even when no object field is sent, and it is then saved
            // with only the modified time changed.
            if (profile == null) profile = newProfile();
            String obj = form.get("object");
            if (obj != null && obj.trim().length() > 0) {
                JSONObject incoming = new JSONObject(obj);
                keepRealWallet(incoming);
                // Read before the merge, since the incoming inventory would otherwise replace the
                // stored hard_currency first.
                long iap = iapCredits();
                for (Iterator<String> it = incoming.keys(); it.hasNext(); ) {
                    String k = it.next();
                    profile.put(k, incoming.get(k));
                }
                keepIapCredits(iap);
            }
            profile.put("modified", gaiaDate(new Date()));
            save("profile.json", profile);
            return new Reply(200, "application/json;charset=utf-8", "{\"response\":\"OK\"}");
        }
        // A GET before any profile exists answers 404 with this exact text.
        if (profile == null) return new Reply(404, "text/html;charset=utf-8", "404 Not Found : Profile not found");
        // These bookkeeping fields are written into the stored object itself and reach disk with
        // the next save.
        profile.put("install_verified", true);
        profile.put("credential", credential());
        profile.put("fed_id", fedId);
        profile.put("last_session", gaiaDate(new Date()));
        // The character length of the serialized profile, measured before pinning or the snapshot
        // swap.
        profile.put("profile_size", profile.toString().length());
        // Without unlimited mode, this returns the stored profile itself. The replacement below
        // therefore works on a reserialized copy, so the stored _script_fields keep their
        // post-fight values.
        JSONObject out = pinnedWallet(profile);
        // right after a fight, serve the fields as they were before it
        if (preFight != null) {
            // Served only within 15 s of the fight. Either way the snapshot is cleared, so a later
            // fetch sees the real post-fight fields.
            if (System.currentTimeMillis() - preFightAt < 15000)
                out = new JSONObject(out.toString()).put("_script_fields", preFight);
            preFight = null; // consumed, never served a second time
        }
        return new Reply(200, "application/json;charset=utf-8", out.toString());
    }

    /**
     * Follows the path one key at a time and returns null as soon as a step is missing or is not
     * an object. An empty path returns root.
     */
    private static JSONObject wallet(JSONObject root, String[] path) {
        JSONObject o = root;
        for (String k : path) {
            if (o == null) return null;
            o = o.optJSONObject(k);
        }
        return o;
    }

    /** Replaces the pinned fields of an incoming save with the stored real
     * values, or the opening wallet's where none is stored yet. */
    private void keepRealWallet(JSONObject incoming) throws Exception {
        // Does nothing outside unlimited mode. The callers create profile before calling, so
        // stored values can be looked up.
        if (!unlimited || profile == null) return;
        for (Object[] p : PINS) {
            JSONObject w = wallet(incoming, (String[]) p[0]);
            JSONObject stored = wallet(profile, (String[]) p[0]);
            String f = (String) p[1];
            // Rows whose path is missing from the incoming save are skipped, leaving that part of
            // the save unchanged.
            if (w == null) continue;
            // Example: the game sends _shop_fields.soft_currency 900000 (the pinned value it was
            // shown) and the stored value is 1234, so 1234 is written back. With no stored value,
            // the opening wallet's value is used. With neither, the incoming number stays.
            if (stored != null && stored.has(f)) w.put(f, stored.get(f));
            else if (initWallet.has((String) p[3])) w.put(f, initWallet.get((String) p[3]));
        }
    }

    /** The stored inventory's hard_currency. */
    private long iapCredits() {
        // 0 when there is no profile, no inventory object or no hard_currency field.
        JSONObject inv = profile == null ? null : profile.optJSONObject("inventory");
        if (inv == null) return 0;
        return inv.optLong("hard_currency", 0);
    }

    /** Keeps inventory.hard_currency at least at the given value and at the
     * shop's iap_hard_currency. */
    private void keepIapCredits(long iap) throws Exception {
        // Example: hard_currency stored before the merge is 300, the merged shop's
        // iap_hard_currency is 500 and the incoming inventory says 100, so hard is 500 and the
        // result is max(500, 100) = 500. When both sources are 0 nothing is created.
        JSONObject shop = wallet(profile, SHOP);
        long hard = Math.max(iap, shop == null ? 0 : shop.optLong("iap_hard_currency", 0));
        if (hard <= 0) return;
        JSONObject inv = profile.optJSONObject("inventory");
        if (inv == null) { inv = new JSONObject(); profile.put("inventory", inv); }
        inv.put("hard_currency", Math.max(hard, inv.optLong("hard_currency", 0)));
    }

    /** The payload handed to the game: a copy with the PINS values overlaid.
     * The stored save keeps the real numbers. */
    private JSONObject pinnedWallet(JSONObject src) throws Exception {
        // Outside unlimited mode this returns the same object, not a copy.
        if (!unlimited) return src;
        // Reserializing makes a deep copy, so the pins never touch the stored profile.
        JSONObject out = new JSONObject(src.toString());
        for (Object[] p : PINS) {
            JSONObject w = wallet(out, (String[]) p[0]);
            // A pin is written wherever its path exists, even if the field was absent. Paths the
            // profile lacks are left out.
            if (w != null) w.put((String) p[1], p[2]);
        }
        return out;
    }

    // --- pvp arena -------------------------------------------------------------

    private JSONObject weeklyInfo() throws Exception {
        // Fixed weekly data: very high limits, empty leaderboard names, zero event times, and
        // league bands built from the two league arrays.
        JSONObject r = new JSONObject();
        r.put("result", "success");
        r.put("server_time", System.currentTimeMillis() / 1000);
        r.put("maxLevelUnlocked", 999);
        r.put("maxNumberOfRetries", 999);
        r.put("isShopAvailable", true);
        r.put("clan_category", "offline");
        for (String k : new String[]{"league_leaderboard_name", "solo_TLE_current_leaderboard_name",
                "clan_TLE_global_leaderboard_name", "clan_TLE_clan_leaderboard_name"})
            r.put(k, "");
        r.put("solo_TLE_name", "1");
        r.put("clan_TLE_name", "2");
        for (String k : new String[]{"solo_TLE_last_checked_rank", "solo_TLE_start_time",
                "solo_TLE_end_time", "solo_TLE_next_start_time", "clan_TLE_start_time",
                "clan_TLE_end_time", "clan_TLE_next_start_time"}) r.put(k, 0);
        r.put("solo_TLE_start_time_string", "offline");
        r.put("clan_TLE_start_time_string", "offline");
        r.put("solo_TLE_awards", tleAwards());
        r.put("clan_TLE_awards", tleAwards());
        JSONArray li = new JSONArray();
        // One entry per league, with floor and coins from the same index, e.g. {min_rating 1000,
        // coins 200} for league 2.
        for (int i = 0; i < LEAGUE_MIN.length; i++)
            li.put(new JSONObject().put("min_rating", LEAGUE_MIN[i]).put("coins", LEAGUE_COINS[i]));
        r.put("leagues_info", li);
        r.put("league_reset_time", 0);
        return r;
    }

    /**
     * Fixed event prize tables. Only the Iso_8 local award gets an extra type and level.
     */
    private static JSONObject tleAwards() throws Exception {
        JSONArray loc = new JSONArray();
        Object[][] la = {{"Add_soft_currency", 100, 100}, {"Add_lottery_chips", 5, 200}, {"Iso_8", 1, 300}};
        for (Object[] a : la) {
            JSONObject e = new JSONObject().put("name", a[0]).put("value", a[1])
                    .put("solo_score", a[2]).put("clan_score", a[2]);
            if ("Iso_8".equals(a[0])) e.put("type", "red").put("level", 1);
            loc.put(e);
        }
        JSONArray onl = new JSONArray();
        // Each row is start rank, end rank, prize type and level, e.g. ranks 2..10 get a blue
        // level-4 prize.
        Object[][] oa = {{1, 1, "red", 5}, {2, 10, "blue", 4}, {11, 100, "red", 3}};
        for (Object[] a : oa) {
            JSONObject equip = new JSONObject().put("type", a[2]).put("level", a[3]).put("value", 1);
            onl.put(new JSONObject().put("start_rank", a[0]).put("end_rank", a[1])
                    .put("prizes", new JSONArray().put(equip)));
        }
        return new JSONObject().put("local_awards", loc).put("online_awards", onl);
    }

    /** The profile's _script_fields.leagues_info, created when missing. */
    private JSONObject leagueEntry() throws Exception {
        // Creates missing containers in place, so the returned object is live inside profile.
        // Requires a non-null profile, which every caller ensures first.
        JSONObject fields = profile.optJSONObject("_script_fields");
        if (fields == null) { fields = new JSONObject(); profile.put("_script_fields", fields); }
        JSONObject lg = fields.optJSONObject("leagues_info");
        if (lg == null) {
            lg = new JSONObject().put("league", 0).put("reputation", 0);
            fields.put("leagues_info", lg);
        }
        return lg;
    }

    /**
     * Returns the highest index whose floor the reputation meets. Example: 1200 meets -1, 500 and
     * 1000, giving 2. Below every floor it stays 0.
     */
    static int leagueFor(int reputation) {
        int lvl = 0;
        for (int i = 0; i < LEAGUE_MIN.length; i++)
            if (reputation >= LEAGUE_MIN[i]) lvl = i;
        return lvl;
    }

    /**
     * Makes sure a profile and its league entry exist and saves them before the first fight.
     */
    private synchronized Reply pvpInit() throws Exception {
        if (profile == null) profile = newProfile();
        leagueEntry();
        save("profile.json", profile);
        return json(new JSONObject().put("result", "success").put("response", new JSONObject()));
    }

    /** The player's agents from _lua_player_data, highest level first. */
    private JSONArray playerAgents() {
        ArrayList<JSONObject> keep = new ArrayList<JSONObject>();
        try {
            JSONArray all = new JSONObject(profile.getString("_lua_player_data")).getJSONArray("Agents");
            for (int i = 0; i < all.length(); i++)
                keep.add(all.getJSONObject(i));
        } catch (Exception e) { /* no agents */ }
        Collections.sort(keep, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.optInt("Level", 1) - a.optInt("Level", 1);
            }
        });
        JSONArray result = new JSONArray();
        for (JSONObject o : keep) result.put(o);
        return result;
    }

    /** Generated arena opponents: three agents each, copied from the player's
     * own agents of the drawn classes, with levels near the source agent's. */
    private synchronized JSONArray pvpOpponents(int count) throws Exception {
        // Returns an empty list when there is no profile or no agents, since every opponent agent
        // is a copy of one of the player's.
        JSONArray mine = profile == null ? new JSONArray() : playerAgents();
        JSONArray out = new JSONArray();
        // nothing to build opponents from
        if (mine.length() == 0) return out;
        int rep = leagueEntry().optInt("reputation", 0);
        for (int e = 0; e < count; e++) {
            // Shuffles the four class indexes and keeps three, sorted, so each opponent has three
            // different classes.
            List<Integer> def = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3));
            Collections.shuffle(def, rnd);
            def = new ArrayList<Integer>(def.subList(0, 3));
            Collections.sort(def); // three distinct classes, in class order
            JSONArray agents = new JSONArray();
            int lvlSum = 0;
            for (int i = 0; i < def.size(); i++) {
                int cls = def.get(i);
                // the first agent of that class, else the highest-level one
                JSONObject pick = mine.getJSONObject(0);
                for (int j = 0; j < mine.length(); j++)
                    if (CLASSES[cls].equals(mine.getJSONObject(j).optString("Specialty"))) {
                        pick = mine.getJSONObject(j);
                        break;
                    }
                // Copied through toString so edits to the opponent do not change the player's own
                // agent.
                JSONObject a = new JSONObject(pick.toString());
                a.put("Specialty", CLASSES[cls]);
                a.put("SpecialtyID", "SPECIALTY_" + (cls + 1));
                // level within one of the source agent's, stats scaled along
                int baseLvl = Math.max(1, a.optInt("Level", 1));
                // The level becomes base-1, base or base+1, but not below 1. HP, Max_HP and
                // DPS_PVP scale by lvl / base, e.g. base 10 drawn as 11 turns HP 500 into 550.
                int lvl = Math.max(1, baseLvl + rnd.nextInt(3) - 1);
                for (String stat : new String[]{"HP", "Max_HP", "DPS_PVP"}) {
                    if (a.has(stat)) a.put(stat, (int) Math.round(a.getInt(stat) * (double) lvl / baseLvl));
                }
                // Ids run 1..3 within each opponent.
                a.put("Id", i + 1);
                a.put("Level", lvl);
                lvlSum += lvl;
                a.put("Name", "RANDOM_GENERATED_NAME_" + (rnd.nextInt(100) + 1));
                a.put("InPvpDefense", true);
                a.put("InPvpAttack", false);
                a.put("InMission", false);
                a.put("Wounded", false);
                a.put("Active", true);
                agents.put(a);
            }
            // reputation within 100 of the player's
            int oppRep = Math.max(0, rep + rnd.nextInt(201) - 100);
            // Opponent reputation is drawn within 100 of the player's and kept at 0 or more, e.g.
            // player 50 gives 0..150. It also fixes the opponent's league.
            JSONObject opp = new JSONObject();
            // pvpFight reads reputation and total level back from this credential
            opp.put("credential", "offline:arena:" + oppRep + ":" + lvlSum + ":" + rnd.nextInt(100000));
            // Display name with five digits, 10000..99999.
            opp.put("_name", "Agent" + (rnd.nextInt(90000) + 10000));
            opp.put("_clan_name", "");
            opp.put("_playerdata", new JSONObject().put("Agents", agents));
            opp.put("_script_fields",
                    new JSONObject().put("leagues_info",
                            new JSONObject().put("league", leagueFor(oppRep)).put("reputation", oppRep)));
            // The credential carries the reputation and total level in
            // "offline:arena:<rep>:<levels>:<n>" form, for pvpFight to parse back.
            out.put(opp);
        }
        return out;
    }

    /** Rounds half up, like Lua's math.floor(x + 0.5). */
    static long luaRound(double x) {
        // Example: 2.5 has fraction 0.5, so it gives ceil = 3. For -2.5 the fraction is -2.5 -
        // (-3) = 0.5, giving -2, the same as floor(-2.5 + 0.5).
        return (long) (x - Math.floor(x) < 0.5 ? Math.floor(x) : Math.ceil(x));
    }

    /**
     * Power is the sum of the levels of the player's agents whose Id is in the attack array.
     * Unknown ids add nothing, and a repeated id counts once because of the set.
     */
    private synchronized Reply pvpFight(Map<String, String> form) throws Exception {
        if (profile == null) {
            return json(new JSONObject().put("result", "failed").put("reason", "invalid"));
        }
        JSONArray mine = playerAgents();
        HashSet<Integer> sent = new HashSet<Integer>();
        try {
            JSONArray a = new JSONArray(val(form, "attack", "[]"));
            for (int i = 0; i < a.length(); i++) sent.add(a.getInt(i));
        } catch (Exception e) { /* no attackers */ }
        int power = 0;
        for (int i = 0; i < mine.length(); i++) {
            JSONObject a = mine.getJSONObject(i);
            if (sent.contains(a.optInt("Id")))
                power += a.optInt("Level", 1);
        }
        // opponent reputation and total level from "offline:arena:<rep>:<level>:<n>"
        int difficulty = 1;
        // Without a parsable arena credential, the opponent is given the player's own level (a 55%
        // win chance) and difficulty 1.
        int oppLevel = power;
        String oppCred = val(form, "opponent", "");
        String[] seg = oppCred.split(":");
        // Example: "offline:arena:620:33:4711" gives difficulty 620 and opponent level 33.
        if (seg.length >= 4 && "arena".equals(seg[1])) {
            try {
                difficulty = Integer.parseInt(seg[2]);
                oppLevel = Integer.parseInt(seg[3]);
            } catch (NumberFormatException ignored) {
            }
        }
        // 55% at equal levels, 8 points per level of difference, kept in 20%..85%
        double prob = Math.max(0.2, Math.min(0.85, (power - oppLevel) * 0.08 + 0.55));
        // Example: power 30 against level 33 gives -3 * 0.08 + 0.55 = 0.31. A power of 0 always
        // loses.
        boolean win = power > 0 && rnd.nextDouble() < prob;

        JSONObject lg = leagueEntry();
        int oldRep = lg.optInt("reputation", 0);
        // Holds the new reputation after a win and after a loss, not the deltas. The deltas are
        // taken against oldRep below.
        int[] change = repChange(oldRep, difficulty);

        int dRep = 0, coins = 0;
        if (win) {
            dRep = change[0] - oldRep;
            // Example: oldRep 1200 is league 2, so with power 30 a win pays 3 * 25 + 30 * 2 = 135
            // coins.
            coins = (leagueFor(oldRep) + 1) * 25 + power * 2;
        } else {
            // Capped at 0 so a loss never raises reputation.
            dRep = Math.min(0, change[1] - oldRep);
        }
        // Taken before reputation changes, after leagueEntry has made sure _script_fields exists.
        // It lets the next profile fetch show the fields as they were before the fight.
        preFight = new JSONObject(profile.getJSONObject("_script_fields").toString());
        preFightAt = System.currentTimeMillis();
        lg.put("reputation", oldRep + dRep);
        // The league is recomputed from the new reputation, so crossing a floor moves the player
        // to another league at once.
        lg.put("league", leagueFor(oldRep + dRep));

        profile.put("modified", gaiaDate(new Date()));
        save("profile.json", profile);
        JSONObject res = new JSONObject()
                .put("status", win ? "WIN" : "LOSE")
                .put("reputation", dRep)
                .put("coins", coins);
        // The same status, reputation and coins appear both at the top level and under response.
        return json(new JSONObject(res.toString()).put("result", "success").put("response", res));
    }

    /** Elo-style reputation after a win and after a loss. */
    static int[] repChange(int reputation, int difficulty) {
        double r = Math.max(1, reputation), d = Math.max(1, difficulty);
        double hi = Math.max(r, d), lo = Math.min(r, d);
        double prob = 1.0 / (1.0 + Math.pow(10.0, (d - r) / 400.0));
        long onWin = luaRound(r + 10.0 * (hi / lo) * (1.0 - prob));
        long onLose = luaRound(r - 10.0 * Math.pow(lo / hi, 2.0) * prob);
        return new int[]{(int) Math.max(1, onWin), (int) Math.max(1, onLose)};
    }

    /**
     * Merges the "profile" form field the same way a myProfile POST does. Afterwards league is
     * recomputed from any merged reputation, so the stored league always matches it.
     */
    private synchronized Reply mergeProfile(Map<String, String> form) throws Exception {
        String data = form.get("profile");
        if (data == null || data.trim().length() == 0)
            return json(new JSONObject().put("result", "failed").put("reason", "invalid"));
        if (profile == null) profile = newProfile();
        JSONObject incoming = new JSONObject(data);
        keepRealWallet(incoming);
        long iap = iapCredits();
        for (Iterator<String> it = incoming.keys(); it.hasNext(); ) {
            String k = it.next();
            profile.put(k, incoming.get(k));
        }
        keepIapCredits(iap);
        JSONObject lg = wallet(profile, new String[]{"_script_fields", "leagues_info"});
        if (lg != null && lg.has("reputation"))
            lg.put("league", leagueFor(lg.optInt("reputation", 0)));
        profile.put("modified", gaiaDate(new Date()));
        save("profile.json", profile);
        return json(new JSONObject().put("result", "success").put("response", new JSONObject()));
    }

    /**
     * Skeleton profile stamped with the current credential, fed_id and time. The game's own fields
     * arrive later through merges.
     */
    private JSONObject newProfile() throws Exception {
        JSONObject p = new JSONObject();
        JSONObject quota = new JSONObject();
        quota.put("max", 1500000);
        quota.put("max_files", 1);
        quota.put("remaining", 9999);
        quota.put("total", 0);
        p.put("@quota", new JSONObject().put("@savegamelib", quota));
        String now = gaiaDate(new Date());
        p.put("country", "US");
        p.put("created", now);
        p.put("credential", credential());
        p.put("current_client_id", GGI + ":55827:1.0.3a:android:googleplay");
        p.put("datacenter", "eur~gold");
        p.put("devices", new JSONArray());
        p.put("fed_id", fedId);
        p.put("language", "en");
        p.put("last_session", now);
        p.put("modified", now);
        p.put("total_playtime", 0);
        p.put("total_refund", 0.0);
        p.put("total_spent", 0.0);
        p.put("total_transactions", 0);
        p.put("install_verified", true);
        return p;
    }

    // --- Iris ------------------------------------------------------------------

    private Reply irisAsset(String method, String[] seg) throws Exception {
        // The asset name is url-decoded from the fourth path part, e.g. "/assets/x/a%20b/url"
        // looks up "a b".
        String name = URLDecoder.decode(seg[3], "UTF-8");
        String[] entry = iris.get(name);
        if (entry == null) return new Reply(404, "text/html; charset=\"UTF-8\"", "");
        // The url form returns a link to /files/<name> on this server, with the index hash in
        // three header spellings.
        if (seg.length >= 5 && "url".equals(seg[4])) {
            Reply r = new Reply(200, "text/html; charset=\"UTF-8\"", "http://" + HOSTPORT + "/files/" + name);
            r.extra.put("Etag", "\"" + entry[1] + "\"");
            r.extra.put("asset_hash", entry[1]);
            r.extra.put("asset-hash", entry[1]);
            return r;
        }
        if (seg.length >= 6 && "metadata".equals(seg[4]) && "hash".equals(seg[5]))
            return json(new JSONObject().put("hash", entry[1]));
        // Any other suffix, or none, returns the file contents.
        return irisFile(name);
    }

    /**
     * Reads the whole file into memory. A missing file throws, and serve answers 500. The ETag is
     * the MD5 of the bytes, not the hash from the index.
     */
    private Reply irisFile(String name) throws Exception {
        String[] entry = iris.get(name);
        if (entry == null) return new Reply(404, "text/html", "");
        File f = new File(OfflineSetup.dataDir(ctx), entry[0]);
        byte[] data = readAll(new FileInputStream(f));
        Reply r = new Reply(200, name.startsWith("mnhtn_") ? "application/json" : "application/octet-stream", data);
        r.extra.put("ETag", "\"" + md5hex(data) + "\"");
        // Every file gets the same fixed Last-Modified value.
        r.extra.put("Last-Modified", "Thu, 06 Nov 2014 07:22:36 GMT");
        r.extra.put("Accept-Ranges", "bytes");
        return r;
    }

    // --- helpers ---------------------------------------------------------------

    private String credential() {
        // Read from disk on each call, so a credential saved by authorize shows up at once
        // everywhere. The default is anonymous:offline.
        String c = readText(new File(state, "credential"));
        return c == null ? "anonymous:offline" : c;
    }

    /** Writes to a temp file, then renames it over the target. */
    private synchronized void save(String name, JSONObject o) throws IOException {
        File tmp = new File(state, name + ".tmp");
        writeText(tmp, o.toString());
        File dst = new File(state, name);
        if (!tmp.renameTo(dst)) {
            dst.delete();
            tmp.renameTo(dst);
        }
    }

    /**
     * Returns the default only when the key is absent. An empty value is returned as it is.
     */
    static String val(Map<String, String> m, String k, String def) {
        String v = m.get(k);
        return v != null ? v : def;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null || s.length() == 0) return m;
        // "&amp;" is turned into "&" first so escaped separators still split. Pairs with no '=' or
        // an empty key are skipped, and a repeated key keeps its last value.
        for (String pair : s.replace("&amp;", "&").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) { /* skip malformed pair */ }
            }
        }
        return m;
    }

    /** One line without CR/LF, or null at end of stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while (true) {
            b = in.read();
            if (b < 0 || b == '\n') break;
            if (b != '\r') buf.write(b);
        }
        if (b < 0 && buf.size() == 0) return null;
        return buf.toString("UTF-8");
    }

    /**
     * Reads until read returns 0 or less, and closes the stream on every path, including errors.
     */
    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[65536];
            while (true) {
                int n = in.read(chunk);
                if (n <= 0) return buf.toByteArray();
                buf.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Returns the trimmed UTF-8 contents, or null on any I/O error, including a missing file.
     */
    static String readText(File f) {
        try {
            return new String(readAll(new FileInputStream(f)), "UTF-8").trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null both for a missing file and for text that is not a JSON object.
     */
    static JSONObject readJson(File f) {
        String s = readText(f);
        if (s == null) return null;
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Errors are logged, not thrown, so callers continue as if the write worked.
     */
    static void writeText(File f, String s) {
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write(utf8(s));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "write " + f, e);
        }
    }

    /**
     * Returns an empty array if encoding fails.
     */
    static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * A byte array is hashed as it is, and anything else by the UTF-8 bytes of String.valueOf. The
     * result is 32 lower-case hex digits, or "0" if MD5 is unavailable.
     */
    static String md5hex(Object o) {
        try {
            byte[] data = o instanceof byte[] ? (byte[]) o : utf8(String.valueOf(o));
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Builds a new formatter per call, since SimpleDateFormat instances must not be shared between
     * threads. Times are in UTC with a literal Z.
     */
    static String gaiaDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    /**
     * Formats the HTTP Date header in GMT with English day and month names.
     */
    static String httpDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }
}
