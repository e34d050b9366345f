/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): the flat
 * /tata/app API: the convenience directory of merchants (added by users, with pictures, reviews,
 * calls, corrections and favourites), the neighbour circle (posts, replies, filters, favourites),
 * the neighbours of a community, and the merchant back-office page.
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class TataActions {

    private static final int PAGE_SIZE = AccountActions.PAGE_SIZE;
    /** reviewType of a merchant review and of a reply in the neighbour circle. */
    private static final String MERCHANT = "2";
    private static final String CIRCLE = "3";

    private final Store store;

    public TataActions(Store store, Actions actions) {
        this.store = store;
        actions.tata("getTypeset", req -> req.flat(Json.obj("firstList", store.table("merchantTypes"))));
        actions.tata("getPhoneNumber", this::merchants);
        actions.tata("getCommunityReview", this::merchantDetail);
        actions.tata("review", this::review);
        actions.tata("addCollect", this::addCollect);
        actions.tata("getCollect", this::collected);
        actions.tata("callPhone", this::callPhone);
        actions.tata("addPhoneNumber", this::addMerchant);
        actions.tata("modifyPhoneNumber", this::modifyMerchant);
        actions.tata("addCompanyPicture", this::addPictures);
        actions.tata("getCompanyPicture", req -> req.flat(Json.obj("pictureList",
                copies(store.where("merchantPictures", "companyId", req.s("companyId"))))));
        actions.tata("addCorrectionInfo", this::correction);
        actions.tata("getUserCommpanyInfo", req -> paged(req, latest(store.where("merchants", "createUserId",
                req.s("userId"))), "companyInfos", m -> company(m, "")));
        actions.tata("deleteCompany", req -> delete(req, "merchants", "bId", "createUserId", "companyIdList"));
        actions.tata("getCircleDetail", this::circles);
        actions.tata("addCircleInfo", this::addCircle);
        actions.tata("getCircleFilter", this::circleFilter);
        actions.tata("deleteCircle", req -> delete(req, "circles", "circleId", "userId", "circleIdList"));
        actions.tata("getNeighbors", this::neighbors);
        actions.http("/ZDW_MOBILE/merchant/", this::merchantPage);
    }

    // ---- merchants ----

    /** The hot list (most called), or one category / a name search, nearest first. */
    private JsonObject merchants(Req req) {
        String second = Json.str(Json.obj(req.data.get("typeset")), "secondLevel");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : store.table("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if ((req.s("cityId").isEmpty() || req.s("cityId").equals(Json.str(m, "cityId")))
                    && (second.isEmpty() || second.equals(Json.str(m, "secondLevel")))
                    && Json.str(m, "bName").contains(req.s("bName"))) {
                rows.add(m);
            }
        }
        final String cell = req.s("communityCode");
        final JsonObject community = store.find("communities", "cellid", cell);
        Collections.sort(rows, "1".equals(req.s("isQueryHot"))
                ? Comparator.comparingDouble((JsonObject m) -> -number(Json.str(m, "callSum")))
                : Comparator.comparingDouble((JsonObject m) -> meters(community, m)));
        return paged(req, rows, "companyList", m -> company(m, cell));
    }

    /** A merchant as CompanyInfo: its score and review count come from the reviews kept. */
    private JsonObject company(JsonObject m, String cellId) {
        String bId = Json.str(m, "bId");
        JsonObject c = Json.pick(m, "bId", "bName", "address", "phone", "businessHours", "businessScope",
                "picUrl", "picId", "secondLevel", "createUserId", "longitude", "latitude", "callSum");
        String pic = Json.str(m, "picUrl");
        c.addProperty("pictureSmallUrl", pic.isEmpty() ? "" : "${server}/" + pic);
        List<JsonObject> reviews = reviews(bId, MERCHANT);
        double sum = 0;
        int scored = 0;
        for (JsonObject r : reviews) {
            if (number(Json.str(r, "score")) > 0) {
                sum += number(Json.str(r, "score"));
                scored++;
            }
        }
        c.addProperty("score", scored == 0 ? 0 : Math.round(sum * 10 / scored) / 10.0);
        c.addProperty("reviewCount", String.valueOf(reviews.size()));
        double meters = meters(store.find("communities", "cellid", cellId), m);
        c.addProperty("distance", meters == Double.MAX_VALUE ? ""
                : meters < 1000 ? Math.round(meters) + "m" : String.format("%.1fkm", meters / 1000));
        c.addProperty("groupon", !store.where("deals", "businessId", bId).isEmpty());
        c.addProperty("coupon", !store.where("shopCoupons", "businessId", bId).isEmpty());
        return c;
    }

    /** Metres from the community's centre to the merchant; MAX_VALUE if either place is unknown. */
    private static double meters(JsonObject cell, JsonObject m) {
        if (cell == null || Json.str(m, "latitude").isEmpty()) {
            return Double.MAX_VALUE;
        }
        double lat1 = Math.toRadians(number(Json.str(cell, "y")));
        double lat2 = Math.toRadians(number(Json.str(m, "latitude")));
        double dLon = Math.toRadians(number(Json.str(m, "longitude")) - number(Json.str(cell, "x")));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** A merchant with a page of its reviews, the impressions given, its deals and coupons. */
    private JsonObject merchantDetail(Req req) {
        JsonObject m = store.find("merchants", "bId", req.s("bId"));
        if (m == null) {
            return req.flatError("1002", "商户不存在");
        }
        String bId = Json.str(m, "bId");
        List<JsonObject> reviews = latest(reviews(bId, MERCHANT));
        JsonObject o = paged(req, reviews, "reviewList", this::reviewInfo);
        o.add("commpany", company(m, req.s("communityCode")));
        JsonArray appraises = new JsonArray();
        for (JsonElement e : store.table("merchantAppraises")) {
            int total = 0;
            for (JsonObject r : reviews) {
                total += Json.arr(r.get("appraiseIds")).contains(e.getAsJsonObject().get("id")) ? 1 : 0;
            }
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("total", total);
            appraises.add(a);
        }
        o.add("appraiseCount", appraises);
        JsonArray oto = new JsonArray();
        for (JsonObject deal : store.where("deals", "businessId", bId)) {
            oto.add(Json.obj("dataType", "1", "referId", Json.str(deal, "dealId"), "title", Json.str(deal, "title")));
        }
        for (JsonObject coupon : store.where("shopCoupons", "businessId", bId)) {
            oto.add(Json.obj("dataType", "2", "referId", Json.str(coupon, "couponId"), "title", Json.str(coupon, "title")));
        }
        o.add("otoList", oto);
        o.addProperty("collection", collect(req.s("userId"), bId, "1") != null);
        return o;
    }

    private JsonObject addMerchant(Req req) {
        JsonObject m = Json.obj("bId", "b" + store.nextId(), "createUserId", req.s("userId"), "callSum", 0,
                "createTime", store.now());
        Json.put(m, req.data, "bName", "firstLevel", "secondLevel", "address", "phone", "businessHours",
                "businessScope", "cityId", "latitude", "longitude");
        addPictures(m, req);
        store.table("merchants").add(m);
        return req.flat(null);
    }

    /** The creator changes the fields sent; a new picture replaces the old one. */
    private JsonObject modifyMerchant(Req req) {
        JsonObject m = store.find("merchants", "bId", req.s("bId"));
        if (m == null || !Json.str(m, "createUserId").equals(req.s("userId"))) {
            return req.flatError("1003", "只能修改自己添加的商户");
        }
        Json.put(m, req.data, "bName", "firstLevel", "secondLevel", "address", "phone", "businessHours",
                "businessScope", "cityId", "latitude", "longitude");
        if (!req.files.isEmpty()) {
            String old = req.s("oldPictureId");
            removeIf(store.table("merchantPictures"), p -> Json.str(p, "pictureId").equals(old));
            m.addProperty("picUrl", "");
            addPictures(m, req);
        }
        return req.flat(null);
    }

    private JsonObject addPictures(Req req) {
        JsonObject m = store.find("merchants", "bId", req.s("bId"));
        if (m == null || req.files.isEmpty()) {
            return req.flatError("1001", m == null ? "商户不存在" : "请选择图片");
        }
        addPictures(m, req);
        return req.flat(null);
    }

    /** Keeps the uploaded files as the merchant's pictures; the first becomes its picture if it has none. */
    private void addPictures(JsonObject m, Req req) {
        for (String path : req.files) {
            String id = "mp" + store.nextId();
            store.table("merchantPictures").add(Json.obj("pictureId", id, "companyId", Json.str(m, "bId"),
                    "userId", req.s("userId"), "pictureUrl", path, "pictureSmallUrl", path, "createTime", store.now()));
            if (Json.str(m, "picUrl").isEmpty()) {
                m.addProperty("picUrl", path);
                m.addProperty("picId", id);
            }
        }
    }

    private JsonObject callPhone(Req req) {
        JsonObject m = store.find("merchants", "bId", req.s("bid"));
        if (m == null) {
            return req.flatError("1002", "商户不存在");
        }
        m.addProperty("callSum", (int) number(Json.str(m, "callSum")) + 1);
        return req.flat(null);
    }

    private JsonObject correction(Req req) {
        if (store.find("merchants", "bId", req.s("bId")) == null || req.s("content").isEmpty()) {
            return req.flatError("1001", "参数错误");
        }
        JsonObject row = Json.pick(req.data, "userId", "udid", "cityId", "bId", "content");
        row.addProperty("createTime", store.now());
        store.table("merchantCorrections").add(row);
        return req.flat(null);
    }

    // ---- reviews and favourites (merchants and circle posts alike) ----

    private List<JsonObject> reviews(String targetId, String type) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : store.where("tataReviews", "bId", targetId)) {
            if (Json.str(r, "reviewType").equals(type)) {
                rows.add(r);
            }
        }
        return rows;
    }

    private JsonObject reviewInfo(JsonObject r) {
        JsonObject o = Json.pick(r, "bId", "review", "reviewTime", "reviewUserId");
        JsonObject quoted = store.find("users", "userid", Json.str(r, "quoteUserId"));
        o.addProperty("quoteUserName", quoted == null ? "" : Json.str(quoted, "username"));
        o.add("user", author(Json.str(r, "reviewUserId"), ""));
        return o;
    }

    private JsonObject author(String userId, String name) {
        JsonObject u = store.find("users", "userid", userId);
        return u == null ? Json.obj("userName", name, "headimg", "", "interest", "")
                : Json.obj("userName", Json.str(u, "username"), "headimg", Json.str(u, "headimg"),
                "interest", Json.str(u, "interest"));
    }

    /** A review of a merchant (type "2", with score and impressions) or a reply in a post (type "3"). */
    private JsonObject review(Req req) {
        JsonObject r = Json.obj(req.data.get("review"));
        String type = Json.str(r, "reviewType").isEmpty() ? MERCHANT : Json.str(r, "reviewType");
        String target = Json.str(r, "bId");
        JsonObject reviewed = CIRCLE.equals(type) ? store.find("circles", "circleId", target)
                : store.find("merchants", "bId", target);
        if (reviewed == null || Json.str(r, "review").isEmpty()) {
            return req.flatError("1001", "参数错误");
        }
        JsonArray appraiseIds = new JsonArray();
        for (JsonElement e : Json.arr(req.data.get("appraiseList"))) {
            appraiseIds.add((int) number(Json.str(Json.obj(e), "appraiseId")));
        }
        String time = Json.str(r, "reviewTime");
        JsonObject row = Json.obj("bId", target, "reviewType", type, "reviewUserId", req.s("userId"),
                "review", Json.str(r, "review"), "reviewTime", time.isEmpty() ? store.now() : time,
                "quoteUserId", Json.str(r, "quoteUserId"), "score", req.s("score"));
        row.add("appraiseIds", appraiseIds);
        store.table("tataReviews").add(row);
        return req.flat(null);
    }

    private JsonObject collect(String userId, String id, String type) {
        for (JsonObject c : store.where("tataCollects", "userId", userId)) {
            if (Json.str(c, "collectId").equals(id) && Json.str(c, "collectType").equals(type)) {
                return c;
            }
        }
        return null;
    }

    /** isAdd "1" keeps a merchant (collectType "1") or a post ("2") among the user's favourites, "0" drops it. */
    private JsonObject addCollect(Req req) {
        JsonObject c = Json.obj(req.data.get("collect"));
        String id = Json.str(c, "collectId");
        String type = Json.str(c, "collectType");
        String user = req.s("userId");
        if (user.isEmpty() || ("2".equals(type) ? store.find("circles", "circleId", id)
                : store.find("merchants", "bId", id)) == null) {
            return req.flatError("1001", "参数错误");
        }
        JsonObject old = collect(user, id, type);
        if (old != null) {
            store.table("tataCollects").remove(old);
        }
        if ("1".equals(req.s("isAdd"))) {
            store.table("tataCollects").add(Json.obj("userId", user, "collectId", id, "collectType", type));
        }
        return req.flat(null);
    }

    private JsonObject collected(Req req) {
        final String user = req.s("userId");
        boolean posts = "2".equals(req.s("collectType"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : latest(store.where("tataCollects", "userId", user))) {
            JsonObject row = posts ? store.find("circles", "circleId", Json.str(c, "collectId"))
                    : store.find("merchants", "bId", Json.str(c, "collectId"));
            if (row != null && Json.str(c, "collectType").equals(posts ? "2" : "1")) {
                rows.add(row);
            }
        }
        final String cell = req.s("communityCode");
        return posts ? paged(req, rows, "detailList", p -> circle(p, user))
                : paged(req, rows, "companyList", m -> company(m, cell));
    }

    // ---- neighbour circle ----

    /** The detail form (circleId: the post with a page of its replies) or the list form (filtered, newest first). */
    private JsonObject circles(Req req) {
        String user = req.s("userId");
        if (req.data.has("circleId")) {
            JsonObject c = store.find("circles", "circleId", req.s("circleId"));
            if (c == null) {
                return req.flatError("1002", "帖子不存在");
            }
            List<JsonObject> replies = latest(reviews(Json.str(c, "circleId"), CIRCLE));
            JsonObject o = paged(req, replies, "reviewList", this::reviewInfo);
            JsonObject post = circle(c, user);
            post.add("reviewList", o.remove("reviewList"));
            JsonArray detail = new JsonArray();
            detail.add(post);
            o.add("detailList", detail);
            return o;
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : store.table("circles")) {
            JsonObject c = e.getAsJsonObject();
            if (matches(req, c, "secondLevel") && matches(req, c, "type") && matches(req, c, "classify")
                    && matches(req, c, "communityCode")) {
                rows.add(c);
            }
        }
        return paged(req, latest(rows), "detailList", c -> circle(c, user));
    }

    /** An empty or absent filter matches every post; a filter "11;13" matches any of its parts. */
    private static boolean matches(Req req, JsonObject row, String field) {
        return req.s(field).isEmpty() || Arrays.asList(req.s(field).split(";")).contains(Json.str(row, field));
    }

    private JsonObject circle(JsonObject c, String user) {
        String id = Json.str(c, "circleId");
        JsonObject o = Json.pick(c, "circleId", "title", "content", "nickName", "createTime", "picUrl", "reduceUrl",
                "type", "propertyList");
        for (JsonElement t : Json.arr(filter(Json.str(c, "secondLevel")).get("typeList"))) {
            if (Json.str(t.getAsJsonObject(), "typeId").equals(Json.str(c, "type"))) {
                o.add("typeInfo", t.deepCopy());
            }
        }
        o.add("author", author(Json.str(c, "userId"), Json.str(c, "nickName")));
        o.addProperty("reviewCount", String.valueOf(reviews(id, CIRCLE).size()));
        o.addProperty("collection", collect(user, id, "2") != null);
        return o;
    }

    private JsonObject filter(String secondLevel) {
        JsonObject f = store.find("circleFilters", "secondLevel", secondLevel);
        return f != null ? f : new JsonObject();
    }

    private JsonObject circleFilter(Req req) {
        JsonObject f = filter(req.s("secondLevel"));
        return req.flat(Json.obj("typeList", Json.arr(f.get("typeList")), "classifyList", Json.arr(f.get("classifyList"))));
    }

    /** A post with its properties (sent as JSON text) and pictures (";"-separated paths). */
    private JsonObject addCircle(Req req) {
        JsonObject c = Json.obj("circleId", "c" + store.nextId(), "userId", req.s("userId"),
                "nickName", req.s("nickname"), "createTime", store.now());
        Json.put(c, req.data, "secondLevel", "type", "classify", "title", "content", "communityCode");
        c.add("propertyList", Json.arr(Json.parse(req.s("propertyList"))));
        String pictures = String.join(";", req.files);
        c.addProperty("picUrl", pictures);
        c.addProperty("reduceUrl", pictures);
        store.table("circles").add(c);
        return req.flat(null);
    }

    private JsonObject neighbors(Req req) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : store.where("users", "cellid", req.s("cellId"))) {
            if (!Json.str(u, "userid").equals(req.s("userId"))) {
                rows.add(u);
            }
        }
        return paged(req, rows, "neighborList", u -> author(Json.str(u, "userid"), ""));
    }

    // ---- shared ----

    /** Deletes the rows of the id list (JSON text) that the user owns. */
    private JsonObject delete(Req req, String table, String idField, String ownerField, String listField) {
        final JsonArray ids = Json.arr(Json.parse(req.s(listField)));
        final String user = req.s("userId");
        if (ids.size() == 0) {
            return req.flatError("1001", "参数错误");
        }
        int before = store.table(table).size();
        removeIf(store.table(table), row -> Json.str(row, ownerField).equals(user) && ids.contains(row.get(idField)));
        return store.table(table).size() < before ? req.flat(null) : req.flatError("1003", "只能删除自己发布的信息");
    }

    /** Page "page" (from 1) of the rows under listKey, with page and total (the number of pages). */
    private static JsonObject paged(Req req, List<JsonObject> rows, String listKey, Function<JsonObject, JsonObject> render) {
        int page = Math.max(1, (int) number(req.s("page")));
        int from = Math.min((page - 1) * PAGE_SIZE, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()))) {
            list.add(render.apply(row));
        }
        JsonObject o = Json.obj("page", page, "total", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        o.add(listKey, list);
        return req.flat(o);
    }

    private static JsonArray copies(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row.deepCopy());
        }
        return a;
    }

    private static List<JsonObject> latest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static void removeIf(JsonArray table, Predicate<JsonObject> drop) {
        for (int i = table.size() - 1; i >= 0; i--) {
            if (drop.test(table.get(i).getAsJsonObject())) {
                table.remove(i);
            }
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- merchant back office (a plain page the app shows in a WebView) ----

    private void merchantPage(HttpExchange ex) throws IOException {
        String user = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("user_id=")) {
                user = URLDecoder.decode(pair.substring(8), "UTF-8");
            }
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>商户管理</title></head><body><h3>我的商户</h3>");
        synchronized (store) {
            List<JsonObject> mine = user.isEmpty() ? new ArrayList<JsonObject>() : store.where("merchants", "createUserId", user);
            if (user.isEmpty()) {
                html.append("<p>请先登录</p>");
            } else if (mine.isEmpty()) {
                html.append("<p>您还没有添加商户</p>");
            }
            for (JsonObject m : mine) {
                JsonObject c = company(m, "");
                html.append("<div><h4>").append(esc(Json.str(c, "bName"))).append("</h4><p>").append(esc(Json.str(c, "address")))
                        .append("</p><p>电话：<a href=\"tel:").append(esc(Json.str(c, "phone"))).append("\">")
                        .append(esc(Json.str(c, "phone"))).append("</a></p><p>评分 ").append(Json.str(c, "score"))
                        .append("，").append(Json.str(c, "reviewCount")).append("条评论，").append(Json.str(c, "callSum"))
                        .append("次拨打</p></div>");
            }
        }
        byte[] bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
