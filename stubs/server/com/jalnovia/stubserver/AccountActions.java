/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): accounts,
 * communities, the home page, notices, life services, version check and the splash answer.
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountActions {

    static final int PAGE_SIZE = 20;
    private static final String[] LOGIN_FIELDS = {"username", "userid", "teleno", "mail", "sex", "job", "interest", "headimg"};
    private static final String[] PROFILE_FIELDS = {"username", "sex", "job", "interest", "headimg", "defaultcode", "floorcode", "housecode", "cellid"};

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** The SMS code last sent to each number. */
    private final Map<String, String> smsCodes = new HashMap<String, String>();

    public AccountActions(Store store, Actions actions) {
        this.store = store;
        actions.mc("login", this::login);
        actions.mc("sendsms", req -> sendSms(req, false));
        actions.mc("sendsmsUpdate", req -> sendSms(req, true));
        actions.mc("regist", this::regist);
        actions.mc("editpassword", this::editPassword);
        actions.mc("getroles", this::getRoles);
        actions.mc("getcommunities", this::getCommunities);
        actions.mc("getnearareaforten", this::getNearAreaForTen);
        actions.mc("userdataquery", this::userDataQuery);
        actions.mc("userdatamodify", this::userDataModify);
        actions.mc("getUserScore", this::getUserScore);
        actions.mc("feedback", this::feedback);
        actions.mc("update", this::update);
        actions.mc("obtainPolling", this::obtainPolling);
        actions.mc("obtainStrategys", this::obtainStrategys);
        actions.mc("obtainCellDynamic", this::obtainCellDynamic);
        actions.mc("propertyManagerPicture", this::propertyManagerPicture);
        actions.mc("notice", this::notice);
        actions.mc("userLifeService", req -> req.list(store.table("lifeServices").deepCopy()));
        actions.mc("getcities", req -> req.list(store.table("cities").deepCopy()));
        actions.mc("startApk", req -> req.data(store.object("startApk").deepCopy()));
        actions.html("noticedetailHTML", this::noticePage);
        actions.html("goodsPicdetailHTML", this::goodsPage);
        actions.html("lifeServiceHTML", this::lifeServicePage);
    }

    /** The SMS code the stand-in sent to this number (what the phone would show), or null. */
    public synchronized String smsCode(String teleno) {
        return smsCodes.get(teleno);
    }

    // ---- account ----

    private JsonObject login(Req req) {
        JsonObject user = store.find("users", "teleno", req.s("teleno"));
        if (user == null) {
            return req.error("该手机号尚未注册");
        }
        if (!Json.str(user, "password").equals(req.s("password"))) {
            return req.error("密码错误");
        }
        user.addProperty("imei", req.s("imei"));
        return req.data(loginData(user));
    }

    private JsonObject sendSms(Req req, boolean forUpdate) {
        String teleno = req.s("teleno");
        if (!teleno.matches("\\d{11}")) {
            return req.error("手机号码格式不正确");
        }
        boolean registered = store.find("users", "teleno", teleno) != null;
        if (registered && !forUpdate) {
            return req.error("该手机号已注册");
        }
        if (!registered && forUpdate) {
            return req.error("该手机号尚未注册");
        }
        synchronized (this) {
            smsCodes.put(teleno, String.format("%06d", random.nextInt(1000000)));
        }
        return req.ok();
    }

    /** Checks and uses up the code sent to the number; null if fine, else the message. */
    private synchronized String useCode(String teleno, String code) {
        if (code.length() == 0 || !code.equals(smsCodes.get(teleno))) {
            return "验证码错误";
        }
        smsCodes.remove(teleno);
        return null;
    }

    private JsonObject regist(Req req) {
        String teleno = req.s("teleno");
        if (store.find("users", "teleno", teleno) != null) {
            return req.error("该手机号已注册");
        }
        if (req.s("password").length() == 0) {
            return req.error("请输入密码");
        }
        String wrong = useCode(teleno, req.s("authcode"));
        if (wrong != null) {
            return req.error(wrong);
        }
        JsonObject user = Json.obj("userid", "u" + store.nextId(), "teleno", teleno,
                "password", req.s("password"), "username", teleno, "sex", "", "job", "",
                "interest", "", "mail", "", "headimg", "", "cellid", req.s("cellid"),
                "defaultcode", "", "floorcode", "", "housecode", "", "intergral", "0",
                "reltel", req.s("reltel"), "addtime", store.now());
        store.table("users").add(user);
        return req.data(loginData(user));
    }

    private JsonObject editPassword(Req req) {
        JsonObject user = store.find("users", "teleno", req.s("telNo"));
        if (user == null) {
            return req.error("该手机号尚未注册");
        }
        if (req.s("newPass").length() == 0 || !req.s("newPass").equals(req.s("ReNewPass"))) {
            return req.error("两次密码必须一致");
        }
        String wrong = useCode(req.s("telNo"), req.s("code"));
        if (wrong != null) {
            return req.error(wrong);
        }
        user.addProperty("password", req.s("newPass"));
        return req.data(loginData(user));
    }

    private static JsonObject loginData(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String k : LOGIN_FIELDS) {
            data.addProperty(k, Json.str(user, k));
        }
        return data;
    }

    private JsonObject getRoles(Req req) {
        String roles = "";
        for (JsonObject row : store.where("roles", "userid", req.s("userid"))) {
            if (Json.str(row, "cellid").equals(req.s("cellid"))) {
                roles = Json.str(row, "roles");
            }
        }
        return req.data(Json.obj("roles", roles));
    }

    private JsonObject userDataQuery(Req req) {
        JsonObject user = store.find("users", "userid", req.s("userid"));
        if (user == null) {
            return req.error("用户不存在");
        }
        JsonObject data = loginData(user);
        for (String k : PROFILE_FIELDS) {
            data.addProperty(k, Json.str(user, k));
        }
        // UserInfoData.cellid is a long.
        String cellid = Json.str(user, "cellid");
        data.addProperty("cellid", cellid.matches("\\d+") ? Long.parseLong(cellid) : 0L);
        return req.data(data);
    }

    private JsonObject userDataModify(Req req) {
        JsonObject user = store.find("users", "userid", req.s("userid"));
        if (user == null) {
            return req.error("用户不存在");
        }
        for (String k : PROFILE_FIELDS) {
            if (req.data.has(k)) {
                user.addProperty(k, req.s(k));
            }
        }
        return req.ok();
    }

    private JsonObject getUserScore(Req req) {
        JsonObject user = store.find("users", "userid", req.s("userid"));
        if (user == null) {
            return req.error("用户不存在");
        }
        String score = Json.str(user, "intergral");
        return req.data(Json.obj("userid", req.s("userid"), "intergral", score.length() == 0 ? "0" : score));
    }

    private JsonObject feedback(Req req) {
        if (req.s("content").trim().length() == 0) {
            return req.error("请输入反馈内容");
        }
        JsonObject row = Json.pick(req.data, "userid", "contact", "content");
        row.addProperty("addtime", store.now());
        store.table("feedbacks").add(row);
        return req.ok();
    }

    /** tag "0": up to date; "1": a newer version; "2": older than the lowest still served. */
    private JsonObject update(Req req) {
        JsonObject app = store.object("app");
        String tag = "0";
        if (compareVersions(req.s("version"), Json.str(app, "minVersion")) < 0) {
            tag = "2";
        } else if (compareVersions(req.s("version"), Json.str(app, "version")) < 0) {
            tag = "1";
        }
        return req.data(Json.obj("tag", tag, "updatetag", tag,
                "url", "${server}/" + Json.str(app, "url"),
                "functionremark", Json.str(app, "functionremark")));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    // ---- communities ----

    private JsonObject getCommunities(Req req) {
        String keywords = req.s("keywords").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.table("communities")) {
            JsonObject c = e.getAsJsonObject();
            if ((req.s("city").length() == 0 || Json.str(c, "city").equals(req.s("city")))
                    && (Json.str(c, "cellname").contains(keywords) || Json.str(c, "celladdr").contains(keywords))) {
                found.add(c);
            }
        }
        int page = req.s("pagenum").matches("\\d+") ? Math.max(1, Integer.parseInt(req.s("pagenum"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            list.add(community(found.get(i), String.valueOf(page)));
        }
        return req.list(list);
    }

    /** The ten communities of the city nearest to x (longitude), y (latitude), nearest first. */
    private JsonObject getNearAreaForTen(Req req) {
        final double x = parse(req.s("x"));
        final double y = parse(req.s("y"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.table("communities")) {
            JsonObject c = e.getAsJsonObject();
            if (req.s("city").length() == 0 || Json.str(c, "city").equals(req.s("city"))) {
                found.add(c);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(a, x, y), distance(b, x, y));
            }
        });
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size() && i < 10; i++) {
            list.add(community(found.get(i), "1"));
        }
        return req.list(list);
    }

    private static double distance(JsonObject c, double x, double y) {
        double dx = parse(Json.str(c, "x")) - x;
        double dy = parse(Json.str(c, "y")) - y;
        return dx * dx + dy * dy;
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject community(JsonObject c, String page) {
        JsonObject o = Json.pick(c, "cellid", "cellname", "cellintroduct", "celladdr", "addtime", "city", "x", "y", "cellrelation");
        o.addProperty("pagenum", page);
        o.addProperty("longitude", parse(Json.str(c, "x")));
        o.addProperty("latitude", parse(Json.str(c, "y")));
        return o;
    }

    // ---- home page, notices ----

    /** The row for the cell, else the "*" row, else null. */
    private JsonObject forCell(String table, String cellid) {
        JsonObject row = store.find(table, "cellid", cellid);
        return row != null ? row : store.find(table, "cellid", "*");
    }

    private JsonObject obtainPolling(Req req) {
        String cellId = req.s("cellId");
        JsonObject polling = forCell("polling", cellId);
        JsonObject cell = store.find("communities", "cellid", cellId);
        if (polling == null || cell == null) {
            return req.error("该小区暂无首页信息");
        }
        JsonObject data = Json.obj("userCount", String.valueOf(store.where("users", "cellid", cellId).size()),
                "longitude", Json.str(cell, "x"), "latitude", Json.str(cell, "y"),
                "listTitle", Json.str(polling, "listTitle"), "bound", Json.str(cell, "bound"));
        return req.reply(data, Json.arr(polling.get("strategies")).deepCopy());
    }

    /** The cell's home columns (table "strategies", by cellid); none for a cell without a row. */
    private JsonObject obtainStrategys(Req req) {
        JsonObject row = store.find("strategies", "cellid", req.s("cellId"));
        return req.list(row == null ? new JsonArray() : Json.arr(row.get("strategies")).deepCopy());
    }

    private JsonObject obtainCellDynamic(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject row : store.where("cellDynamics", "cellid", req.s("cellId"))) {
            list.add(Json.pick(row, "dynamicTitle", "itemId", "itemTitle", "itemContent", "dynamicUrl"));
        }
        return req.list(list);
    }

    private JsonObject propertyManagerPicture(Req req) {
        JsonObject row = forCell("propertyPictures", req.s("cellId"));
        return req.data(Json.obj("paramUrl", row == null ? "" : Json.str(row, "paramUrl")));
    }

    /** A page of the cell's notices, newest first; minid: only those older than that notice. */
    private JsonObject notice(Req req) {
        List<JsonObject> notices = new ArrayList<JsonObject>(store.where("notices", "cellid", req.s("cellid")));
        Collections.sort(notices, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(id(b), id(a));
            }
        });
        long minid = req.s("minid").matches("\\d+") ? Long.parseLong(req.s("minid")) : Long.MAX_VALUE;
        JsonArray list = new JsonArray();
        for (JsonObject n : notices) {
            if (id(n) < minid && list.size() < PAGE_SIZE) {
                list.add(Json.pick(n, "id", "noticename", "content", "addtime", "sign", "type", "detailtypename"));
            }
        }
        return req.list(list);
    }

    private static long id(JsonObject row) {
        String id = Json.str(row, "id");
        return id.matches("\\d+") ? Long.parseLong(id) : 0;
    }

    // ---- HTML pages ----

    private String noticePage(Req req) {
        JsonObject n = store.find("notices", "id", req.s("id"));
        if (n == null) {
            return html("公告", "<p>该公告不存在</p>");
        }
        return html(Json.str(n, "noticename"), "<h3>" + esc(Json.str(n, "noticename")) + "</h3><p>"
                + esc(Json.str(n, "addtime")) + "</p><p>" + esc(Json.str(n, "content"))
                + "</p><p style=\"text-align:right\">" + esc(Json.str(n, "sign")) + "</p>");
    }

    /** The picture details of a goods row (table "goods", by goodsId): title, text, pictures. */
    private String goodsPage(Req req) {
        JsonObject g = store.find("goods", "goodsId", req.s("id"));
        if (g == null) {
            return html("商品详情", "<p>该商品不存在</p>");
        }
        StringBuilder body = new StringBuilder("<h3>").append(esc(Json.str(g, "goodsTitle"))).append("</h3><p>")
                .append(esc(Json.str(g, "content").length() > 0 ? Json.str(g, "content") : Json.str(g, "description")))
                .append("</p>");
        for (JsonElement pic : Json.arr(g.get("detailPics"))) {
            body.append("<img width=\"100%\" src=\"").append(esc(pic.getAsString())).append("\"/>");
        }
        return html(Json.str(g, "goodsTitle"), body.toString());
    }

    private String lifeServicePage(Req req) {
        JsonObject s = store.find("lifeServices", "url",
                "${server}/pmcs/htmController/ctrl.htm?action=lifeServiceHTML&name=" + req.s("name"));
        String name = s == null ? "生活服务" : Json.str(s, "serviceName");
        return html(name, "<h3>" + esc(name) + "</h3><p>" + esc(name) + "缴费服务暂未开通</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
