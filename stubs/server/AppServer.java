// Stands in for the app's own HTTP server (the ".asp" API behind R.string.url_api_domain_m and the
// other url_* settings): the Retrofit calls of net/APIInterface, the multipart uploads, the server
// backup slots, file downloads and the plain web pages the web views load; and the few Drive v3 REST
// calls of the Google Drive backup (R.string.url_google_drive_root), one Drive per bearer token.
// JDK only. Run as a single-file program:  java stubs/server/AppServer.java [port] [--store DIR] [--data FILE] [--host HOST]
// Default 127.0.0.1:8765, store in a new temp dir, data from data.json beside this file.
// What the app posts is kept in DIR (store.json plus the uploaded files) and shows in later answers.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class AppServer {

    static Map<String, Object> data;   // what the server ships: foods, exercises, videos, missions, banners, menus
    static Map<String, Object> st;     // what the app has posted
    static Path storeDir;
    static final Map<String, Function<Req, Resp>> routes = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = 8765;
        String host = "127.0.0.1";
        String store = null;
        String dataFile = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--store")) store = args[++i];
            else if (args[i].equals("--data")) dataFile = args[++i];
            else if (args[i].equals("--host")) host = args[++i];
            else port = Integer.parseInt(args[i]);
        }
        if (dataFile == null) // beside this file when started from the project root as README says
            dataFile = Files.exists(Paths.get("stubs/server/data.json")) ? "stubs/server/data.json" : "data.json";
        System.setProperty("java.awt.headless", "true");
        data = asMap(Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        storeDir = store != null ? Paths.get(store) : Files.createTempDirectory("appserver");
        Files.createDirectories(storeDir.resolve("files"));
        Path sf = storeDir.resolve("store.json");
        st = Files.exists(sf) ? asMap(Json.parse(new String(Files.readAllBytes(sf), StandardCharsets.UTF_8))) : new LinkedHashMap<>();
        routeAll();
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", AppServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(6));
        server.start();
        System.out.println("AppServer listening on http://" + host + ":" + port + "/ store=" + storeDir.toAbsolutePath());
    }

    // ------------------------------------------------------------------ routes

    static void routeAll() {
        // net/APIInterface (paths exactly as written there; HTTP paths are case-sensitive)
        routes.put("V4/a/api/communitykakao.asp", r -> log(r, "kakao"));
        routes.put("V4/a/api/member_reg_calorie.asp", r -> log(r, "member_reg_calorie"));
        routes.put("V4/A/api/main/admob.asp", AppServer::admob);
        routes.put("V4/A/api/diary/backup_data.asp", AppServer::backupUpload);
        routes.put("V4/A/api/diary/backup_data_del.asp", AppServer::backupDelete);
        routes.put("V4/A/api/diary/backup_data_list.asp", r -> json(backupList(r)));
        routes.put("V4/a/api/banner_click_new.asp", r -> log(r, "banner_click"));
        routes.put("V4/a/api/app_banner_new.asp", AppServer::bannerList);
        routes.put("V4/a/api/board/bookmark_ins_all.asp", AppServer::bookmarkInsAll);
        routes.put("V4/a/api/board/challenge_epilogue.asp", AppServer::challengeEpilogue);
        routes.put("V4/a/api/board/challenge_schedule.asp", AppServer::challengeSchedule);
        routes.put("V4/a/api/board/challenge_schedule_init.asp", AppServer::challengeReset);
        routes.put("V4/A/api/check_list.asp", r -> json(obj("RESULT", "Y", "CHECKLIST", data.get("missions"))));
        routes.put("V4/a/api/chulchk_log.asp", r -> { attend(nick(r)); return log(r, "chulchk"); });
        routes.put("V4/a/API/GROUP/group_bbs_contents_info.asp", r -> postInfo(r, true));
        routes.put("V4/a/api/board/new_user_conts_img20.asp", r -> postInfo(r, false));
        routes.put("V4/a/api/diary/diary_calorie_delete.asp", AppServer::diaryDelete);
        routes.put("V4/A/api/emoji_reply.asp", AppServer::emojiReply);
        routes.put("V4/a/api/food_calorie.asp", AppServer::foodCalorie);
        routes.put("V4/A/API/CALORIE/food_calorie_unit_list.asp", AppServer::foodUnitList);
        routes.put("api/app_info.asp", AppServer::appInfo);
        routes.put("fcm/fcm_connected.asp", r -> log(r, "fcm_connected"));
        routes.put("fcm/fcm_receive.asp", r -> log(r, "fcm_receive"));
        routes.put("V4/a/API/GROUP/group_info.asp", AppServer::groupInfo);
        routes.put("V4/a/API/GROUP/group_leader_member_deactive.asp", AppServer::groupBan);
        routes.put("V4/a/API/GROUP/member_join.asp", AppServer::groupJoin);
        routes.put("V4/a/API/GROUP/group_member_push_setting.asp", AppServer::groupPush);
        routes.put("V4/a/API/GROUP/member_deactive.asp", AppServer::groupOut);
        routes.put("V4/a/api/hometraining/hometraining_log.asp", AppServer::htLog);
        routes.put("V4/a/api/hometraining/hometraining_new_list.asp", AppServer::htList);
        routes.put("V4/a/api/hometraining/hometraining_new_search.asp", AppServer::htSearch);
        routes.put("V4/a/api/member/newmember_edit.asp", AppServer::memberEdit);
        routes.put("V4/a/api/member/newmember_grade_info.asp", r -> json(grade(nick(r))));
        routes.put("V4/a/api/member/newmember_user_img_del.asp", AppServer::memberImgDelete);
        routes.put("V4/a/api/member/newmember_info.asp", r -> json(memberInfo(nick(r))));
        routes.put("V4/A/API/member/member_localdb_downupdate.asp", AppServer::dbDownupdate);
        routes.put("V4/A/API/member/member_localdb_state.asp", AppServer::dbState);
        routes.put("V4/a/api/new_menu_id_list.asp", r -> json(data.get("menus")));
        routes.put("fcm/fcm_auto.asp", AppServer::fcmAuto);
        routes.put("fcm/fcm_auto_unregister.asp", AppServer::fcmUnregister);
        // a lookup for tests and the lead (the app never calls it): a device's push registration, the logs of a push
        routes.put("fcm/fcm_device.asp", r -> json(obj("DEVICE", keyed("push").get(r.get("device_id")),
                "RECEIVED", countLogs("fcm_receive", "push_id", r.get("push_id")), "CONNECTED", countLogs("fcm_connected", "push_id", r.get("push_id")))));
        routes.put("V4/a/api/quick_menu_https.asp", AppServer::quickMenu);
        routes.put("V4/a/api/shop_main_url.asp", r -> json(obj("RESULT", "Y", "SHOP_URL", r.base + "shop/main.asp?jp=A")));
        routes.put("V4/A/API/calorie/exercise_calorie_unit_list.asp", AppServer::sportsCalorie);
        routes.put("V4/A/api/board/sub_menu_id_list.asp", r -> json(obj("RESULT", "Y", "LIST", data.get("sub_menus"))));
        routes.put("V4/a/api/talkzone_reg.asp", AppServer::talkzoneReg);

        // the url_* settings (see NOTES.md): uploads
        routes.put("V4/a/api/calorie/calorie_modify_req.asp", AppServer::calorieModifyReq);
        routes.put("V4/a/api/calorie/userself_foodcal_upload.asp", AppServer::selfFoodUpload);
        routes.put("V4/a/api/board/comment_new_reg.asp", r -> commentReg(r, "board", "b_idx"));
        routes.put("V4/a/API/GROUP/group_reply.asp", r -> commentReg(r, "group", "GROUP_IDX"));
        routes.put("V4/a/API/GROUP/group_bbs_reply.asp", r -> commentReg(r, "groupbbs", "b_idx"));
        routes.put("V4/a/api/hometraining/comment_new_reg.asp", r -> commentReg(r, "ht", "ht_idx"));
        routes.put("V4/a/api/board/conts_reg.asp", r -> postReg(r, "conts"));
        routes.put("V4/a/api/board/conts_reg_vod.asp", r -> postReg(r, "conts"));
        routes.put("V4/a/API/GROUP/group_bbs_reg.asp", r -> postReg(r, "group"));
        routes.put("V4/a/API/GROUP/group_bbs_reg_vod.asp", r -> postReg(r, "group"));
        routes.put("V4/a/api/board/diet_conts_reg.asp", r -> postReg(r, "diet"));
        routes.put("V4/a/api/board/diary_part_conts_reg_vod.asp", r -> postReg(r, "part"));
        routes.put("V4/a/api/diary/daily_write_list.asp", AppServer::dailyWrite);
        routes.put("V4/A/API/member/member_localdb_upload.asp", AppServer::dbUpload);
        routes.put("V4/A/API/calorie/exercise_calorie_migration.asp", AppServer::sportMigration);
        routes.put("V4/a/API/GROUP/group_create.asp", AppServer::groupCreate);
        routes.put("V4/a/api/member/newmember_info_stats.asp", r -> json(grade(nick(r))));

        // the url_* settings: web pages
        routes.put("V4/a/board/home.asp", AppServer::pageHome);
        routes.put("V4/a/board/community.asp", AppServer::pageHome);
        routes.put("V4/a/board/new_list.asp", r -> pageList(r, "new"));
        routes.put("V4/a/board/best_list.asp", r -> pageList(r, "best"));
        routes.put("V4/a/board/main.asp", AppServer::pageBoards);
        routes.put("V4/a/board/new_view.asp", AppServer::pageView);
        routes.put("V4/a/board/newtalkzone.asp", AppServer::pageTalkzone);
        routes.put("V4/a/board/admin_req_write.asp", AppServer::pageAdminReq);
        routes.put("V4/a/group/group_home.asp", AppServer::pageGroupHome);
        routes.put("V4/a/group/group_recommend_list.asp", AppServer::pageGroups);
        routes.put("V4/a/group/group_member_list.asp", AppServer::pageGroupMembers);
        routes.put("V4/a/group/group_diet_list.asp", r -> pageGroupPosts(r, "diet"));
        routes.put("V4/a/group/group_battle.asp", r -> pageGroupPosts(r, "battle"));
        routes.put("V4/a/group/group_bbs_view.asp", AppServer::pageView);
        routes.put("V4/a/member/member_info.asp", AppServer::pageMember);
        routes.put("V4/a/member/login.asp", AppServer::pageLogin);
        routes.put("V4/a/member/logout.asp", AppServer::pageLogout);
        routes.put("V4/a/info/info_mail.asp", AppServer::pageInfoMail);
        routes.put("V4/a/calorie/calorie_dic.asp", AppServer::pageCalorieDic);
        routes.put("V4/a/calorie/diary-food.asp", r -> pageCalorieAdd(r, "F"));
        routes.put("V4/a/calorie/diary-sports.asp", r -> pageCalorieAdd(r, "E"));
        routes.put("V4/a/hometraining/ht_view.asp", AppServer::pageHtView);
        routes.put("shop/main.asp", AppServer::pageShop);
        routes.put("shop/goods_list.asp", AppServer::pageShop);
        routes.put("", AppServer::pageIndex);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static class Req {
        String method, path, base;
        Map<String, String> p = new LinkedHashMap<>();        // query + form fields (first value wins)
        Map<String, Map<String, Object>> files = new LinkedHashMap<>(); // part name -> stored file record
        Map<String, String> cookies = new HashMap<>();
        com.sun.net.httpserver.Headers headers;
        byte[] body;

        String get(String k) { String v = p.get(k); return v == null ? "" : v; }
    }

    static class Resp {
        int code = 200;
        String type;
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        Resp(String type, byte[] body) { this.type = type; this.body = body; }
    }

    static void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (hostHeader != null ? hostHeader : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort()) + "/";
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String kv : cookie.split(";")) {
                    String[] a = kv.trim().split("=", 2);
                    if (a.length == 2) r.cookies.put(a[0], URLDecoder.decode(a[1], StandardCharsets.UTF_8));
                }
            }
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.headers = ex.getRequestHeaders();
            r.body = body;
            synchronized (AppServer.class) {
                if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) parseMultipart(body, ct, r);
                else if (body.length > 0 && !r.path.contains("drive/v3/")) parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.p);
                resp = route(r);
                save();
            }
            System.out.println(r.method + " /" + r.path + " " + r.p.keySet() + (r.files.isEmpty() ? "" : " files=" + r.files.keySet()) + " -> " + resp.code);
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp("text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
            resp.code = 500;
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(resp.body); }
    }

    static Resp route(Req r) throws IOException {
        Function<Req, Resp> h = routes.get(r.path);
        if (h != null) return h.apply(r);
        if (r.path.startsWith("files/")) return file(storeDir.resolve("files").resolve(safe(r.path.substring(6))));
        if (r.path.startsWith("backup/")) {
            String[] a = r.path.split("/");
            if (a.length == 3) return file(storeDir.resolve("backup").resolve(safe(a[1])).resolve(safe(a[2])));
        }
        if (r.path.startsWith("img/")) return image(r.path);
        if (r.path.startsWith("drive/v3/files") || r.path.startsWith("upload/drive/v3/files")) return drive(r);
        Resp nf = html("없는 페이지", "<p>" + esc(r.path) + " 페이지가 없습니다.</p>");
        nf.code = 404;
        return nf;
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            String k = URLDecoder.decode(a[0], StandardCharsets.UTF_8);
            into.putIfAbsent(k, a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
    }

    static void parseMultipart(byte[] body, String ct, Req r) throws IOException {
        String boundary = null;
        for (String s : ct.split(";")) {
            s = s.trim();
            if (s.startsWith("boundary=")) boundary = s.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null) {
                if (filename != null) {
                    if (!r.files.containsKey(name) && dataEnd > dataStart) {
                        String stored = nextSeq("file") + "_" + safe(filename.isEmpty() ? name : filename);
                        Path f = storeDir.resolve("files").resolve(stored);
                        Files.write(f, java.util.Arrays.copyOfRange(body, dataStart, dataEnd));
                        r.files.put(name, obj("NAME", filename, "STORED", stored, "SIZE", (long) (dataEnd - dataStart)));
                    }
                } else {
                    r.p.putIfAbsent(name, new String(body, dataStart, Math.max(0, dataEnd - dataStart), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String safe(String s) { return s.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "_"); }

    static Resp json(Object o) { return new Resp("application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8)); }

    static Resp empty() { return new Resp("text/plain; charset=utf-8", new byte[0]); }

    static Resp file(Path f) throws IOException {
        if (!Files.isRegularFile(f)) {
            Resp nf = new Resp("text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            nf.code = 404;
            return nf;
        }
        String n = f.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        return new Resp(type, Files.readAllBytes(f));
    }

    /** img/KIND/ID.png: a plain picture drawn for a banner, goods item, badge or popup. */
    static Resp image(String path) throws IOException {
        String label = path.substring(4).replace(".png", "");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xFE7454 ^ (label.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, 320, 120);
        g.setColor(java.awt.Color.WHITE);
        g.drawString(label, 12, 64);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bos);
        return new Resp("image/png", bos.toByteArray());
    }

    static void save() throws IOException {
        Path tmp = storeDir.resolve("store.json.tmp");
        Files.write(tmp, Json.write(st).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp, storeDir.resolve("store.json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    // ------------------------------------------------------------------ store helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Object> asList(Object o) { return o == null ? new ArrayList<>() : (List<Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) { return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o; }

    /** A list kept in the store under name, created on first use. */
    static List<Map<String, Object>> table(String name) {
        Object t = st.get(name);
        if (t == null) { t = new ArrayList<>(); st.put(name, t); }
        return maps(t);
    }

    static Map<String, Object> keyed(String name) {
        Object t = st.get(name);
        if (t == null) { t = new LinkedHashMap<String, Object>(); st.put(name, t); }
        return asMap(t);
    }

    static long nextSeq(String name) {
        Map<String, Object> seq = keyed("seq");
        long start = name.equals("food") ? 900000 : 0;
        long n = (seq.get(name) == null ? start : ((Number) seq.get(name)).longValue()) + 1;
        seq.put(name, n);
        return n;
    }

    static String s(Object o) { return o == null ? "" : o instanceof Double && ((Double) o) == Math.floor((Double) o) ? String.valueOf(((Double) o).longValue()) : String.valueOf(o); }

    static String now(String fmt) { return new SimpleDateFormat(fmt, Locale.KOREA).format(new Date()); }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) if (s(m.get(key)).equals(value)) return m;
        return null;
    }

    static String nick(Req r) {
        String n = r.get("Dt_NickIdx");
        if (n.isEmpty()) n = r.cookies.getOrDefault("Dt_NickIdx", "");
        return n.trim();
    }

    /** The member record of a Dt_NickIdx, made on first sight (the login page makes them too). */
    static Map<String, Object> member(String nick) {
        Map<String, Object> members = keyed("members");
        Map<String, Object> m = asMap(members.get(nick));
        if (m == null) {
            m = obj("NICKNAME", "회원" + nick, "EMAIL", "", "THUMBNAIL", "", "RESOLUTION", "", "SNSFLAG", "N",
                    "EMAIL_MAYN", "N", "SMS_MAYN", "N", "CHKDATE", now("yyyy-MM-dd"));
            members.put(nick, m);
        }
        return m;
    }

    static String fileUrl(Req r, Map<String, Object> f) { return f == null ? "" : r.base + "files/" + s(f.get("STORED")); }

    static Resp log(Req r, String kind) {
        table("logs").add(obj("KIND", kind, "PARAMS", new LinkedHashMap<String, Object>(r.p), "DATE", now("yyyyMMddHHmmss")));
        return empty();
    }

    static int countLogs(String kind, String key, String value) {
        int n = 0;
        for (Map<String, Object> l : table("logs"))
            if (kind.equals(l.get("KIND")) && value.equals(s(asMap(l.get("PARAMS")).get(key)))) n++;
        return n;
    }

    static void attend(String nick) {
        if (nick.isEmpty()) return;
        Map<String, Object> att = keyed("attendance");
        List<Object> days = asList(att.get(nick));
        String today = now("yyyyMMdd");
        if (!days.contains(today)) days.add(today);
        att.put(nick, days);
    }

    static Map<String, Object> notLogged() { return obj("RESULT", "LOGIN", "MSG", "로그인 후 이용해 주세요."); }

    // ------------------------------------------------------------------ app info, ads, banners, menus

    static Resp appInfo(Req r) {
        Map<String, Object> c = asMap(data.get("app_info"));
        long ver = r.get("app_ver_code").matches("\\d+") ? Long.parseLong(r.get("app_ver_code")) : 0;
        long latest = ((Number) c.get("latest_ver_code")).longValue();
        long min = ((Number) c.get("min_ver_code")).longValue();
        log(r, "app_info");
        return json(obj("result", 1, "active_yn", "Y", "new_url", r.base + s(c.get("new_url")),
                "update_msg", c.get("update_msg"), "update_yn", ver < latest ? "Y" : "N", "view_cnt", c.get("view_cnt"),
                "close_yn", ver < min ? "Y" : "N", "new_update_app_ver", s(latest), "version_msg", c.get("version_msg"),
                "end_update_yn", c.get("end_update_yn"), "end_view_cnt", s(c.get("end_view_cnt")), "end_url", r.base + s(c.get("end_url")),
                "end_pop_url", r.base + s(c.get("end_pop_url")), "end_msg", c.get("end_msg"), "inspect_yn", c.get("inspect_yn"),
                "main_yn", "N", "end_bidx", s(c.get("end_bidx")), "url", r.base));
    }

    static Resp admob(Req r) {
        Map<String, Object> a = asMap(data.get("ads"));
        return json(obj("RESULT", "Y", "ADMOB_YN_DIARY", a.get("ADMOB_YN_DIARY"), "ADMOB_YN_HOME", a.get("ADMOB_YN_HOME")));
    }

    static Resp bannerList(Req r) {
        Map<String, Object> b = asMap(data.get("banners"));
        Map<String, Object> out = obj("RESULT", "Y");
        for (String kind : new String[]{"INTRO_BANNER", "END_BANNER", "DIARY_BANNER"}) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : maps(b.get(kind))) {
                String id = s(e.get("BANNER_ID"));
                list.add(obj("BANNER_ID", id, "BANNER_TYPE", s(e.get("BANNER_TYPE")), "MOVING_ROUTE", s(e.get("MOVING_ROUTE")),
                        "BANNER_CONTS", r.base + "img/banner/" + id + ".png", "LINK_URL", r.base + s(e.get("LINK_URL")),
                        "VIEWTIME", s(e.get("VIEWTIME")), "CLICK_COUNT", countLogs("banner_click", "banner_id", id)));
            }
            out.put(kind, list);
        }
        List<Object> popup = new ArrayList<>();
        for (Map<String, Object> e : maps(b.get("PUSH_POPUP")))
            popup.add(obj("POPUPIMG", r.base + "img/popup/" + s(e.get("ID")) + ".png", "VIEW_TERMS", s(e.get("VIEW_TERMS"))));
        out.put("PUSH_POPUP", popup);
        return json(out);
    }

    static Resp emojiReply(Req r) {
        Map<String, Object> e = asMap(data.get("emoji_reply"));
        return json(obj("RESULT", "Y", "VERSION", e.get("VERSION"), "VIEW_GRADE", e.get("VIEW_GRADE"), "EMOJI_REPLY", e.get("EMOJI_REPLY")));
    }

    static Resp quickMenu(Req r) {
        Map<String, Object> q = asMap(data.get("quick_menu"));
        List<Object> top = new ArrayList<>();
        for (Map<String, Object> t : maps(q.get("TOP_MENU_LIST")))
            top.add(obj("MENU_NAME", t.get("MENU_NAME"), "LINKURL", r.base + s(t.get("LINKURL"))));
        Set<String> basic = new LinkedHashSet<>(), han = new LinkedHashSet<>();
        for (Map<String, Object> f : foods()) { basic.add(s(f.get("UNIT_BASIC"))); han.add(s(f.get("UNIT_HAN"))); }
        return json(obj("RESULT", "Y", "CALORIE_POPUP_MSG", q.get("CALORIE_POPUP_MSG"), "BOOKMARK_SERVER_SEND", q.get("BOOKMARK_SERVER_SEND"),
                "26", r.base + s(q.get("26")), "20", r.base + s(q.get("20")), "MOV_SERVICE", q.get("MOV_SERVICE"),
                "COMMENTREFRESHYN", q.get("COMMENTREFRESHYN"), "SIMPLE_EMOJI_VER", asMap(data.get("emoji_reply")).get("VERSION"),
                "TOP_MENU_LIST", top, "WATER_ALT_MSG", q.get("WATER_ALT_MSG"),
                "FOOD_UNIT_BASIC", new ArrayList<>(basic), "FOOD_UNIT_HAN", new ArrayList<>(han)));
    }

    static String menuName(String menuId) {
        for (Map<String, Object> g : maps(asMap(data.get("menus")).get("ALLMENU")))
            for (Map<String, Object> m : maps(g.get("DATA"))) if (s(m.get("MENU_ID")).equals(menuId)) return s(m.get("MENU_NAME"));
        Map<String, Object> c = find(maps(data.get("challenges")), "MENU_ID", menuId);
        return c != null ? s(c.get("MENU_NAME")) : "";
    }

    // ------------------------------------------------------------------ calorie dictionary

    /** Shipped foods followed by the ones members sent in. */
    static List<Map<String, Object>> foods() {
        List<Map<String, Object>> all = new ArrayList<>(maps(data.get("foods")));
        all.addAll(table("self_foods"));
        return all;
    }

    static Resp foodCalorie(Req r) {
        Map<String, Object> f = find(foods(), "FC_IDX", r.get("idx"));
        if (f == null) return json(obj("RESULT", "N", "MSG", "없는 음식입니다."));
        log(r, "food_view");
        float kcal = Float.parseFloat(s(f.get("FOOD_CAL")));
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> g : maps(data.get("shop_goods"))) {
            if (!asList(g.get("FC_IDX")).contains(s(f.get("FC_IDX")))) continue;
            goods.add(obj("GOODS_IDX", s(g.get("GOODS_IDX")), "GOODS_IMAGE", r.base + "img/goods/" + s(g.get("GOODS_IDX")) + ".png",
                    "GOODS_TITLE", g.get("GOODS_TITLE"), "GOODS_URL", r.base + "shop/goods_list.asp?goods_idx=" + s(g.get("GOODS_IDX"))));
        }
        int modifyReqs = 0;
        for (Map<String, Object> m : table("modify_reqs")) if (s(m.get("fc_idx")).equals(s(f.get("FC_IDX")))) modifyReqs++;
        return json(obj("RESULT", "Y", "FC_IDX", s(f.get("FC_IDX")), "TITLE", f.get("TITLE"), "FOOD_CAL", s(f.get("FOOD_CAL")),
                "FOOD_QUANTITY", s(f.get("FOOD_QUANTITY")),
                "FOOD_ALL_UNIT", s(f.get("UNIT_NUM")) + s(f.get("UNIT_HAN")) + "(" + s(f.get("FOOD_QUANTITY")) + s(f.get("UNIT_BASIC")) + ")",
                "BASIC_UNIT", f.get("UNIT_BASIC"), "FOOD_UNIT_NUM", s(f.get("UNIT_NUM")), "FOOD_HNA_UNIT", f.get("UNIT_HAN"),
                "CARBOHYDRATE", s(f.get("CARBOHYDRATE")), "PROTEIN", s(f.get("PROTEIN")), "FAT", s(f.get("FAT")),
                "SUGAR", s(f.get("SUGAR")), "SOLT", s(f.get("SODIUM")),
                // minutes of each exercise that burn the food's calories (kcal per minute 2, 7, 10, 8, 9)
                "WORK", s((long) (kcal / 2)), "RUN", s((long) (kcal / 7)), "JUMP_ROPE", s((long) (kcal / 10)),
                "BICYCLE", s((long) (kcal / 8)), "SWIMMING", s((long) (kcal / 9)),
                "ADTITLE", goods.isEmpty() ? "" : f.get("TITLE") + " 관련 상품", "VIEWPOINT", r.get("jp"), "SHOPGOODS", goods,
                "MODIFY_REQ_COUNT", modifyReqs));
    }

    static Map<String, Object> unitRow(Map<String, Object> f) {
        return obj("FC_IDX", s(f.get("FC_IDX")), "TITLE", f.get("TITLE"), "FOOD_QUANTITY", s(f.get("FOOD_QUANTITY")),
                "FOOD_CAL", s(f.get("FOOD_CAL")), "CARBOHYDRATE", s(f.get("CARBOHYDRATE")), "PROTEIN", s(f.get("PROTEIN")),
                "FAT", s(f.get("FAT")), "SUGAR", s(f.get("SUGAR")), "SODIUM", s(f.get("SODIUM")),
                "UNIT_NUM", s(f.get("UNIT_NUM")), "UNIT_HAN", f.get("UNIT_HAN"), "UNIT_BASIC", f.get("UNIT_BASIC"));
    }

    static Resp foodUnitList(Req r) {
        List<Object> out = new ArrayList<>();
        for (String id : r.get("fc_idx").split(",")) {
            Map<String, Object> f = find(foods(), "FC_IDX", id.trim());
            if (f != null) out.add(unitRow(f));
        }
        return json(obj("RESULT", out.isEmpty() ? "N" : "Y", "DATA", out));
    }

    static Map<String, Object> sportsRow(Map<String, Object> e) {
        Map<String, Object> row = obj("EC_IDX", s(e.get("EC_IDX")), "TITLE", e.get("TITLE"), "DEFAULT_TYPE", e.get("DEFAULT_TYPE"),
                "EXERCISE_EXPLAIN", e.get("EXERCISE_EXPLAIN"));
        for (String k : new String[]{"EXEERCISE_DATA_T", "EXEERCISE_DATA_N", "EXEERCISE_DATA_S", "EXERCISE_LINK"})
            row.put(k, e.get(k) == null ? new ArrayList<>() : e.get(k));
        return row;
    }

    static Resp sportsCalorie(Req r) {
        Map<String, Object> e = find(maps(data.get("exercises")), "EC_IDX", r.get("EC_IDX"));
        List<Object> rows = new ArrayList<>();
        if (e != null) rows.add(sportsRow(e));
        return json(obj("RESULT", e == null ? "N" : "Y", "DATA", rows));
    }

    static Resp sportMigration(Req r) {
        List<Object> rows = new ArrayList<>();
        for (String id : r.get("ec_idx").split(",")) {
            Map<String, Object> e = find(maps(data.get("exercises")), "EC_IDX", id.trim());
            if (e != null) rows.add(sportsRow(e));
        }
        return json(obj("RESULT", rows.isEmpty() ? "N" : "Y", "DATA", rows));
    }

    static Resp selfFoodUpload(Req r) {
        if (r.get("FOOD_TITLE").trim().isEmpty() || !r.get("FOOD_CAL").matches("[0-9.]+"))
            return json(obj("RESULT", "N", "MSG", "음식 이름과 칼로리를 입력해 주세요."));
        Map<String, Object> f = obj("FC_IDX", s(nextSeq("food")), "TITLE", r.get("FOOD_TITLE").trim(), "FOOD_CAL", r.get("FOOD_CAL"),
                "FOOD_QUANTITY", r.get("FOOD_QUANTITY"), "UNIT_NUM", r.get("FOOD_UNIT"), "UNIT_HAN", r.get("UNIT_HAN"),
                "UNIT_BASIC", r.get("UNIT_BASIC"), "CARBOHYDRATE", r.get("CARBOHYDRATE"), "PROTEIN", r.get("PROTEIN"),
                "FAT", r.get("FAT"), "SUGAR", r.get("SUGAR"), "SODIUM", r.get("SOLT"), "SELF", "Y",
                "IMG", r.files.containsKey("upImg") ? s(r.files.get("upImg").get("STORED")) : "", "REGDATE", now("yyyyMMddHHmmss"));
        table("self_foods").add(f);
        return json(obj("RESULT", "Y", "MSG", "등록되었습니다.", "FC_IDX", f.get("FC_IDX")));
    }

    static Resp calorieModifyReq(Req r) {
        if (find(foods(), "FC_IDX", r.get("fc_idx")) == null) return json(obj("RESULT", "N", "MSG", "없는 음식입니다."));
        if (r.get("comment").trim().length() < 2) return json(obj("RESULT", "N", "MSG", "내용을 2자 이상 입력해 주세요."));
        table("modify_reqs").add(obj("IDX", s(nextSeq("modify_req")), "fc_idx", r.get("fc_idx"), "comment", r.get("comment"),
                "Dt_NickIdx", nick(r), "edit_type", r.get("edit_type"),
                "IMG", r.files.containsKey("upImg") ? s(r.files.get("upImg").get("STORED")) : "", "REGDATE", now("yyyyMMddHHmmss")));
        return json(obj("RESULT", "Y", "MSG", "수정 요청이 접수되었습니다."));
    }

    // ------------------------------------------------------------------ diary sync, backups, DB migration

    static Resp dailyWrite(Req r) {
        String nick = nick(r);
        if (nick.isEmpty() || r.get("diary_day").isEmpty()) return json(obj("RESULT", "N", "MSG", "로그인 후 이용해 주세요."));
        Map<String, Object> row = new LinkedHashMap<>(r.p);
        row.remove("aaa");
        String key = nick + "|" + r.get("diary_day") + "|" + r.get("diary_gubun");
        for (Map.Entry<String, Map<String, Object>> f : r.files.entrySet()) row.put(f.getKey(), s(f.getValue().get("STORED")));
        row.put("REGDATE", now("yyyyMMddHHmmss"));
        keyed("diary").put(key, row);
        attend(nick);
        return json(obj("RESULT", "Y"));
    }

    static Resp diaryDelete(Req r) {
        String key = nick(r) + "|" + r.get("diary_day") + "|" + r.get("diary_gubun");
        boolean had = keyed("diary").remove(key) != null;
        return json(obj("RESULT", "Y", "DELETED", had ? 1 : 0));
    }

    static Map<String, Object> backupList(Req r) {
        List<Object> out = new ArrayList<>();
        String nick = nick(r);
        for (Map<String, Object> b : maps(keyed("backups").get(nick)))
            out.add(obj("IDX", b.get("IDX"), "URL", r.base + "backup/" + safe(nick) + "/" + b.get("FILE"), "DATE", b.get("DATE"), "FSIZE", b.get("FSIZE")));
        return obj("RESULT", nick.isEmpty() ? "N" : "Y", "FILELIST", out);
    }

    static final int BACKUP_SLOTS = 5;

    static Resp backupUpload(Req r) throws RuntimeException {
        String nick = nick(r);
        Map<String, Object> zip = r.files.get("bakcupdata");
        if (zip == null) return json(backupList(r));   // requestBackupData: the slots as they are
        if (nick.isEmpty()) return json(obj("RESULT", "N", "MSG", "로그인 후 이용해 주세요.", "FILELIST", new ArrayList<>()));
        List<Map<String, Object>> slots = maps(keyed("backups").get(nick));
        Map<String, Object> slot = r.get("Idx").isEmpty() ? null : find(slots, "IDX", r.get("Idx"));
        if (slot == null && slots.size() >= BACKUP_SLOTS)
            return json(obj("RESULT", "N", "MSG", "백업 슬롯이 가득 찼습니다.", "FILELIST", backupList(r).get("FILELIST")));
        try {
            Path dir = storeDir.resolve("backup").resolve(safe(nick));
            Files.createDirectories(dir);
            if (slot == null) {
                slot = obj("IDX", s(nextSeq("backup")));
                slots.add(slot);
            }
            String name = slot.get("IDX") + ".zip";
            Files.move(storeDir.resolve("files").resolve(s(zip.get("STORED"))), dir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
            slot.put("FILE", name);
            slot.put("DATE", now("yyyyMMddHHmmss"));
            slot.put("FSIZE", zip.get("SIZE"));
            keyed("backups").put(nick, slots);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return json(backupList(r));
    }

    static Resp backupDelete(Req r) {
        String nick = nick(r);
        List<Map<String, Object>> slots = maps(keyed("backups").get(nick));
        Map<String, Object> slot = find(slots, "IDX", r.get("Idx"));
        if (slot != null) {
            slots.remove(slot);
            storeDir.resolve("backup").resolve(safe(nick)).resolve(s(slot.get("FILE"))).toFile().delete();
        }
        Map<String, Object> out = backupList(r);
        if (slot == null) out.put("RESULT", "N");
        return json(out);
    }

    /**
     * Drive v3, as the Java client calls it: files.list by name (q=name = '...'), a resumable upload (POST starts
     * it, for files.update with X-HTTP-Method-Override PATCH, and answers a Location; PUT sends the bytes) and
     * files.get with alt=media. Files live in DIR/drive; each bearer token sees only its own.
     */
    static Resp drive(Req r) {
        try {
            // The whole Authorization header names the owner, and any value is accepted; Drive
            // checks the token and keeps files per account, so two tokens of one account see the
            // same files there but separate ones here.
            String owner = r.headers.getFirst("Authorization");
            // Errors here are plain text, while Drive answers errors with a JSON error object.
            if (owner == null) return status(401, "no token");
            List<Map<String, Object>> files = maps(keyed("drive").get(owner));
            keyed("drive").put(owner, files);
            String[] a = r.path.split("/");
            String id = a.length > 4 && a[0].equals("upload") ? a[4] : a.length > 3 && !a[0].equals("upload") ? a[3] : null;
            // Every POST under upload/ starts a resumable session, whatever uploadType says; Drive
            // also accepts uploadType=media and multipart, which finish in that one request. The
            // upload_id here is simply the file id, where Drive gives an opaque session id.
            if (r.path.startsWith("upload/") && r.method.equals("POST")) {   // start: metadata (gzip) in, upload URL out
                byte[] meta = "gzip".equals(r.headers.getFirst("Content-Encoding"))
                        ? new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(r.body)).readAllBytes() : r.body;
                // On an update only the file id in the path is used and the metadata sent with it
                // is not read, so a new name is dropped, unlike Drive's files.update, which
                // applies it.
                Map<String, Object> f = id == null ? obj("id", "d" + nextSeq("drive"), "name", s(asMap(Json.parse(new String(meta, StandardCharsets.UTF_8))).get("name")))
                        : find(files, "id", id);
                if (f == null) return status(404, "no file " + id);
                if (id == null) f.put("pending", true);
                if (id == null) files.add(f);
                Resp resp = json(obj());
                resp.headers.put("Location", r.base + "upload/drive/v3/files/" + f.get("id") + "?uploadType=resumable&upload_id=" + f.get("id"));
                return resp;
            }
            // The PUT body is stored whole as the file's content; Drive also accepts the bytes in
            // chunks with Content-Range and answers 308 until the last one, which this code does
            // not do.
            if (r.path.startsWith("upload/") && r.method.equals("PUT")) {
                Map<String, Object> f = find(files, "id", id);
                if (f == null) return status(404, "no file " + id);
                Files.createDirectories(storeDir.resolve("drive"));
                Files.write(storeDir.resolve("drive").resolve(safe(s(f.get("id")))), r.body);
                f.remove("pending");
                f.put("modifiedTime", now("yyyy-MM-dd'T'HH:mm:ss"));
                // Only id and name come back, while Drive's default file resource also carries
                // kind and mimeType.
                return json(obj("id", f.get("id"), "name", f.get("name")));
            }
            // Only the name = '...' clause of q is read, and with no such clause every finished
            // file is listed; other clauses such as trashed = false have no effect. There is no
            // paging, so Drive's nextPageToken and incompleteSearch never appear.
            if (id == null) {   // files.list: q = name = 'X' and trashed = false, newest first
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name = '((?:[^'\\\\]|\\\\.)*)'").matcher(r.get("q"));
                String name = m.find() ? m.group(1).replace("\\'", "'") : null;
                List<Object> out = new ArrayList<>();
                for (int i = files.size() - 1; i >= 0; i--) {
                    Map<String, Object> f = files.get(i);
                    if (!f.containsKey("pending") && (name == null || name.equals(f.get("name")))) out.add(obj("id", f.get("id"), "name", f.get("name")));
                }
                return json(obj("files", out));
            }
            // Any other request that names an id returns the stored bytes: GET with or without
            // alt=media, and also DELETE. On Drive a GET without alt=media returns the metadata,
            // and DELETE removes the file.
            Resp resp = file(storeDir.resolve("drive").resolve(safe(id)));   // files.get alt=media
            if (find(files, "id", id) == null) return status(404, "no file " + id);
            return resp;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static Resp status(int code, String text) {
        Resp resp = new Resp("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        resp.code = code;
        return resp;
    }

    /** STATE: 0 nothing uploaded, 1 a copy is ready at FILEURL, 9 the member took the copy back. */
    static Resp dbUpload(Req r) {
        String nick = nick(r);
        Map<String, Object> f = r.files.get("userdb");
        if (nick.isEmpty() || f == null) return json(obj("RESULT", "N", "MSG", "업로드할 파일이 없습니다.", "IDX", ""));
        Map<String, Object> up = asMap(keyed("db_uploads").get(nick));
        if (up == null || !r.get("idx").equals(s(up.get("IDX")))) up = obj("IDX", s(nextSeq("db_upload")));
        up.put("FILE", f.get("STORED"));
        up.put("SIZE", f.get("SIZE"));
        up.put("STATE", "1");
        up.put("DATE", now("yyyyMMddHHmmss"));
        keyed("db_uploads").put(nick, up);
        return json(obj("RESULT", "Y", "IDX", up.get("IDX")));
    }

    static Resp dbState(Req r) {
        Map<String, Object> up = asMap(keyed("db_uploads").get(nick(r)));
        if (up == null) return json(obj("RESULT", "Y", "STATE", "0", "FILEURL", ""));
        return json(obj("RESULT", "Y", "STATE", up.get("STATE"), "IDX", up.get("IDX"), "FILEURL", r.base + "files/" + up.get("FILE")));
    }

    static Resp dbDownupdate(Req r) {
        Map<String, Object> up = asMap(keyed("db_uploads").get(nick(r)));
        if (up != null && s(up.get("IDX")).equals(r.get("idx"))) up.put("STATE", "9");
        return empty();
    }

    // ------------------------------------------------------------------ members

    static Map<String, Object> grade(String nick) {
        if (nick.isEmpty()) return obj("RESULT", "N");
        int board = 0, reply = 0;
        for (Map<String, Object> p : table("posts")) if (nick.equals(p.get("NICK_IDX"))) board++;
        for (Map<String, Object> c : table("comments")) if (nick.equals(c.get("NICK_IDX"))) reply++;
        for (Map<String, Object> c : table("talkzone")) if (nick.equals(c.get("NICK_IDX"))) reply++;
        int atten = asList(keyed("attendance").get(nick)).size();
        Map<String, Object> need = asMap(data.get("grade_2"));
        boolean two = atten >= ((Number) need.get("ATTEN")).intValue() && board >= ((Number) need.get("BOARD")).intValue()
                && reply >= ((Number) need.get("REPLY")).intValue();
        return obj("RESULT", "Y", "MEM_GRADE", two ? "2" : "1", "MEM_REG_BOARD", s(board), "MEM_REG_REPLY", s(reply), "MEM_ATTEN", s(atten));
    }

    static Map<String, Object> memberInfo(String nick) {
        if (nick.isEmpty()) return obj("RESULT", "N");
        Map<String, Object> m = member(nick);
        return obj("RESULT", "Y", "THUMBNAIL", m.get("THUMBNAIL"), "MEMGRADE", grade(nick).get("MEM_GRADE"), "EMAIL", m.get("EMAIL"),
                "NICKNAME", m.get("NICKNAME"), "RESOLUTION", m.get("RESOLUTION"), "SNSFLAG", m.get("SNSFLAG"),
                "RESOLUTION_YN", s(m.get("RESOLUTION")).isEmpty() ? "N" : "Y", "CHKDATE", m.get("CHKDATE"),
                "EMAIL_MAYN", m.get("EMAIL_MAYN"), "SMS_MAYN", m.get("SMS_MAYN"));
    }

    static Resp memberEdit(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(notLogged());
        Map<String, Object> m = member(nick);
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey().toUpperCase(Locale.ROOT);
            if (k.equals("NICKNAME") || k.equals("RESOLUTION") || k.equals("EMAIL") || k.equals("EMAIL_MAYN") || k.equals("SMS_MAYN"))
                m.put(k, e.getValue());
        }
        return json(memberInfo(nick));
    }

    static Resp memberImgDelete(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(notLogged());
        member(nick).put("THUMBNAIL", "");
        return json(obj("RESULT", "Y"));
    }

    static Resp fcmAuto(Req r) {
        String device = r.get("device_id");
        Map<String, Object> d = asMap(keyed("push").get(device));
        if (d == null) d = obj("REGISTERED", "Y");
        d.put("REG_ID", r.get("reg_id"));
        d.put("MARKET", r.get("market"));
        if (!r.get("gubun").isEmpty()) d.put("GUBUN_" + r.get("gubun"), r.get("mode"));
        if (!r.get("encphone").isEmpty()) d.put("ENCPHONE", r.get("encphone"));
        if (!r.get("app_path").isEmpty()) d.put("APP_PATH", r.get("app_path"));
        d.put("REGISTERED", "Y");
        keyed("push").put(device, d);
        return empty();
    }

    static Resp fcmUnregister(Req r) {
        Map<String, Object> d = asMap(keyed("push").get(r.get("device_id")));
        if (d != null) d.put("REGISTERED", "N");
        return empty();
    }

    static Resp bookmarkInsAll(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(notLogged());
        Map<String, Object> fields = new LinkedHashMap<>(r.p);
        fields.remove("Dt_NickIdx");
        List<Object> marks = asList(keyed("bookmarks").get(nick));
        marks.add(fields);
        keyed("bookmarks").put(nick, marks);
        return json(obj("RESULT", "Y", "COUNT", marks.size()));
    }

    // ------------------------------------------------------------------ community: posts, comments, talk zone

    static Resp postReg(Req r, String kind) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(obj("RESULT", "N", "MSG", "로그인 후 이용해 주세요."));
        if (r.get("title").trim().isEmpty() && !kind.equals("diet") && !kind.equals("part"))
            return json(obj("RESULT", "N", "MSG", "제목을 입력해 주세요."));
        Map<String, Object> group = null;
        if (kind.equals("group")) {
            group = find(table("groups"), "IDX", r.get("menu_id"));
            if (group == null || !isMember(group, nick)) return json(obj("RESULT", "N", "MSG", "그룹 회원만 글을 쓸 수 있습니다."));
        }
        Map<String, Object> post = r.get("idx").isEmpty() ? null : find(table("posts"), "IDX", r.get("idx"));
        if (post != null && !nick.equals(post.get("NICK_IDX"))) return json(obj("RESULT", "N", "MSG", "본인 글만 수정할 수 있습니다."));
        if (post == null) {
            post = obj("IDX", s(nextSeq("post")), "NICK_IDX", nick, "REGDATE", now("yyyyMMddHHmmss"), "MP4", "");
            table("posts").add(post);
        }
        post.put("KIND", kind);
        post.put("GROUP_IDX", group != null ? s(group.get("IDX")) : "0");
        post.put("MENU_ID", r.get("menu_id"));
        post.put("SUB_MENU_ID", r.get("sub_menu_id"));
        post.put("TITLE", r.get("title").trim());
        post.put("CONTENTS", r.get("contents"));
        post.put("REPRE_IMG", r.get("repre_img").isEmpty() ? "0" : r.get("repre_img"));
        post.put("NOTICE_YN", r.get("notice_yn").isEmpty() ? "N" : r.get("notice_yn"));
        List<Object> imgs = new ArrayList<>();
        for (int i = 1; i <= 20; i++) if (r.files.containsKey("upImg" + i)) imgs.add(r.files.get("upImg" + i).get("STORED"));
        post.put("IMAGES", imgs);
        if (r.files.containsKey("upImg21")) post.put("MP4", r.files.get("upImg21").get("STORED"));
        else if (r.get("mp4delyn").equals("Y")) post.put("MP4", "");
        Map<String, Object> diary = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.p.entrySet())
            if (e.getKey().startsWith("diary_") || e.getKey().startsWith("unit_calorie_") || e.getKey().startsWith("prescribe_")
                    || e.getKey().startsWith("day_") || e.getKey().startsWith("user_")) diary.put(e.getKey(), e.getValue());
        for (Map.Entry<String, Map<String, Object>> f : r.files.entrySet())
            if (f.getKey().startsWith("diary_img_")) diary.put(f.getKey(), f.getValue().get("STORED"));
        post.put("DIARY", diary);
        attend(nick);
        Map<String, Object> out = obj("RESULT", "Y", "MSG", "", "IDX", post.get("IDX"));
        // a challenge day is done: the challenge board itself, or the challenges picked in the TR list
        List<String> done = new ArrayList<>();
        for (String id : r.get("badge_menu_id").split(",")) if (!id.trim().isEmpty()) done.add(id.trim());
        if (done.isEmpty() && find(maps(data.get("challenges")), "MENU_ID", r.get("menu_id")) != null) done.add(r.get("menu_id"));
        for (String id : done) {
            Map<String, Object> c = find(maps(data.get("challenges")), "MENU_ID", id);
            if (c == null) continue;
            List<Object> days = challengeDays(nick, id);
            String today = now("yyyyMMdd");
            if (!days.contains(today)) days.add(today);
            int every = ((Number) c.get("BADGE_EVERY")).intValue();
            if (!out.containsKey("CHALLENGE_COUNT")) {
                out.put("CHALLENGE_COUNT", days.size());
                out.put("BADGE_COUNT", days.size() % every == 0 ? days.size() / every : 0);
                out.put("BADGE_ICON", r.base + "img/badge/" + id + ".png");
                out.put("CHALLENGE_NAME", c.get("MENU_NAME"));
            }
        }
        return json(out);
    }

    static Resp postInfo(Req r, boolean groupBoard) {
        Map<String, Object> p = find(table("posts"), "IDX", r.get("idx"));
        if (p == null || groupBoard != s(p.get("KIND")).equals("group")) return json(obj("RESULT", "N", "MSG", "없는 글입니다."));
        List<Object> thumbs = new ArrayList<>();
        for (Object f : asList(p.get("IMAGES"))) thumbs.add(r.base + "files/" + f);
        String menuName = groupBoard ? s(find(table("groups"), "IDX", s(p.get("GROUP_IDX"))).get("NAME")) : menuName(s(p.get("MENU_ID")));
        Map<String, Object> sub = find(maps(data.get("sub_menus")), "SUB_MENU_ID", s(p.get("SUB_MENU_ID")));
        return json(obj("RESULT", "Y", "IDX", p.get("IDX"), "TITLE", p.get("TITLE"), "CONTENTS", p.get("CONTENTS"),
                "REPRE_IMG", p.get("REPRE_IMG"), "MP4IMG", s(p.get("MP4")).isEmpty() ? "" : r.base + "files/" + p.get("MP4"),
                "MENU_ID", p.get("MENU_ID"), "MENU_NAME", menuName, "SUB_MENU_ID", s(p.get("SUB_MENU_ID")).isEmpty() ? "0" : p.get("SUB_MENU_ID"),
                "SUB_MENU_NAME", sub == null ? "" : sub.get("SUB_MENU_NAME"), "NOTICE_YN", p.get("NOTICE_YN"), "THUMBNAIL", thumbs));
    }

    static Resp commentReg(Req r, String kind, String targetField) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(notLogged());
        String target = r.get(targetField);
        boolean exists = kind.equals("ht") ? find(maps(data.get("hometraining")), "HT_IDX", target) != null
                : kind.equals("group") ? find(table("groups"), "IDX", target) != null
                : find(table("posts"), "IDX", target) != null;
        if (!exists) return json(obj("RESULT", "N", "MSG", "없는 글입니다."));
        if (r.get("comment").trim().isEmpty() && !r.files.containsKey("upimg")) return json(obj("RESULT", "N", "MSG", "내용을 입력해 주세요."));
        Map<String, Object> c = obj("IDX", s(nextSeq("comment")), "KIND", kind, "TARGET", target, "NICK_IDX", nick,
                "COMMENT", r.get("comment"), "SECRET", r.get("secret_mode").isEmpty() ? "N" : r.get("secret_mode"),
                "HIGH_REPLER", r.get("high_repler"), "IMG", r.files.containsKey("upimg") ? s(r.files.get("upimg").get("STORED")) : "",
                "REGDATE", now("yyyyMMddHHmmss"));
        table("comments").add(c);
        return json(obj("RESULT", "Y", "MSG", "", "IDX", c.get("IDX")));
    }

    static List<Map<String, Object>> commentsOf(String kind, String target) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : table("comments")) if (kind.equals(c.get("KIND")) && target.equals(s(c.get("TARGET")))) out.add(c);
        return out;
    }

    static Resp talkzoneReg(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(notLogged());
        if (r.get("comment").trim().isEmpty()) return json(obj("RESULT", "N", "MSG", "내용을 입력해 주세요."));
        table("talkzone").add(obj("IDX", s(nextSeq("talkzone")), "NICK_IDX", nick, "COMMENT", r.get("comment"), "REGDATE", now("yyyyMMddHHmmss")));
        return json(obj("RESULT", "Y", "MSG", ""));
    }

    // ------------------------------------------------------------------ groups

    static boolean isMember(Map<String, Object> g, String nick) {
        Map<String, Object> m = asMap(asMap(g.get("MEMBERS")).get(nick));
        return m != null && "Y".equals(m.get("ACTIVE"));
    }

    static int memberCount(Map<String, Object> g) {
        int n = 0;
        for (Object m : asMap(g.get("MEMBERS")).values()) if ("Y".equals(asMap(m).get("ACTIVE"))) n++;
        return n;
    }

    static Resp groupCreate(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(obj("RESULT", "N", "MSG", "로그인 후 이용해 주세요."));
        String name = r.get("GROUP_NAME").trim();
        if (name.isEmpty()) return json(obj("RESULT", "N", "MSG", "그룹 이름을 입력해 주세요."));
        Map<String, Object> g = r.get("GROUP_IDX").isEmpty() ? null : find(table("groups"), "IDX", r.get("GROUP_IDX"));
        if (!r.get("GROUP_IDX").isEmpty() && (g == null || !nick.equals(g.get("LEADER"))))
            return json(obj("RESULT", "N", "MSG", "그룹장만 수정할 수 있습니다."));
        Map<String, Object> same = find(table("groups"), "NAME", name);
        if (same != null && same != g) return json(obj("RESULT", "N", "MSG", "이미 사용중인 그룹 이름입니다."));
        if (g == null) {
            g = obj("IDX", s(nextSeq("group")), "LEADER", nick, "STARTDATE", now("yyyyMMdd"), "IMG", "",
                    "MEMBERS", obj(nick, obj("ACTIVE", "Y", "PUSH_YN", "N", "JOINDATE", now("yyyyMMdd"))));
            table("groups").add(g);
        }
        g.put("NAME", name);
        g.put("QUOTA", r.get("GROUP_QUOTA"));
        g.put("ENDDATE", r.get("GROUP_ENDDATE"));
        g.put("SIMPLE_INFO", r.get("GROUP_SIMPLE_INFO"));
        g.put("CHALLENGE_TASK", r.get("GROUP_CHALLENGE_TASK"));
        if (r.files.containsKey("thumbnail")) g.put("IMG", r.files.get("thumbnail").get("STORED"));
        return json(obj("RESULT", "Y", "MSG", "", "GROUP_IDX", g.get("IDX"), "MOVE_URL", r.base + "V4/a/group/group_home.asp?idx=" + g.get("IDX")));
    }

    static Resp groupInfo(Req r) {
        Map<String, Object> g = find(table("groups"), "IDX", r.get("GROUP_IDX"));
        if (g == null) return json(obj("RESULT", "N", "MSG", "없는 그룹입니다."));
        return json(obj("RESULT", "Y", "GROUP_NAME", g.get("NAME"), "GROUP_QUOTA", g.get("QUOTA"), "GROUP_STARTDATE", g.get("STARTDATE"),
                "GROUP_ENDDATE", g.get("ENDDATE"), "GROUP_SIMPLE_INFO", g.get("SIMPLE_INFO"), "GROUP_CHALLENGE_TASK", g.get("CHALLENGE_TASK"),
                "GROUP_IMG", s(g.get("IMG")).isEmpty() ? "" : r.base + "files/" + g.get("IMG"), "GROUP_MEMBER_COUNT", s(memberCount(g))));
    }

    static Resp groupJoin(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(notLogged());
        Map<String, Object> g = find(table("groups"), "IDX", r.get("GROUP_IDX"));
        if (g == null) return json(obj("RESULT", "N", "MSG", "없는 그룹입니다."));
        Map<String, Object> m = asMap(asMap(g.get("MEMBERS")).get(nick));
        if (m != null && "Y".equals(m.get("ACTIVE"))) return json(obj("RESULT", "N", "MSG", "이미 가입한 그룹입니다."));
        if (m != null && "BAN".equals(m.get("ACTIVE"))) return json(obj("RESULT", "N", "MSG", "가입할 수 없는 그룹입니다."));
        String quota = s(g.get("QUOTA"));
        if (quota.matches("\\d+") && !quota.equals("999") && memberCount(g) >= Integer.parseInt(quota))
            return json(obj("RESULT", "N", "MSG", "정원이 가득 찼습니다."));
        asMap(g.get("MEMBERS")).put(nick, obj("ACTIVE", "Y", "PUSH_YN", "N", "JOINDATE", now("yyyyMMdd")));
        return json(obj("RESULT", "Y", "MSG", ""));
    }

    static Resp groupPush(Req r) {
        String nick = nick(r);
        Map<String, Object> g = find(table("groups"), "IDX", r.get("group_idx"));
        if (g == null || !isMember(g, nick)) return json(obj("RESULT", "N", "MSG", "그룹 회원이 아닙니다."));
        asMap(asMap(g.get("MEMBERS")).get(nick)).put("PUSH_YN", r.get("push_yn").equals("Y") ? "Y" : "N");
        return json(obj("RESULT", "Y", "MSG", ""));
    }

    static Resp groupOut(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(notLogged());
        Map<String, Object> g = find(table("groups"), "IDX", r.get("GROUP_IDX"));
        if (g == null || !isMember(g, nick)) return json(obj("RESULT", "N", "MSG", "그룹 회원이 아닙니다."));
        if (nick.equals(g.get("LEADER"))) return json(obj("RESULT", "N", "MSG", "그룹장은 탈퇴할 수 없습니다."));
        asMap(asMap(g.get("MEMBERS")).get(nick)).put("ACTIVE", "N");
        return json(obj("RESULT", "Y", "MSG", ""));
    }

    /** The leader bans MEMBER_NICK_IDX from GROUP_IDX; the two-field form bans member "comment" from every group the caller leads. */
    static Resp groupBan(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(notLogged());
        String target = r.p.containsKey("MEMBER_NICK_IDX") ? r.get("MEMBER_NICK_IDX") : r.get("comment");
        int banned = 0;
        for (Map<String, Object> g : table("groups")) {
            if (r.p.containsKey("GROUP_IDX") && !r.get("GROUP_IDX").equals(s(g.get("IDX")))) continue;
            if (!nick.equals(g.get("LEADER")) || target.equals(nick) || !isMember(g, target)) continue;
            asMap(asMap(g.get("MEMBERS")).get(target)).put("ACTIVE", "BAN");
            banned++;
        }
        return json(banned > 0 ? obj("RESULT", "Y", "MSG", "") : obj("RESULT", "N", "MSG", "그룹장만 그룹 회원을 내보낼 수 있습니다."));
    }

    // ------------------------------------------------------------------ challenges

    static List<Object> challengeDays(String nick, String menuId) {
        Map<String, Object> ch = keyed("challenge_days");
        String key = nick + "|" + menuId;
        List<Object> days = asList(ch.get(key));
        ch.put(key, days);
        return days;
    }

    static Resp challengeEpilogue(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return json(obj("RESULT", "N", "MSG", "로그인 후 이용해 주세요."));
        List<Object> menus = new ArrayList<>();
        for (Map<String, Object> c : maps(data.get("challenges")))
            menus.add(obj("MENU_ID", s(c.get("MENU_ID")), "MENU_NAME", c.get("MENU_NAME"), "COUNT", s(challengeDays(nick, s(c.get("MENU_ID"))).size())));
        return json(obj("RESULT", "Y", "BADGE_MENU", menus));
    }

    static Resp challengeSchedule(Req r) {
        String nick = nick(r);
        Map<String, Object> c = find(maps(data.get("challenges")), "MENU_ID", r.get("menu_id"));
        if (nick.isEmpty()) return json(obj("RESULT", "N", "MSG", "로그인 후 이용해 주세요."));
        if (c == null) return json(obj("RESULT", "N", "MSG", "없는 챌린지입니다."));
        List<Object> ex = new ArrayList<>();
        List<Map<String, Object>> exs = maps(c.get("EXERCISE"));
        for (int i = 0; i < exs.size(); i++) {
            Map<String, Object> e = new LinkedHashMap<>(exs.get(i));
            e.put(String.valueOf(i + 1), e.get("EXER_NAME"));
            ex.add(e);
        }
        List<Object> pattern = asList(c.get("SCHEDULE_PATTERN"));
        List<Object> schedule = new ArrayList<>();
        for (int d = 0; d < 30; d++) schedule.add(obj(String.valueOf(d + 1), pattern.get(d % pattern.size())));
        List<Object> days = challengeDays(nick, s(c.get("MENU_ID")));
        return json(obj("RESULT", "Y", "TITLE", c.get("MENU_NAME"), "MENU_ID", s(c.get("MENU_ID")), "ALT_INFO_MSG", c.get("ALT_INFO_MSG"),
                "REST_ALT_INFO_MSG", c.get("REST_ALT_INFO_MSG"), "BOARD_TITLE", c.get("BOARD_TITLE"),
                "TIMES_OF_EXERCISE", s(days.size()), "EXERCISE", ex, "EXERCISE_SCHEDULE", schedule,
                "REGDATE", String.join(",", days.stream().map(AppServer::s).toArray(String[]::new))));
    }

    static Resp challengeReset(Req r) {
        String nick = nick(r);
        if (nick.isEmpty() || find(maps(data.get("challenges")), "MENU_ID", r.get("menu_id")) == null)
            return json(obj("RESULT", "N", "MSG", "초기화할 챌린지가 없습니다."));
        challengeDays(nick, r.get("menu_id")).clear();
        return json(obj("RESULT", "Y", "MSG", ""));
    }

    // ------------------------------------------------------------------ home training

    static int hits(Map<String, Object> v) {
        return ((Number) v.get("HIT")).intValue() + countLogs("ht_click", "ht_idx", s(v.get("HT_IDX")));
    }

    static Resp htLog(Req r) { return log(r, "ht_click"); }

    static String htCateTitle(String idx) {
        Map<String, Object> c = find(maps(data.get("hometraining_categories")), "MENU_IDX", idx);
        return c == null ? "" : s(c.get("MENU_TITLE"));
    }

    static Map<String, Object> htRow(Map<String, Object> v, boolean withCate) {
        Map<String, Object> row = new LinkedHashMap<>();
        if (withCate) { row.put("MENU_IDX", s(v.get("MENU_IDX"))); row.put("MENU_TITLE", htCateTitle(s(v.get("MENU_IDX")))); }
        for (String k : new String[]{"HT_IDX", "TITLE", "VIEW_TIME", "SPORTING_GOODS", "EXERCISE_EXPLAIN", "EXERCISE_TIME", "EXERCISE_INTENSITY", "EXERCISE_LINK_URL", "ZZIM_COUNT"})
            row.put(k, s(v.get(k)));
        row.put("REPLY_COUNT", s(commentsOf("ht", s(v.get("HT_IDX"))).size()));
        row.put("HIT", s(hits(v)));
        return row;
    }

    static final int HT_PAGE = 10;

    static Map<String, Object> page(List<Map<String, Object>> all, String pageStr, boolean withCate) {
        int page = pageStr.matches("\\d+") ? Math.max(1, Integer.parseInt(pageStr)) : 1;
        int max = Math.max(1, (all.size() + HT_PAGE - 1) / HT_PAGE);
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * HT_PAGE; i < Math.min(all.size(), page * HT_PAGE); i++) rows.add(htRow(all.get(i), withCate));
        return obj("TOTAL_COUNT", s(all.size()), "NOWPAGE", s(page), "MAXPAGE", s(max), "HOMETRAINING_LIST", rows);
    }

    static Resp htList(Req r) {
        String cate = r.get("menu_idx");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> v : maps(data.get("hometraining")))
            if (cate.equals("BEST") || s(v.get("MENU_IDX")).equals(cate)) all.add(v);
        if (cate.equals("BEST") || r.get("SORTBY").equals("hit")) all.sort(Comparator.comparingInt(v -> -hits(v)));
        else all.sort((a, c) -> s(c.get("REGDATE")).compareTo(s(a.get("REGDATE"))));
        Map<String, Object> out = obj("MENU_IDX", cate, "MENU_TITLE", cate.equals("BEST") ? "인기" : htCateTitle(cate));
        out.putAll(page(all, r.get("page"), false));
        return json(out);
    }

    static Resp htSearch(Req r) {
        String kw = r.get("keyword").trim();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> v : maps(data.get("hometraining")))
            if (!kw.isEmpty() && (s(v.get("TITLE")).contains(kw) || s(v.get("EXERCISE_EXPLAIN")).contains(kw) || htCateTitle(s(v.get("MENU_IDX"))).contains(kw)))
                all.add(v);
        Map<String, Object> out = obj("KEYWORD", kw);
        out.putAll(page(all, r.get("page"), true));
        return json(out);
    }

    // ------------------------------------------------------------------ web pages

    static String esc(Object o) {
        return s(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static Resp html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Resp("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String link(String href, Object text) { return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a>"; }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static String nickName(String nick) { return s(member(nick).get("NICKNAME")); }

    static Resp pageIndex(Req r) {
        StringBuilder b = new StringBuilder("<ul>");
        for (String p : routes.keySet()) if (p.endsWith(".asp") && (p.contains("/board/") || p.contains("/member/") || p.contains("/calorie/")))
            b.append("<li>").append(link(r.base + p, p)).append("</li>");
        return html("AppServer", b.append("</ul>").toString());
    }

    static String postRows(Req r, List<Map<String, Object>> posts) {
        StringBuilder b = new StringBuilder("<ul class=\"posts\">");
        for (Map<String, Object> p : posts) {
            String view = s(p.get("KIND")).equals("group") ? "V4/a/group/group_bbs_view.asp?idx=" : "V4/a/board/new_view.asp?idx=";
            b.append("<li>").append(link(r.base + view + p.get("IDX"), s(p.get("TITLE")).isEmpty() ? "(제목 없음)" : p.get("TITLE")))
                    .append(" - ").append(esc(nickName(s(p.get("NICK_IDX")))))
                    .append(" [").append(commentsOf(s(p.get("KIND")).equals("group") ? "groupbbs" : "board", s(p.get("IDX"))).size()).append("]</li>");
        }
        return b.append(posts.isEmpty() ? "<li>글이 없습니다.</li>" : "").append("</ul>").toString();
    }

    static List<Map<String, Object>> boardPosts(String menuId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : table("posts"))
            if (!s(p.get("KIND")).equals("group") && (menuId.isEmpty() || menuId.equals(s(p.get("MENU_ID"))))) out.add(0, p);
        return out;
    }

    static Resp pageHome(Req r) {
        List<Map<String, Object>> posts = boardPosts("");
        String nick = nick(r);
        return html("커뮤니티", "<p>" + (nick.isEmpty() ? link(r.base + "V4/a/member/login.asp", "로그인") : esc(nickName(nick)) + "님 " + link(r.base + "V4/a/member/member_info.asp", "내 정보"))
                + "</p><p>" + link(r.base + "V4/a/board/new_list.asp", "새 글") + " | " + link(r.base + "V4/a/board/best_list.asp", "베스트")
                + " | " + link(r.base + "V4/a/board/main.asp", "게시판") + " | " + link(r.base + "V4/a/board/newtalkzone.asp", "새참톡")
                + " | " + link(r.base + "V4/a/group/group_recommend_list.asp", "그룹") + "</p><h2>최근 글</h2>"
                + postRows(r, posts.subList(0, Math.min(5, posts.size()))));
    }

    static Resp pageList(Req r, String kind) {
        List<Map<String, Object>> posts = boardPosts(r.get("menu_id"));
        if (kind.equals("best")) posts.sort(Comparator.comparingInt(p -> -commentsOf("board", s(p.get("IDX"))).size()));
        String title = kind.equals("best") ? "베스트" : r.get("menu_id").isEmpty() ? "새 글" : menuName(r.get("menu_id"));
        return html(title, postRows(r, posts));
    }

    static Resp pageBoards(Req r) {
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> g : maps(asMap(data.get("menus")).get("ALLMENU"))) {
            b.append("<h2>").append(esc(g.get("NAME"))).append("</h2><ul>");
            for (Map<String, Object> m : maps(g.get("DATA")))
                b.append("<li>").append(link(r.base + "V4/a/board/new_list.asp?menu_id=" + s(m.get("MENU_ID")), m.get("MENU_NAME")))
                        .append(" (").append(boardPosts(s(m.get("MENU_ID"))).size()).append(")</li>");
            b.append("</ul>");
        }
        return html("게시판", b.toString());
    }

    static String commentRows(List<Map<String, Object>> cs, String viewer, Req r) {
        StringBuilder b = new StringBuilder("<ul class=\"comments\">");
        for (Map<String, Object> c : cs) {
            boolean hidden = "Y".equals(c.get("SECRET")) && !viewer.equals(c.get("NICK_IDX"));
            b.append("<li>").append(esc(nickName(s(c.get("NICK_IDX"))))).append(": ")
                    .append(hidden ? "비밀 댓글입니다." : esc(s(c.get("COMMENT")).replace("###SUDA###", " ")));
            if (!hidden && !s(c.get("IMG")).isEmpty()) b.append(" <img src=\"").append(esc(r.base + "files/" + c.get("IMG"))).append("\" width=\"80\">");
            b.append("</li>");
        }
        return b.append(cs.isEmpty() ? "<li>댓글이 없습니다.</li>" : "").append("</ul>").toString();
    }

    static Resp pageView(Req r) {
        Map<String, Object> p = find(table("posts"), "IDX", r.get("idx"));
        if (p == null) return html("없는 글", "<p>글을 찾을 수 없습니다.</p>");
        StringBuilder b = new StringBuilder("<p>" + esc(nickName(s(p.get("NICK_IDX")))) + " · " + esc(p.get("REGDATE")) + "</p><div class=\"contents\">");
        List<Object> imgs = asList(p.get("IMAGES"));
        int img = 0;
        for (String row : s(p.get("CONTENTS")).split("###DASIN_ROW_END###")) {
            if (row.equals("###DASIN###")) { if (img < imgs.size()) b.append("<p><img src=\"").append(esc(r.base + "files/" + imgs.get(img++))).append("\" width=\"100%\"></p>"); }
            else if (row.equals("###DASIN_MOV###")) b.append("<p><video src=\"").append(esc(r.base + "files/" + p.get("MP4"))).append("\" controls width=\"100%\"></video></p>");
            else b.append("<p>").append(esc(row.replace("###AS###", "").replace("###AE###", ""))).append("</p>");
        }
        for (Map.Entry<String, Object> d : asMap(p.get("DIARY")).entrySet()) {
            if (d.getKey().startsWith("diary_img_")) b.append("<p><img src=\"").append(esc(r.base + "files/" + d.getValue())).append("\" width=\"50%\"></p>");
            else if (!s(d.getValue()).isEmpty()) b.append("<p>").append(esc(d.getKey())).append(": ").append(esc(s(d.getValue()).replace("@@", " ").replace("||", ", "))).append("</p>");
        }
        String kind = s(p.get("KIND")).equals("group") ? "groupbbs" : "board";
        b.append("</div><h2>댓글</h2>").append(commentRows(commentsOf(kind, s(p.get("IDX"))), nick(r), r));
        return html(s(p.get("TITLE")).isEmpty() ? "(제목 없음)" : s(p.get("TITLE")), b.toString());
    }

    static Resp pageTalkzone(Req r) {
        List<Map<String, Object>> talk = new ArrayList<>(table("talkzone"));
        java.util.Collections.reverse(talk);
        return html("새참톡", commentRows(talk, nick(r), r));
    }

    static Resp pageAdminReq(Req r) {
        String nick = nick(r);
        if (r.method.equals("POST") && !nick.isEmpty() && !r.get("comment").trim().isEmpty())
            table("inquiries").add(obj("IDX", s(nextSeq("inquiry")), "GUBUN", "db_migration", "NICK_IDX", nick, "COMMENT", r.get("comment"), "REGDATE", now("yyyyMMddHHmmss")));
        Map<String, Object> up = asMap(keyed("db_uploads").get(nick));
        StringBuilder b = new StringBuilder("<p>업로드한 다이어리 파일: ").append(up == null ? "없음" : "번호 " + esc(up.get("IDX")) + ", 상태 " + esc(up.get("STATE"))).append("</p>");
        for (Map<String, Object> q : table("inquiries")) if (nick.equals(q.get("NICK_IDX")) && "db_migration".equals(q.get("GUBUN")))
            b.append("<p>문의: ").append(esc(q.get("COMMENT"))).append("</p>");
        b.append("<form method=\"post\"><textarea name=\"comment\"></textarea><button type=\"submit\">문의하기</button></form>");
        return html("데이터 복구 문의", b.toString());
    }

    static Resp pageGroups(Req r) {
        StringBuilder b = new StringBuilder("<ul>");
        List<Map<String, Object>> groups = new ArrayList<>(table("groups"));
        groups.sort(Comparator.comparingInt(g -> -memberCount(g)));
        for (Map<String, Object> g : groups)
            b.append("<li>").append(link(r.base + "V4/a/group/group_home.asp?idx=" + g.get("IDX"), g.get("NAME")))
                    .append(" (").append(memberCount(g)).append("명) ").append(esc(g.get("SIMPLE_INFO"))).append("</li>");
        return html("추천 그룹", b.append(groups.isEmpty() ? "<li>그룹이 없습니다.</li>" : "").append("</ul>").toString());
    }

    static Map<String, Object> groupOf(Req r) { return find(table("groups"), "IDX", r.get("idx")); }

    static Resp pageGroupHome(Req r) {
        Map<String, Object> g = groupOf(r);
        if (g == null) return html("없는 그룹", "<p>그룹을 찾을 수 없습니다.</p>");
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : table("posts")) if (s(g.get("IDX")).equals(s(p.get("GROUP_IDX")))) posts.add(0, p);
        String base = "?idx=" + g.get("IDX");
        return html(s(g.get("NAME")), (s(g.get("IMG")).isEmpty() ? "" : "<p><img src=\"" + esc(r.base + "files/" + g.get("IMG")) + "\" width=\"120\"></p>")
                + "<p>" + esc(g.get("SIMPLE_INFO")) + "</p><p>도전 과제: " + esc(g.get("CHALLENGE_TASK")) + "</p><p>그룹장: "
                + esc(nickName(s(g.get("LEADER")))) + " · " + memberCount(g) + "/" + esc(g.get("QUOTA")) + "명 · ~" + esc(g.get("ENDDATE")) + "</p><p>"
                + link(r.base + "V4/a/group/group_member_list.asp" + base, "멤버") + " | " + link(r.base + "V4/a/group/group_diet_list.asp" + base, "식단")
                + " | " + link(r.base + "V4/a/group/group_battle.asp" + base, "배틀") + "</p><h2>그룹 글</h2>" + postRows(r, posts)
                + "<h2>방명록</h2>" + commentRows(commentsOf("group", s(g.get("IDX"))), nick(r), r));
    }

    static Resp pageGroupMembers(Req r) {
        Map<String, Object> g = groupOf(r);
        if (g == null) return html("없는 그룹", "<p>그룹을 찾을 수 없습니다.</p>");
        StringBuilder b = new StringBuilder("<ul>");
        for (Map.Entry<String, Object> m : asMap(g.get("MEMBERS")).entrySet())
            if ("Y".equals(asMap(m.getValue()).get("ACTIVE")))
                b.append("<li>").append(esc(nickName(m.getKey()))).append(m.getKey().equals(g.get("LEADER")) ? " (그룹장)" : "").append("</li>");
        return html(s(g.get("NAME")) + " 멤버", b.append("</ul>").toString());
    }

    /** diet: the members' shared diaries in the group; battle: members ranked by group posts. */
    static Resp pageGroupPosts(Req r, String kind) {
        Map<String, Object> g = groupOf(r);
        if (g == null) return html("없는 그룹", "<p>그룹을 찾을 수 없습니다.</p>");
        Map<String, Integer> count = new LinkedHashMap<>();
        List<Map<String, Object>> diets = new ArrayList<>();
        for (String m : asMap(g.get("MEMBERS")).keySet()) if (isMember(g, m)) count.put(m, 0);
        for (Map<String, Object> p : table("posts")) {
            String n = s(p.get("NICK_IDX"));
            if (!count.containsKey(n)) continue;
            if (s(g.get("IDX")).equals(s(p.get("GROUP_IDX")))) count.put(n, count.get(n) + 1);
            if (s(p.get("KIND")).equals("diet") || s(p.get("KIND")).equals("part")) diets.add(0, p);
        }
        if (kind.equals("diet")) return html(s(g.get("NAME")) + " 식단", postRows(r, diets));
        StringBuilder b = new StringBuilder("<ol>");
        count.entrySet().stream().sorted((a, c) -> c.getValue() - a.getValue())
                .forEach(e -> b.append("<li>").append(esc(nickName(e.getKey()))).append(" ").append(e.getValue()).append("</li>"));
        return html(s(g.get("NAME")) + " 배틀", b.append("</ol>").toString());
    }

    static Resp pageMember(Req r) {
        String nick = nick(r);
        if (nick.isEmpty()) return html("내 정보", "<p>" + link(r.base + "V4/a/member/login.asp", "로그인") + " 후 이용해 주세요.</p>");
        Map<String, Object> info = memberInfo(nick), g = grade(nick);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> p : table("posts")) if (nick.equals(p.get("NICK_IDX"))) mine.add(0, p);
        return html("내 정보", "<p>닉네임: " + esc(info.get("NICKNAME")) + "</p><p>등급: " + esc(g.get("MEM_GRADE")) + " (출석 " + esc(g.get("MEM_ATTEN"))
                + ", 글 " + esc(g.get("MEM_REG_BOARD")) + ", 댓글 " + esc(g.get("MEM_REG_REPLY")) + ")</p><p>가입일: " + esc(info.get("CHKDATE"))
                + "</p><h2>내가 쓴 글</h2>" + postRows(r, mine) + "<p>" + link(r.base + "V4/a/member/logout.asp", "로그아웃") + "</p>");
    }

    /** Sign-in: a nickname names the member (made on first use); the answer sets the Dt_NickIdx cookie. */
    static Resp pageLogin(Req r) {
        String name = r.get("nick").trim();
        if (name.isEmpty())
            return html("로그인", "<form method=\"post\"><input name=\"nick\" placeholder=\"닉네임\"><input name=\"email\" placeholder=\"이메일\"><button type=\"submit\">로그인</button></form>");
        String nick = null;
        for (Map.Entry<String, Object> m : keyed("members").entrySet()) if (name.equals(asMap(m.getValue()).get("NICKNAME"))) nick = m.getKey();
        if (nick == null) {
            nick = s(nextSeq("member"));
            while (keyed("members").containsKey(nick)) nick = s(nextSeq("member"));
            member(nick).put("NICKNAME", name);
            member(nick).put("EMAIL", r.get("email"));
        }
        Resp resp = html("로그인", "<p>" + esc(name) + "님 환영합니다.</p><script>if(window.DietBridge){DietBridge.setAccountLoginSuccess();}</script>");
        resp.headers.put("Set-Cookie", "Dt_NickIdx=" + nick + "; Path=/");
        return resp;
    }

    static Resp pageLogout(Req r) {
        Resp resp = html("로그아웃", "<p>로그아웃 되었습니다.</p>");
        resp.headers.put("Set-Cookie", "Dt_NickIdx=; Path=/; Max-Age=0");
        return resp;
    }

    static Resp pageInfoMail(Req r) {
        String gubun = r.get("gubun").equals("1") ? "제휴문의" : "1:1 문의";
        if (r.method.equals("POST") && !r.get("comment").trim().isEmpty()) {
            table("inquiries").add(obj("IDX", s(nextSeq("inquiry")), "GUBUN", r.get("gubun"), "NICK_IDX", nick(r), "EMAIL", r.get("email"),
                    "COMMENT", r.get("comment"), "REGDATE", now("yyyyMMddHHmmss")));
            return html(gubun, "<p>문의가 접수되었습니다.</p>");
        }
        return html(gubun, "<form method=\"post\"><input type=\"hidden\" name=\"gubun\" value=\"" + esc(r.get("gubun"))
                + "\"><input name=\"email\" placeholder=\"이메일\"><textarea name=\"comment\"></textarea><button type=\"submit\">보내기</button></form>");
    }

    static Resp pageCalorieDic(Req r) {
        String kw = r.get("keyword").trim();
        StringBuilder b = new StringBuilder("<form><input name=\"keyword\" value=\"" + esc(kw) + "\"><button type=\"submit\">검색</button></form><h2>음식</h2><ul>");
        for (Map<String, Object> f : foods()) if (kw.isEmpty() || s(f.get("TITLE")).contains(kw))
            b.append("<li data-fc-idx=\"").append(esc(f.get("FC_IDX"))).append("\">").append(esc(f.get("TITLE"))).append(" ")
                    .append(esc(f.get("UNIT_NUM"))).append(esc(f.get("UNIT_HAN"))).append(" ").append(esc(f.get("FOOD_CAL"))).append("kcal</li>");
        b.append("</ul><h2>운동</h2><ul>");
        for (Map<String, Object> e : maps(data.get("exercises"))) if (kw.isEmpty() || s(e.get("TITLE")).contains(kw))
            b.append("<li data-ec-idx=\"").append(esc(e.get("EC_IDX"))).append("\">").append(esc(e.get("TITLE"))).append("</li>");
        return html("칼로리 사전", b.append("</ul>").toString());
    }

    /** The meal/exercise picker: each row's button hands the row to the app as registerCalories JSON. */
    static Resp pageCalorieAdd(Req r, String feType) {
        String kw = r.get("keyword").trim();
        String type = r.get("type");
        StringBuilder b = new StringBuilder("<form><input type=\"hidden\" name=\"type\" value=\"" + esc(type) + "\"><input name=\"keyword\" value=\""
                + esc(kw) + "\"><button type=\"submit\">검색</button></form><ul>");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (feType.equals("F")) { for (Map<String, Object> f : foods()) if (kw.isEmpty() || s(f.get("TITLE")).contains(kw)) rows.add(unitRow(f)); }
        else for (Map<String, Object> e : maps(data.get("exercises"))) if (kw.isEmpty() || s(e.get("TITLE")).contains(kw)) rows.add(sportsRow(e));
        for (Map<String, Object> row : rows) {
            String arg = Json.write(obj("DIARYTYPE", type, "FETYPE", feType, "LIST", List.of(row)));
            b.append("<li>").append(esc(row.get("TITLE"))).append(feType.equals("F") ? " " + esc(row.get("FOOD_CAL")) + "kcal" : "")
                    .append(" <button onclick=\"DietBridge.registerCalories(this.dataset.cal)\" data-cal=\"").append(esc(arg)).append("\">추가</button></li>");
        }
        return html(feType.equals("F") ? "음식 칼로리" : "운동 칼로리", b.append(rows.isEmpty() ? "<li>검색 결과가 없습니다.</li>" : "").append("</ul>").toString());
    }

    static Resp pageHtView(Req r) {
        Map<String, Object> v = find(maps(data.get("hometraining")), "HT_IDX", r.get("idx"));
        if (v == null) return html("없는 영상", "<p>영상을 찾을 수 없습니다.</p>");
        Map<String, Object> row = htRow(v, true);
        return html(s(v.get("TITLE")), "<p>" + esc(row.get("MENU_TITLE")) + " · " + esc(v.get("VIEW_TIME")) + " · 조회 " + esc(row.get("HIT"))
                + "</p><p>" + esc(v.get("EXERCISE_EXPLAIN")) + "</p><p>준비물: " + esc(v.get("SPORTING_GOODS")) + " · 강도: " + esc(v.get("EXERCISE_INTENSITY"))
                + "</p><h2>댓글 " + esc(row.get("REPLY_COUNT")) + "</h2>" + commentRows(commentsOf("ht", s(v.get("HT_IDX"))), nick(r), r));
    }

    static Resp pageShop(Req r) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> g : maps(data.get("shop_goods"))) {
            boolean match = (r.get("goods_idx").isEmpty() || r.get("goods_idx").equals(s(g.get("GOODS_IDX"))))
                    && (r.get("fc_idx").isEmpty() || asList(g.get("FC_IDX")).contains(r.get("fc_idx")));
            if (match) b.append("<li><img src=\"").append(esc(r.base + "img/goods/" + s(g.get("GOODS_IDX")) + ".png")).append("\" width=\"80\"> ")
                    .append(esc(g.get("GOODS_TITLE"))).append(" ").append(esc(g.get("PRICE"))).append("원</li>");
        }
        return html("쇼핑", b.append("</ul>").toString());
    }

    // ------------------------------------------------------------------ JSON

    static class Json {
        final String t;
        int i;

        Json(String t) { this.t = t; }

        static Object parse(String text) { Json j = new Json(text); j.ws(); return j.value(); }

        void ws() { while (i < t.length() && Character.isWhitespace(t.charAt(i))) i++; }

        Object value() {
            char c = t.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (t.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws(); String k = str(); ws(); i++; ws();
                    m.put(k, value()); ws();
                    if (t.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (t.charAt(i) == ']') { i++; return l; }
                while (true) {
                    ws(); l.add(value()); ws();
                    if (t.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return str();
            if (t.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (t.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (t.startsWith("null", i)) { i += 4; return null; }
            int s0 = i;
            while (i < t.length() && "+-0123456789.eE".indexOf(t.charAt(i)) >= 0) i++;
            String n = t.substring(s0, i);
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.parseDouble(n) : (Object) Long.parseLong(n);
        }

        String str() {
            StringBuilder b = new StringBuilder();
            i++;
            while (t.charAt(i) != '"') {
                char c = t.charAt(i++);
                if (c == '\\') {
                    char e = t.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(t.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else b.append(c);
            }
            i++;
            return b.toString();
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        static void write(Object o, StringBuilder b) {
            if (o == null) b.append("null");
            else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object v : (List<?>) o) {
                    if (!first) b.append(',');
                    first = false;
                    write(v, b);
                }
                b.append(']');
            } else if (o instanceof Number || o instanceof Boolean) b.append(s(o));
            else {
                b.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c == '\r') b.append("\\r");
                    else if (c == '\t') b.append("\\t");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
