package com.evvalia.android;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads what the server stand-in stored through its own pages and lookups, and posts fixtures a test needs. */
public final class ServerStore {
    public static final String BASE = "http://127.0.0.1:" + TestSupport.SERVER_PORT + "/";

    private ServerStore() {
    }

    /** A member id no earlier run used (the stand-in keeps its store while it runs). */
    public static String newNick() {
        return String.valueOf(800000 + (System.nanoTime() / 1000) % 100000000);
    }

    /** GET of a path, with the member's login cookie when nick is not null. */
    public static String get(String path, String nick) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        if (nick != null) c.setRequestProperty("Cookie", "Dt_NickIdx=" + nick);
        return read(c);
    }

    /** A form POST (name, value, name, value …). */
    public static String post(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (b.length() > 0) b.append('&');
            b.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(b.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    /** The first capture of regex in text, or null. */
    public static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }
}
