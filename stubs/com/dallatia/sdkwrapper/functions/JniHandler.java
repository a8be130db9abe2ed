// Stands in for the native camera SDK (com.dallatia.sdkwrapper, a native library in the product) and the DVR/NVR/IPC
// devices behind it. The devices, their credentials and recordings come from stubs/sdk-devices.json (system property
// sdkwrapper.devices overrides the path); nothing is contacted and nothing is drawn. Int results: 0 success, -1 failure
// (bad handle, session or channel), -2 wrong user or password, -3 unknown device; handles: 0 = failure. Times are
// "yyyy-MM-dd HH:mm:ss" (local time) or epoch milliseconds. "record type" is a bit mask (1 normal, 2 motion, 4 alarm,
// 8 smart; -1 or absent = all) matched against each recording's "type". Callbacks come from the "sdkwrapper" thread.
package com.dallatia.sdkwrapper.functions;

import com.dallatia.sdkwrapper.callback.DeviceCallback;
import com.dallatia.sdkwrapper.callback.LocalPlaybackCallback;
import com.dallatia.sdkwrapper.callback.PlaybackCallback;
import com.dallatia.sdkwrapper.callback.PreviewCallback;
import com.dallatia.sdkwrapper.callback.RecordSearchCallback;
import com.dallatia.sdkwrapper.callback.SearchCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JniHandler {
    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Integer>> params = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Pattern SPEED = Pattern.compile("(2|4|8|16) times (slower|faster)");
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sdkwrapper");
        t.setDaemon(true);
        return t;
    });
    private static JSONArray devices;
    private static String devicesPath;

    private JniHandler() {
    }

    private static final class Session {
        JSONObject device;
    }

    private static final class Surface {
    }

    private static final class Sync {
        final Set<Long> sessions = ConcurrentHashMap.newKeySet();
    }

    /** An open stream of one channel (preview or playback) that can record and take pictures. */
    private abstract static class Stream {
        int channel;
        String streamType = "main stream";
        String recordFile;
        long recordBegin;

        abstract long now();
    }

    private static final class Preview extends Stream {
        PreviewCallback callback;

        long now() {
            return System.currentTimeMillis();
        }
    }

    /** Playback from begin to end: the time runs from base, set at anchor (wall clock), at speed. */
    private static final class Play extends Stream {
        long id, begin, end, base, anchor;
        double speed = 1;
        Object callback;
        ScheduledFuture<?> endTask;

        synchronized long now() {
            return Math.min(end, base + (long) ((System.currentTimeMillis() - anchor) * speed));
        }

        synchronized void moveTo(long time, double newSpeed) {
            base = Math.max(begin, Math.min(end, time));
            anchor = System.currentTimeMillis();
            speed = newSpeed;
            if (endTask != null) endTask.cancel(false);
            endTask = speed > 0 ? worker.schedule(this::finish, (long) ((end - base) / speed), TimeUnit.MILLISECONDS) : null;
        }

        void finish() {
            if (handles.get(id) != this) return;
            if (callback instanceof PlaybackCallback) ((PlaybackCallback) callback).onFinished();
            else ((LocalPlaybackCallback) callback).onPlaybackEvent(obj("event", "file play end").toString());
        }
    }

    public static int rs_sdk_wrapper_init(String params) {
        return 0;
    }

    public static long rs_create_device() {
        return put(new Session());
    }

    /** Finds the device by IP and media port or by P2P id, checks user and password, then reports type and channels. */
    public static int rs_device_login(long handle, String loginJson, DeviceCallback callback) {
        Session session = get(handle, Session.class);
        if (session == null) return -1;
        JSONObject login = in(loginJson);
        String ipOrId = login.optString("ip or id");
        for (int i = 0; i < devices().length(); i++) {
            JSONObject d = devices().optJSONObject(i);
            if (ipOrId.equals(d.optString("p2p id"))
                    || ipOrId.equals(d.optString("ip")) && login.optInt("media port") == d.optInt("media port")) {
                if (!d.optString("user").equals(login.optString("user"))
                        || !d.optString("password").equals(login.optString("password"))) return -2;
                session.device = d;
                callback.onDeviceInfo(obj("device type", d.optString("type"), "channel count", d.optInt("channels")).toString());
                return 0;
            }
        }
        return -3;
    }

    public static int rs_device_logout(long handle) {
        Session session = get(handle, Session.class);
        if (session == null) return -1;
        session.device = null;
        return 0;
    }

    public static int rs_destroy_device(long handle) {
        return remove(handle, Session.class);
    }

    /** Online search: after a search window of a second, one {"device name","device type","p2p id","ip","media port"} per device, then null. */
    public static void rs_search_device(SearchCallback callback) {
        worker.schedule(() -> {
            for (int i = 0; i < devices().length(); i++) {
                JSONObject d = devices().optJSONObject(i);
                callback.onSearchResult(obj("device name", d.optString("name"), "device type", d.optString("type"),
                        "p2p id", d.optString("p2p id"), "ip", d.optString("ip"), "media port", d.optInt("media port")).toString());
            }
            callback.onSearchResult(null);
        }, 1, TimeUnit.SECONDS);
    }

    public static long rs_start_preview(long sessionHandle, String json, PreviewCallback callback) {
        JSONObject q = in(json);
        if (device(sessionHandle, q.optInt("channel", -1)) == null) return 0;
        Preview p = new Preview();
        p.channel = q.optInt("channel");
        p.streamType = q.optString("stream type", p.streamType);
        p.callback = callback;
        report(callback::onStatus, "start open stream", "open stream success", "network frame arrieved");
        return put(p);
    }

    public static int rs_stop_preview(long previewId) {
        return remove(previewId, Preview.class);
    }

    public static int rs_switch_stream_type(long previewId, String json) {
        Preview p = get(previewId, Preview.class);
        if (p == null) return -1;
        p.streamType = in(json).optString("stream type", p.streamType);
        report(p.callback::onStatus, "start open stream", "open stream success");
        return 0;
    }

    public static int rs_capture_picture(long id, String json) {
        Stream s = get(id, Stream.class);
        return s != null && picture(in(json).optString("picture name"), s) ? 0 : -1;
    }

    /** Records from now on: the file (begin and end time, channel) and its picture are written at once, the end at stop. */
    public static int rs_start_record(long id, String json) {
        Stream s = get(id, Stream.class);
        if (s == null || s.recordFile != null) return -1;
        JSONObject q = in(json);
        s.recordFile = q.optString("file name");
        s.recordBegin = s.now();
        if (picture(q.optString("picture name"), s) && writeRecord(s)) return 0;
        s.recordFile = null;
        return -1;
    }

    public static int rs_stop_record(long id) {
        Stream s = get(id, Stream.class);
        if (s == null || s.recordFile == null) return -1;
        boolean written = writeRecord(s);
        s.recordFile = null;
        return written ? 0 : -1;
    }

    public static int rs_open_sound(long id) {
        return get(id, Stream.class) != null ? 0 : -1;
    }

    public static int rs_close_sound(long id) {
        return get(id, Stream.class) != null ? 0 : -1;
    }

    public static long rs_search_record_by_day(long sessionHandle, String json, RecordSearchCallback callback) {
        JSONObject q = in(json);
        JSONObject d = device(sessionHandle, q.optInt("channel", -1));
        if (d == null) return 0;
        long from = time(q.optString("begin time")), to = time(q.optString("end time"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : records(d, q, from, to)) {
            found.add(obj("begin time", time(Math.max(from, time(r.optString("begin")))),
                    "end time", time(Math.min(to, time(r.optString("end")))), "record type", r.optInt("type")));
        }
        return search(obj("records", new JSONArray(found)).toString(), callback);
    }

    public static long rs_search_record_by_month(long sessionHandle, String json, RecordSearchCallback callback) {
        JSONObject q = in(json);
        JSONObject d = device(sessionHandle, q.optInt("channel", -1));
        if (d == null) return 0;
        long from = time(q.optString("time") + "-01 00:00:00");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(Calendar.MONTH, 1);
        Set<Integer> days = new TreeSet<>();
        for (JSONObject r : records(d, q, from, c.getTimeInMillis())) {
            c.setTimeInMillis(Math.max(from, time(r.optString("begin"))));
            days.add(c.get(Calendar.DAY_OF_MONTH));
        }
        return search(obj("days", new JSONArray(days)).toString(), callback);
    }

    /** A pending search is held as its answer until it is delivered or stopped. */
    public static int rs_stop_search_record(long searchHandle) {
        return remove(searchHandle, String.class);
    }

    /** Plays the recordings of the asked range from the first to the last; without any it reports "record no data". */
    public static long rs_start_remote_playback(long sessionHandle, String json, PlaybackCallback callback) {
        JSONObject q = in(json);
        JSONObject d = device(sessionHandle, q.optInt("channel", -1));
        if (d == null) return 0;
        long from = time(q.optString("begin time")), to = time(q.optString("end time"));
        Play p = new Play();
        p.channel = q.optInt("channel");
        p.streamType = q.optString("stream type", p.streamType);
        p.callback = callback;
        p.begin = to;
        p.end = from;
        for (JSONObject r : records(d, q, from, to)) {
            p.begin = Math.min(p.begin, Math.max(from, time(r.optString("begin"))));
            p.end = Math.max(p.end, Math.min(to, time(r.optString("end"))));
        }
        boolean data = p.begin < p.end;
        if (!data) p.begin = p.end = from;
        p.id = put(p);
        if (data) {
            p.moveTo(p.begin, 1);
            report(callback::onStatus, "start open stream", "open stream success", "network frame arrieved");
        } else {
            report(callback::onStatus, "start open stream", "record no data");
        }
        return p.id;
    }

    /** Plays a file written by rs_start_record from its begin to its end time. */
    public static long rs_start_local_playback(String json, LocalPlaybackCallback callback) {
        JSONObject f = readRecord(in(json).optString("file name"));
        if (f == null) return 0;
        Play p = new Play();
        p.channel = f.optInt("channel");
        p.begin = f.optLong("begin time millisecond");
        p.end = f.optLong("end time millisecond");
        p.callback = callback;
        p.id = put(p);
        p.moveTo(p.begin, 1);
        return p.id;
    }

    public static int rs_stop_playback(long id) {
        Play p = get(id, Play.class);
        if (p != null) p.moveTo(p.now(), 0);
        return remove(id, Play.class) == 0 || remove(id, Sync.class) == 0 ? 0 : -1;
    }

    /** "normal", "pause", "single frame" (pauses one 40 ms frame further), "N times slower|faster" (N = 2, 4, 8, 16). */
    public static int rs_set_play_mode(long id, String json) {
        Sync sync = get(id, Sync.class);
        List<Long> ids = sync != null ? new ArrayList<>(sync.sessions) : Collections.singletonList(id);
        String mode = in(json).optString("operation type");
        Matcher m = SPEED.matcher(mode);
        double speed = mode.equals("normal") ? 1 : mode.equals("pause") || mode.equals("single frame") ? 0
                : m.matches() ? (m.group(2).equals("faster") ? Integer.parseInt(m.group(1)) : 1.0 / Integer.parseInt(m.group(1)))
                : -1;
        if (speed < 0 || sync == null && get(id, Play.class) == null) return -1;
        for (long i : ids) {
            Play p = get(i, Play.class);
            if (p != null) p.moveTo(p.now() + (mode.equals("single frame") ? 40 : 0), speed);
        }
        return 0;
    }

    /** condition: {"time millisecond": t}, t within the played range. */
    public static int rs_seek_by_time(long id, String condition) {
        Play p = get(id, Play.class);
        long t = in(condition).optLong("time millisecond", -1);
        if (p == null || t < p.begin || t > p.end) return -1;
        p.moveTo(t, p.speed);
        return 0;
    }

    /** {"begin time millisecond", "end time millisecond"} of a recording file, "" if it is none. */
    public static String rs_get_file_time(String fileName) {
        JSONObject f = readRecord(fileName);
        return f == null ? "" : obj("begin time millisecond", f.optLong("begin time millisecond"),
                "end time millisecond", f.optLong("end time millisecond")).toString();
    }

    public static long rs_get_current_time_millisecond(long id) {
        Play p = get(id, Play.class);
        return p == null ? 0 : p.now();
    }

    /** json: {"sess": [{"session": playbackId}...], "size": n}; every session must be an open playback. */
    public static long rs_start_sync_playback(String json) {
        JSONArray sess = in(json).optJSONArray("sess");
        if (sess == null || sess.length() == 0) return 0;
        Sync sync = new Sync();
        for (int i = 0; i < sess.length(); i++) {
            long id = sess.optJSONObject(i).optLong("session");
            if (get(id, Play.class) == null) return 0;
            sync.sessions.add(id);
        }
        return put(sync);
    }

    public static int rs_sync_playback_del_session(long syncId, long session) {
        Sync sync = get(syncId, Sync.class);
        return sync != null && sync.sessions.remove(session) ? 0 : -1;
    }

    /** Message 715 parameters, kept per device and command (the command's "type" tells the channel). */
    public static String rs_query_param(long sessionHandle, String cmd) {
        Map<String, Integer> p = params(sessionHandle, cmd);
        return p == null ? null : new JSONObject(p).toString();
    }

    public static int rs_set_param(long sessionHandle, String cmd, String json) {
        Map<String, Integer> p = params(sessionHandle, cmd);
        if (p == null) return -1;
        JSONObject v = in(json);
        for (Map.Entry<String, Integer> e : p.entrySet()) e.setValue(v.optInt(e.getKey(), e.getValue()));
        return 0;
    }

    /** A PTZ command {"channel", "command", "start", "value"}; the devices here have no motor, so it only checks the channel. */
    public static int rs_ptz_control(long sessionHandle, String json) {
        return device(sessionHandle, in(json).optInt("channel", -1)) != null ? 0 : -1;
    }

    public static long rs_android_surface_create() {
        return put(new Surface());
    }

    public static void rs_android_surface_destory(long surface) {
        remove(surface, Surface.class);
    }

    public static void rs_android_surface_change(long surface, int width, int height, long renderHandle) {
    }

    public static void rs_android_surface_draw(long surface, long renderHandle) {
    }

    public static void rs_video_mouse_event(float x, float y, float scrollY, int action, long renderHandle) {
    }

    private static synchronized JSONArray devices() {
        String path = System.getProperty("sdkwrapper.devices", "stubs/sdk-devices.json");
        if (!path.equals(devicesPath)) {
            try {
                devices = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getJSONArray("devices");
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(path, e);
            }
            devicesPath = path;
        }
        return devices;
    }

    /** The device logged in on the session if it has the channel, else null. */
    private static JSONObject device(long sessionHandle, int channel) {
        Session s = get(sessionHandle, Session.class);
        return s != null && s.device != null && channel >= 0 && channel < s.device.optInt("channels") ? s.device : null;
    }

    /** The device's recordings on the asked channel and record type that overlap [from, to). */
    private static List<JSONObject> records(JSONObject device, JSONObject q, long from, long to) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = device.optJSONArray("records");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.optJSONObject(i);
            if (r.optInt("channel") == q.optInt("channel") && (r.optInt("type") & q.optInt("record type", -1)) != 0
                    && time(r.optString("begin")) < to && time(r.optString("end")) > from) found.add(r);
        }
        return found;
    }

    private static Map<String, Integer> params(long sessionHandle, String cmd) {
        Session s = get(sessionHandle, Session.class);
        if (s == null || s.device == null || in(cmd).optInt("message") != 715) return null;
        return params.computeIfAbsent(s.device.optString("name") + cmd, k -> {
            Map<String, Integer> m = new LinkedHashMap<>();
            JSONObject d = s.device.optJSONObject("params");
            for (Iterator<String> i = d.keys(); i.hasNext(); ) {
                String n = i.next();
                m.put(n, d.optInt(n));
            }
            return m;
        });
    }

    private static long search(String answer, RecordSearchCallback callback) {
        long h = put(answer);
        worker.execute(() -> {
            if (remove(h, String.class) == 0) callback.onSearchResult(answer);
        });
        return h;
    }

    private static void report(Consumer<String> callback, String... statuses) {
        worker.execute(() -> {
            for (String s : statuses) callback.accept(obj("status", s).toString());
        });
    }

    /** A 24-bit BMP, sized by stream type, coloured by channel and time. */
    private static boolean picture(String name, Stream s) {
        int w = s.streamType.startsWith("main") ? 64 : s.streamType.startsWith("sub") ? 32 : 16, h = w * 9 / 16;
        int row = (w * 3 + 3) & ~3;
        long t = s.now();
        ByteBuffer b = ByteBuffer.allocate(54 + row * h).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(54 + row * h).putInt(0).putInt(54).putInt(40).putInt(w).putInt(h)
                .putShort((short) 1).putShort((short) 24).putInt(0).putInt(row * h).putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int y = 0; y < h; y++) {
            b.position(54 + y * row);
            for (int x = 0; x < w; x++) {
                b.put((byte) (t / 60000)).put((byte) (t / 1000)).put((byte) (40 * (s.channel + 1)));
            }
        }
        return write(name, b.array());
    }

    private static boolean writeRecord(Stream s) {
        return write(s.recordFile, obj("begin time millisecond", s.recordBegin, "end time millisecond", s.now(),
                "channel", s.channel).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject readRecord(String fileName) {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException | InvalidPathException e) {
            return null;
        }
    }

    private static boolean write(String name, byte[] data) {
        try {
            Files.write(Paths.get(name), data);
            return true;
        } catch (IOException | InvalidPathException e) {
            return false;
        }
    }

    private static long put(Object o) {
        long h = nextHandle.getAndIncrement();
        handles.put(h, o);
        return h;
    }

    private static <T> T get(long h, Class<T> type) {
        Object o = handles.get(h);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    private static int remove(long h, Class<?> type) {
        Object o = get(h, type);
        return o != null && handles.remove(h, o) ? 0 : -1;
    }

    private static JSONObject in(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONObject obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return new JSONObject(m);
    }

    private static long time(String s) {
        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s, new ParsePosition(0));
        return d == null ? -1 : d.getTime();
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }
}
