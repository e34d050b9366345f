/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): the shopping
 * side: deals and shop coupons, partner shops and their goods, collections, the cart, orders with
 * their delivery addresses and invoices, and the user's cash coupons. Prices are in fen. Payment
 * is billing: an order stays unpaid unless setPaid() (a test acting as the payment channel) says
 * otherwise.
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopActions {

    private static final int PAGE_SIZE = AccountActions.PAGE_SIZE;
    private static final String[] GOODS_KEYS = {"publishId", "goodsId", "goodsPic", "price", "nowPrice", "stock",
        "description", "subTitle", "buyLimit", "isLimit", "partnerId", "goodsSmallPic", "originalBigPic"};

    private final Store store;

    public ShopActions(Store store, Actions actions) {
        this.store = store;
        actions.mc("tuangoulist", this::deals);
        actions.mc("tuangoudetail", req -> detail(req, "deals", "dealId"));
        actions.mc("tuangouback", req -> collect(req, "deals", "dealId", "purchaseCount"));
        actions.mc("obtainTuangouClassify", req -> req.list(store.table("dealCategories").deepCopy()));
        actions.mc("couponslist", this::shopCoupons);
        actions.mc("couponsdetail", req -> detail(req, "shopCoupons", "couponId"));
        actions.mc("couponsback", req -> collect(req, "shopCoupons", "couponId", "downloadCount"));
        actions.mc("tuangoucollect", req -> collected(req, "deals", "dealId", "businessId", "dealId", "title",
                "description", "listPrice", "currentPrice", "purchaseCount", "sImageUrl"));
        actions.mc("couponscollect", req -> collected(req, "shopCoupons", "couponId", "businessId", "couponId", "title",
                "description", "expirationDate", "downloadCount", "logoImgUrl", "publishDate", "couponUrl", "couponH5Url"));
        actions.mc("queryPartnerList", this::partners);
        actions.mc("obtainPartnerClass", req -> req.list(store.table("partnerCategories").deepCopy()));
        actions.mc("obtainPartners", this::partner);
        actions.mc("goodssubData", this::goodsList);
        actions.mc("obtainParnertClassify", this::goodsClasses);
        actions.mc("goodsdetail", this::goodsDetail);
        actions.mc("collectgoods", this::collectGoods);
        actions.mc("obtainCollectGoodsList", this::collectedGoods);
        actions.mc("shoppingListcount", req -> req.data(Json.obj("goodsCount", String.valueOf(cartCount(req.s("userId"))))));
        actions.mc("shoppingList", this::cart);
        actions.mc("updateshoppingList", this::updateCart);
        actions.mc("vefitygoods", this::verifyGoods);
        actions.mc("validatorPayType", this::payTypes);
        actions.mc("submitotoorder", this::submitOrder);
        actions.mc("obtainInvItem", req -> req.list(store.table("invoiceItems").deepCopy()));
        actions.mc("otopayorders", this::payReport);
        actions.mc("getotoaddress", this::addresses);
        actions.mc("updateotoaddress", this::updateAddress);
        actions.mc("areacodeList", this::areas);
        actions.mc("getotoordersubData_new", this::orders);
        actions.mc("otoorderdetail_new", this::orderDetail);
        actions.mc("cancelotoorder", this::cancelOrder);
        actions.mc("obtainCouponNumber", this::couponNumber);
        actions.mc("queryCouponList", this::coupons);
        actions.mc("activeCoupon", this::activateCoupon);
        // The deal and coupon pages (dealUrl, couponUrl, webUrl) the app opens in its WebView.
        actions.http("/deal/", ex -> webPage(ex, store.find("deals", "dealId", last(ex.getRequestURI().getPath()))));
        actions.http("/coupon/", ex -> webPage(ex, store.find("shopCoupons", "couponId", last(ex.getRequestURI().getPath()))));
    }

    // ---- what the payment channel does outside the app ----

    /** The payment channel reports an order paid. */
    public void setPaid(String orderId) {
        synchronized (store) {
            JsonObject order = store.find("otoOrders", "orderId", orderId);
            if (order == null) {
                throw new IllegalArgumentException("no order " + orderId);
            }
            order.addProperty("payState", "2");
        }
    }

    // ---- deals and shop coupons ----

    /** Deals offered in the cell; with noClassFlag "1", only those of the listed categories (or their subcategories). */
    private JsonObject deals(Req req) {
        List<String> codes = new ArrayList<String>();
        for (JsonElement e : req.list) {
            codes.add(Json.str(Json.obj(e), "categoryCode"));
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject deal : inCell(rows("deals"), req.s("areaid"))) {
            JsonObject category = store.find("dealCategories", "categoryCode", Json.str(deal, "categoryCode"));
            if (!"1".equals(req.s("noClassFlag")) || codes.contains(Json.str(deal, "categoryCode"))
                    || category != null && codes.contains(Json.str(category, "parentId"))) {
                found.add(deal);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject deal : page(found, req.s("pagenum"), req.s("pagecount"))) {
            list.add(view(deal, "", ""));
        }
        return req.list(list);
    }

    private JsonObject shopCoupons(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : page(inCell(rows("shopCoupons"), req.s("areaid")), req.s("pagenum"), req.s("pagecount"))) {
            list.add(view(coupon, "", ""));
        }
        return req.list(list);
    }

    private JsonObject detail(Req req, String table, String idKey) {
        JsonObject row = find(table, "businessId", req.s("businessId"), idKey, req.s(idKey));
        return row == null ? req.error("该信息已下线") : req.data(view(row, req.s("userId"), idKey));
    }

    /** A deal or shop coupon as the app reads it, with whether the user collected it. */
    private JsonObject view(JsonObject row, String userId, String idKey) {
        JsonObject o = row.deepCopy();
        o.remove("cells");
        o.remove("categoryCode");
        boolean collected = idKey.length() > 0 && find("shopCollects", "userId", userId, "id", Json.str(row, idKey)) != null;
        o.addProperty("collectState", collected ? "1" : "0");
        return o;
    }

    /** optType 0 collects, 2 removes the collection, 1 counts a purchase (deal) or download (coupon). */
    private JsonObject collect(Req req, String table, String idKey, String countKey) {
        JsonObject row = find(table, "businessId", req.s("businessId"), idKey, req.s(idKey));
        if (row == null) {
            return req.error("该信息已下线");
        }
        String user = req.s("userId");
        JsonObject mine = find("shopCollects", "userId", user, "id", req.s(idKey));
        String opt = req.s("optType");
        if ("1".equals(opt)) {
            row.addProperty(countKey, String.valueOf(num(Json.str(row, countKey)) + 1));
        } else if (user.length() == 0) {
            return req.error("请先登录");
        } else if ("0".equals(opt) && mine == null) {
            store.table("shopCollects").add(Json.obj("userId", user, "table", table, "id", req.s(idKey), "indbTime", store.now()));
        } else if ("2".equals(opt) && mine != null) {
            store.table("shopCollects").remove(mine);
        } else {
            return req.error("0".equals(opt) ? "已收藏" : "未收藏");
        }
        return req.ok();
    }

    /** The user's collected deals or shop coupons, latest first. */
    private JsonObject collected(Req req, String table, String idKey, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonObject c : page(latest(userCollects(req.s("userId"), table)), req.s("pagenum"), req.s("pagecount"))) {
            JsonObject row = store.find(table, idKey, Json.str(c, "id"));
            if (row != null) {
                list.add(Json.pick(row, keys));
            }
        }
        return req.list(list);
    }

    private void webPage(HttpExchange ex, JsonObject row) throws IOException {
        String html = row == null ? "<html><body>该信息已下线</body></html>"
                : "<html><head><meta charset=\"UTF-8\"></head><body><h3>" + Json.str(row, "title") + "</h3><p>"
                + Json.str(row, "description") + "</p><p>" + Json.str(row, "details") + "</p><p>" + Json.str(row, "name") + " "
                + Json.str(row, "address") + " " + Json.str(row, "telephone") + "</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(row == null ? 404 : 200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // ---- partners and goods ----

    /** Partners serving the cell, by partnerSort; with noClassFlag "1", only those of the listed categories. */
    private JsonObject partners(Req req) {
        List<String> codes = new ArrayList<String>();
        for (JsonElement e : req.list) {
            codes.add(Json.str(Json.obj(e), "categoryCode"));
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : inCell(rows("shopPartners"), req.s("cellId"))) {
            if (!"1".equals(req.s("noClassFlag")) || codes.contains(Json.str(p, "categoryCode"))) {
                found.add(p);
            }
        }
        sort(found, "partnerSort", false);
        JsonArray list = new JsonArray();
        for (JsonObject p : page(found, req.s("pageNum"), "")) {
            list.add(Json.pick(p, "partnerId", "partnerBackground", "partnerLogo", "adFirst", "adSecond", "partnerSort"));
        }
        return req.list(list);
    }

    private JsonObject partner(Req req) {
        JsonObject p = store.find("shopPartners", "partnerId", req.s("partnerId"));
        return p == null ? req.error("商户不存在") : req.data(Json.pick(p, "partnerId", "partnerName", "partnerImg",
                "partnerLogo", "partnerContent", "partnerPhone"));
    }

    /**
     * Goods on sale of one partner (or of every partner serving the cell), by title and second
     * class; softType 1 sales, 2 price up, 3 price down, 4 newest, 5 discount, else the partner's
     * order. Code 1 when a later page has no more.
     */
    private JsonObject goodsList(Req req) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : rows("goods")) {
            JsonObject p = store.find("shopPartners", "partnerId", Json.str(g, "partnerId"));
            boolean partner = req.s("partnerId").length() > 0 ? Json.str(g, "partnerId").equals(req.s("partnerId"))
                    : p != null && !inCell(Collections.singletonList(p), req.s("cellId")).isEmpty();
            if (partner && "0".equals(Json.str(g, "isDown")) && Json.str(g, "goodsTitle").contains(req.s("goodsTitle"))
                    && (req.s("secondClassify").length() == 0 || req.s("secondClassify").equals(Json.str(g, "secondClassify")))) {
                found.add(g);
            }
        }
        String sort = req.s("softType");
        if ("5".equals(sort)) {
            Collections.sort(found, Comparator.comparingDouble(g -> (double) num(Json.str(g, "nowPrice")) / Math.max(1, num(Json.str(g, "price")))));
        } else if (sort.matches("[1234]")) {
            sort(found, "1".equals(sort) ? "saleCount" : "4".equals(sort) ? "publishTime" : "nowPrice", !"2".equals(sort));
        }
        List<JsonObject> page = page(found, req.s("pageNum"), "");
        if (page.isEmpty() && num(req.s("pageNum")) > 1) {
            return Req.envelope(req.action, 1, "没有更多数据", null, null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : page) {
            JsonObject sub = Json.pick(g, GOODS_KEYS);
            sub.addProperty("goodsTitle", Json.str(g, "goodsTitle"));
            list.add(Json.obj("subData", sub, "subList", new JsonArray()));
        }
        return req.list(list);
    }

    /** The goods classes (all, or those the partner's goods are in) with their second classes. */
    private JsonObject goodsClasses(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : rows("goodsClasses")) {
            JsonArray seconds = new JsonArray();
            for (JsonElement e : Json.arr(c.get("seconds"))) {
                String code = Json.str(e.getAsJsonObject(), "secondClassify");
                if (req.s("partnerId").length() == 0 || find("goods", "partnerId", req.s("partnerId"), "secondClassify", code) != null) {
                    seconds.add(e.deepCopy());
                }
            }
            if (seconds.size() > 0) {
                list.add(Json.obj("subData", Json.pick(c, "firstClassify", "firstName"), "subList", seconds));
            }
        }
        return req.list(list);
    }

    private JsonObject goodsDetail(Req req) {
        JsonObject g = store.find("goods", "goodsId", req.s("goodsId"));
        if (g == null) {
            return req.error("商品不存在");
        }
        JsonObject p = store.find("shopPartners", "partnerId", Json.str(g, "partnerId"));
        JsonObject data = Json.pick(g, "subTitle", "buyLimit", "isLimit", "stock", "partnerId", "content", "price",
                "nowPrice", "description", "isDown", "firstClassify", "secondClassify", "saleCount", "publishTime", "publishId");
        data.addProperty("title", Json.str(g, "goodsTitle"));
        data.addProperty("partnerName", Json.str(p, "partnerName"));
        data.addProperty("logo", Json.str(p, "partnerLogo"));
        data.addProperty("carriage", Json.str(p, "carriage"));
        data.addProperty("collectFlag", find("shopCollects", "userId", req.s("userId"), "id", req.s("goodsId")) == null ? "0" : "1");
        JsonArray list = new JsonArray();
        for (JsonElement pic : Json.arr(g.get("detailPics"))) {
            list.add(Json.obj("subData", Json.obj("goodsPic", pic, "isAd", "0", "goodsBigPic", pic, "goodsSmallPic", pic)));
        }
        return req.reply(data, list);
    }

    /** collectFlag is the state the user sees: "0" (not collected) collects, "1" removes. */
    private JsonObject collectGoods(Req req) {
        if (req.s("userId").length() == 0) {
            return req.error("请先登录");
        }
        if (store.find("goods", "goodsId", req.s("goodsId")) == null) {
            return req.error("商品不存在");
        }
        JsonObject mine = find("shopCollects", "userId", req.s("userId"), "id", req.s("goodsId"));
        if ("1".equals(req.s("collectFlag"))) {
            store.table("shopCollects").remove(mine);
        } else if (mine == null) {
            store.table("shopCollects").add(Json.obj("userId", req.s("userId"), "table", "goods", "id", req.s("goodsId"),
                    "indbTime", store.now()));
        }
        return req.ok();
    }

    private JsonObject collectedGoods(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : page(latest(userCollects(req.s("userId"), "goods")), req.s("pagenum"), req.s("pagecount"))) {
            JsonObject g = store.find("goods", "goodsId", Json.str(c, "id"));
            JsonObject row = Json.pick(g, "goodsId", "goodsPic", "partnerId", "publishId", "goodsTitle", "subTitle", "price",
                    "nowPrice", "goodsSmallPic", "originalBigPic");
            row.addProperty("goodsDescription", Json.str(g, "description"));
            row.addProperty("indbTime", Json.str(c, "indbTime"));
            list.add(row);
        }
        return req.list(list);
    }

    // ---- cart ----

    /** The cart by partner, with the total of the selected goods and the carriage of their partners. */
    private JsonObject cart(Req req) {
        if (req.s("userId").length() == 0) {
            return req.error("请先登录");
        }
        Map<String, JsonObject> partners = new LinkedHashMap<String, JsonObject>();
        long amount = 0;
        long freight = 0;
        for (JsonObject line : store.where("carts", "userId", req.s("userId"))) {
            JsonObject g = store.find("goods", "publishId", Json.str(line, "publishId"));
            JsonObject p = store.find("shopPartners", "partnerId", Json.str(g, "partnerId"));
            JsonObject shop = partners.get(Json.str(p, "partnerId"));
            if (shop == null) {
                shop = Json.obj("subData", Json.obj("partnerId", Json.str(p, "partnerId"), "partnerName", Json.str(p, "partnerName"),
                        "partnerCarriage", Json.str(p, "carriage"), "partnerSelect", "1"), "subList", new JsonArray());
                partners.put(Json.str(p, "partnerId"), shop);
            }
            JsonObject item = Json.pick(g, GOODS_KEYS);
            item.addProperty("title", Json.str(g, "goodsTitle"));
            item.addProperty("carriage", Json.str(p, "carriage"));
            Json.put(item, line, "count", "selectStatus");
            shop.getAsJsonArray("subList").add(item);
            if ("1".equals(Json.str(line, "selectStatus"))) {
                amount += num(Json.str(g, "nowPrice")) * num(Json.str(line, "count"));
            } else {
                shop.getAsJsonObject("subData").addProperty("partnerSelect", "0");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject shop : partners.values()) {
            for (JsonElement item : shop.getAsJsonArray("subList")) {
                if ("1".equals(Json.str(item.getAsJsonObject(), "selectStatus"))) {
                    freight += num(Json.str(shop.getAsJsonObject("subData"), "partnerCarriage"));
                    break;
                }
            }
            list.add(shop);
        }
        return req.reply(Json.obj("goodsAmount", String.valueOf(amount), "freightAmount", String.valueOf(freight)), list);
    }

    /** optType 0 clears, 1 sets a count, 2 removes a line, 3 adds goods, 4 selects a line (useTag 1) or a partner's lines (0). */
    private JsonObject updateCart(Req req) {
        String user = req.s("userId");
        if (user.length() == 0) {
            return req.error("请先登录");
        }
        JsonObject sub = Json.obj(Json.obj(req.list.size() > 0 ? req.list.get(0) : null).get("subData"));
        String opt = req.s("optType");
        JsonObject line = find("carts", "userId", user, "publishId", Json.str(sub, "publishId"));
        JsonObject g = store.find("goods", "publishId", Json.str(sub, "publishId"));
        String refused = null;
        if ("0".equals(opt)) {
            for (JsonObject l : store.where("carts", "userId", user)) {
                store.table("carts").remove(l);
            }
        } else if ("4".equals(opt) && "0".equals(Json.str(sub, "useTag"))) {
            for (JsonObject l : store.where("carts", "userId", user)) {
                if (Json.str(l, "partnerId").equals(Json.str(sub, "partnerId"))) {
                    l.addProperty("selectStatus", Json.str(sub, "partnerSelect"));
                }
            }
        } else if ("3".equals(opt)) {
            if (g == null) {
                return req.error("商品不存在");
            }
            long count = num(Json.str(sub, "newCount")) + (line == null ? 0 : num(Json.str(line, "count")));
            refused = refusal(g, count);
            if (refused == null && line == null) {
                store.table("carts").add(Json.obj("userId", user, "partnerId", Json.str(g, "partnerId"), "publishId",
                        Json.str(g, "publishId"), "count", String.valueOf(count), "selectStatus", "1"));
            } else if (refused == null) {
                line.addProperty("count", String.valueOf(count));
            }
        } else if (line == null || !opt.matches("[124]")) {
            return req.error("购物车中没有该商品");
        } else if ("1".equals(opt)) {
            refused = refusal(g, num(Json.str(sub, "newCount")));
            if (refused == null) {
                line.addProperty("count", String.valueOf(num(Json.str(sub, "newCount"))));
            }
        } else if ("2".equals(opt)) {
            store.table("carts").remove(line);
        } else {
            line.addProperty("selectStatus", Json.str(sub, "selectStatus"));
        }
        JsonObject data = Json.obj("successTag", refused == null ? "1" : "0", "goodsCount", String.valueOf(cartCount(user)));
        JsonArray list = new JsonArray();
        if (refused != null) {
            list.add(Json.obj("subData", Json.obj("updateResult", "error" + refused)));
        }
        return req.reply(data, list);
    }

    /** Why count of the goods can't be bought, or null. */
    private static String refusal(JsonObject g, long count) {
        if (g == null || !"0".equals(Json.str(g, "isDown"))) {
            return "商品已下架";
        }
        if (count < 1) {
            return "商品数量不正确";
        }
        if (count > num(Json.str(g, "stock"))) {
            return Json.str(g, "goodsTitle") + "库存不足，仅剩" + Json.str(g, "stock") + "件";
        }
        if ("1".equals(Json.str(g, "isLimit")) && count > num(Json.str(g, "buyLimit"))) {
            return Json.str(g, "goodsTitle") + "每人限购" + Json.str(g, "buyLimit") + "件";
        }
        return null;
    }

    private long cartCount(String user) {
        long count = 0;
        for (JsonObject line : store.where("carts", "userId", user)) {
            count += num(Json.str(line, "count"));
        }
        return count;
    }

    /** Checks the chosen goods against stock and limits: vefityInfo "OK" or why not, per goods. */
    private JsonObject verifyGoods(Req req) {
        if (req.list.size() == 0) {
            return req.error("请选择要购买的商品");
        }
        boolean ok = true;
        JsonArray list = new JsonArray();
        for (JsonElement e : req.list) {
            JsonObject sub = Json.obj(e.getAsJsonObject().get("subData"));
            String refused = refusal(store.find("goods", "publishId", Json.str(sub, "publishId")), num(Json.str(sub, "count")));
            ok &= refused == null;
            list.add(Json.obj("subData", Json.obj("publishId", Json.str(sub, "publishId"), "count", Json.str(sub, "count"),
                    "vefityInfo", refused == null ? "OK" : "error" + refused), "subList", new JsonArray()));
        }
        return req.reply(Json.obj("successTag", ok ? "1" : "0"), list);
    }

    // ---- orders ----

    /** Cash on delivery (resultCode 0) only where every partner of the goods delivers to the address's city. */
    private JsonObject payTypes(Req req) {
        JsonObject address = find("otoAddresses", "userId", req.s("userId"), "id", req.s("addrId"));
        if (address == null) {
            return req.error("收货地址不存在");
        }
        String refused = codRefusal(address, req.list);
        return req.data(Json.obj("resultCode", refused == null ? "0" : "1", "resultInfo", refused == null ? "" : refused));
    }

    private String codRefusal(JsonObject address, JsonArray items) {
        for (JsonElement e : items) {
            JsonObject g = store.find("goods", "publishId", Json.str(Json.obj(e.getAsJsonObject().get("subData")), "publishId"));
            JsonObject p = store.find("shopPartners", "partnerId", Json.str(g, "partnerId"));
            if (p != null && !Json.str(p, "codCity").equals(Json.str(address, "cityCode"))) {
                return Json.str(p, "partnerName") + "不支持该地址货到付款";
            }
        }
        return null;
    }

    /** Creates the order from the chosen goods (taking their stock) and removes them from the cart. */
    private JsonObject submitOrder(Req req) {
        String user = req.s("userId");
        JsonObject address = find("otoAddresses", "userId", user, "id", req.s("addrId"));
        if (address == null) {
            return req.error("收货地址不存在");
        }
        if (req.list.size() == 0) {
            return req.error("请选择要购买的商品");
        }
        if ("3".equals(req.s("payType")) && codRefusal(address, req.list) != null) {
            return req.error(codRefusal(address, req.list));
        }
        JsonArray lines = new JsonArray();
        Map<String, Long> carriage = new LinkedHashMap<String, Long>();
        long amount = 0;
        for (JsonElement e : req.list) {
            JsonObject sub = Json.obj(e.getAsJsonObject().get("subData"));
            JsonObject g = store.find("goods", "publishId", Json.str(sub, "publishId"));
            long count = num(Json.str(sub, "goodsNum"));
            String refused = refusal(g, count);
            if (refused != null) {
                return req.error(refused);
            }
            JsonObject line = Json.pick(g, "publishId", "goodsId", "partnerId", "goodsPic", "goodsSmallPic", "originalBigPic");
            line.addProperty("title", Json.str(g, "goodsTitle"));
            line.addProperty("price", Json.str(g, "nowPrice"));
            line.addProperty("count", String.valueOf(count));
            lines.add(line);
            amount += num(Json.str(g, "nowPrice")) * count;
            carriage.put(Json.str(g, "partnerId"), num(Json.str(store.find("shopPartners", "partnerId", Json.str(g, "partnerId")), "carriage")));
        }
        long freight = 0;
        for (long c : carriage.values()) {
            freight += c;
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = store.find("goods", "publishId", Json.str(line, "publishId"));
            g.addProperty("stock", String.valueOf(num(Json.str(g, "stock")) - num(Json.str(line, "count"))));
            g.addProperty("saleCount", String.valueOf(num(Json.str(g, "saleCount")) + num(Json.str(line, "count"))));
            store.table("carts").remove(find("carts", "userId", user, "publishId", Json.str(line, "publishId")));
        }
        JsonObject order = Json.pick(req.data, "userId", "orderArea", "orderStreet", "addrId", "invCompany", "invType",
                "invItemCode", "isOpen", "remark", "payType");
        order.addProperty("orderId", store.nextId());
        order.addProperty("orderTime", store.now());
        order.addProperty("dealState", "1");
        order.addProperty("payState", "1");
        order.addProperty("sendState", "1");
        order.addProperty("receiverName", Json.str(address, "receiverName"));
        order.addProperty("receoverPhone", Json.str(address, "receiverPhone"));
        order.addProperty("freight", String.valueOf(freight));
        order.addProperty("orderTotal", String.valueOf(amount + freight));
        order.add("lines", lines);
        store.table("otoOrders").add(order);
        return req.data(Json.obj("orderId", Json.str(order, "orderId"), "goodsCount", String.valueOf(cartCount(user))));
    }

    /** The app reports a payment: accepted only once the payment channel has confirmed it (setPaid). */
    private JsonObject payReport(Req req) {
        JsonObject order = store.find("otoOrders", "orderId", req.s("orderId"));
        if (order == null) {
            return req.error("订单不存在");
        }
        return "2".equals(Json.str(order, "payState")) ? req.ok() : req.error("订单未支付");
    }

    /** The user's orders in a state (1 processing, 2 cancelled, 3 done), newest first. */
    private JsonObject orders(Req req) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : store.where("otoOrders", "userId", req.s("userId"))) {
            if (req.s("dealState").length() == 0 || req.s("dealState").equals(Json.str(o, "dealState"))) {
                found.add(o);
            }
        }
        sort(found, "orderId", true);
        JsonArray list = new JsonArray();
        for (JsonObject o : page(found, req.s("pageNum"), "")) {
            JsonObject sub = Json.pick(o, "orderTime", "orderId", "sendState", "payState", "payType");
            sub.addProperty("goodsCount", String.valueOf(o.getAsJsonArray("lines").size()));
            sub.addProperty("goodsAmount", Json.str(o, "orderTotal"));
            JsonArray pics = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                pics.add(Json.obj("picUrl", Json.str(line, "goodsSmallPic"), "picSmallUrl", Json.str(line, "goodsSmallPic"),
                        "originalBigPic", Json.str(line, "originalBigPic")));
            }
            list.add(Json.obj("subData", sub, "subList", pics));
        }
        return req.list(list);
    }

    private JsonObject orderDetail(Req req) {
        JsonObject o = find("otoOrders", "userId", req.s("userId"), "orderId", req.s("orderId"));
        if (o == null) {
            return req.error("订单不存在");
        }
        Map<String, JsonObject> partners = new LinkedHashMap<String, JsonObject>();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject shop = partners.get(Json.str(line, "partnerId"));
            if (shop == null) {
                JsonObject p = store.find("shopPartners", "partnerId", Json.str(line, "partnerId"));
                shop = Json.obj("subData", Json.obj("partnerId", Json.str(p, "partnerId"), "partnerName", Json.str(p, "partnerName"),
                        "partnerAmount", "0", "partnerFreight", Json.str(p, "carriage"), "sendCompany", "", "sendCode", ""),
                        "subList", new JsonArray());
                partners.put(Json.str(line, "partnerId"), shop);
            }
            JsonObject sub = shop.getAsJsonObject("subData");
            sub.addProperty("partnerAmount", String.valueOf(num(Json.str(sub, "partnerAmount"))
                    + num(Json.str(line, "price")) * num(Json.str(line, "count"))));
            shop.getAsJsonArray("subList").add(Json.pick(line, "publishId", "goodsId", "price", "count", "title", "goodsPic",
                    "goodsSmallPic", "originalBigPic"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject shop : partners.values()) {
            list.add(shop);
        }
        return req.reply(Json.pick(o, "orderId", "payState", "sendState", "dealState", "receiverName", "receoverPhone",
                "orderArea", "orderStreet", "orderTime", "orderTotal"), list);
    }

    /** A processing order not yet shipped is cancelled and its stock returned; a paid one awaits its refund (payState 3). */
    private JsonObject cancelOrder(Req req) {
        JsonObject o = find("otoOrders", "userId", req.s("userId"), "orderId", req.s("orderId"));
        if (o == null) {
            return req.error("订单不存在");
        }
        if (!"1".equals(Json.str(o, "dealState")) || "3".equals(Json.str(o, "sendState"))) {
            return req.error("订单当前状态不能取消");
        }
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = store.find("goods", "publishId", Json.str(line, "publishId"));
            g.addProperty("stock", String.valueOf(num(Json.str(g, "stock")) + num(Json.str(line, "count"))));
        }
        o.addProperty("dealState", "2");
        if ("2".equals(Json.str(o, "payState"))) {
            o.addProperty("payState", "3");
        }
        return req.ok();
    }

    // ---- delivery addresses ----

    /** The user's addresses, the default one first. */
    private JsonObject addresses(Req req) {
        List<JsonObject> found = store.where("otoAddresses", "userId", req.s("userId"));
        if (found.isEmpty()) {
            return req.error("您还没有收货地址");
        }
        sort(found, "isUsed", true);
        JsonArray list = new JsonArray();
        for (JsonObject a : found) {
            list.add(Json.obj("subData", a.deepCopy()));
        }
        return req.list(list);
    }

    /** optType 1 adds, 2 edits, 3 deletes; isUsed "1" makes it the default. */
    private JsonObject updateAddress(Req req) {
        String user = req.s("userId");
        if (user.length() == 0) {
            return req.error("请先登录");
        }
        JsonObject a = find("otoAddresses", "userId", user, "id", req.s("id"));
        String opt = req.s("optType");
        if (!"1".equals(opt) && a == null) {
            return req.error("收货地址不存在");
        }
        if ("3".equals(opt)) {
            store.table("otoAddresses").remove(a);
            return req.ok();
        }
        JsonObject region = find("areas", "areaCode", req.s("regionCode"), "parentCode", req.s("cityCode"));
        if (region == null || find("areas", "areaCode", req.s("cityCode"), "parentCode", req.s("provinceCode")) == null) {
            return req.error("请选择正确的省市区");
        }
        if (req.s("receiverName").trim().length() == 0 || req.s("receiverStreet").trim().length() == 0) {
            return req.error("请填写收货人和详细地址");
        }
        if (!req.s("receiverPhone").matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
            return req.error("请填写正确的手机号");
        }
        if (a == null) {
            a = Json.obj("id", store.nextId(), "userId", user);
            store.table("otoAddresses").add(a);
        }
        if ("1".equals(req.s("isUsed"))) {
            for (JsonObject other : store.where("otoAddresses", "userId", user)) {
                other.addProperty("isUsed", "0");
            }
        }
        Json.put(a, req.data, "provinceCode", "cityCode", "regionCode", "receiverName", "receiverPhone", "receiverStreet");
        a.addProperty("isUsed", "1".equals(req.s("isUsed")) ? "1" : "0");
        a.addProperty("provinceName", Json.str(store.find("areas", "areaCode", req.s("provinceCode")), "areaName"));
        a.addProperty("cityName", Json.str(store.find("areas", "areaCode", req.s("cityCode")), "areaName"));
        a.addProperty("regionName", Json.str(region, "areaName"));
        return req.ok();
    }

    /** areaType 1: the provinces; 2: the cities of the province named areaName; 3: the regions of that city. */
    private JsonObject areas(Req req) {
        String type = req.s("areaType");
        JsonObject parent = "1".equals(type) ? null
                : find("areas", "areaName", req.s("areaName"), "areaType", String.valueOf(num(type) - 1));
        JsonArray list = new JsonArray();
        for (JsonObject a : store.where("areas", "areaType", type)) {
            if (parent == null ? "1".equals(type) : Json.str(parent, "areaCode").equals(Json.str(a, "parentCode"))) {
                list.add(Json.obj("subData", Json.pick(a, "areaCode", "areaName")));
            }
        }
        return req.list(list);
    }

    // ---- cash coupons ----

    /** 3 used, 2 expired, 1 usable. */
    private String couponState(JsonObject c) {
        return "1".equals(Json.str(c, "used")) ? "3" : Json.str(c, "endTime").compareTo(store.now()) < 0 ? "2" : "1";
    }

    private JsonObject couponNumber(Req req) {
        int count = 0;
        for (JsonObject c : store.where("userCoupons", "userId", req.s("userId"))) {
            count += "1".equals(couponState(c)) ? 1 : 0;
        }
        return req.data(Json.obj("couponCount", String.valueOf(count)));
    }

    private JsonObject coupons(Req req) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : store.where("userCoupons", "userId", req.s("userId"))) {
            if (couponState(c).equals(req.s("stateCode"))) {
                found.add(c);
            }
        }
        Collections.reverse(found);
        JsonArray list = new JsonArray();
        for (JsonObject c : page(found, req.s("pageNum"), "")) {
            list.add(Json.pick(c, "couponName", "couponMoney", "orderLimit", "endTime", "publishKey", "publishName",
                    "publishType", "publishTypeName"));
        }
        return req.list(list);
    }

    /** An activation code gives its coupon to the first user who sends it. */
    private JsonObject activateCoupon(Req req) {
        if (req.s("userId").length() == 0) {
            return req.error("请先登录");
        }
        JsonObject code = store.find("couponCodes", "activeCode", req.s("activeCode").trim());
        String refused = code == null ? "激活码无效" : Json.str(code, "activatedBy").length() > 0 ? "该激活码已被使用" : null;
        if (refused == null) {
            code.addProperty("activatedBy", req.s("userId"));
            JsonObject coupon = Json.pick(code, "couponName", "couponMoney", "orderLimit", "endTime", "publishKey",
                    "publishName", "publishType", "publishTypeName");
            coupon.addProperty("userId", req.s("userId"));
            coupon.addProperty("used", "0");
            store.table("userCoupons").add(coupon);
        }
        return req.data(Json.obj("resultCode", refused == null ? "0" : "1", "resultMessage", refused == null ? "激活成功" : refused));
    }

    // ---- helpers ----

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : store.table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The first row whose two fields equal the values, or null. */
    private JsonObject find(String table, String field1, String value1, String field2, String value2) {
        for (JsonObject o : store.where(table, field1, value1)) {
            if (Json.str(o, field2).equals(value2)) {
                return o;
            }
        }
        return null;
    }

    /** Rows offered in the cell (those without a cells list are offered everywhere). */
    private static List<JsonObject> inCell(List<JsonObject> rows, String cellId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : rows) {
            JsonArray cells = Json.arr(o.get("cells"));
            if (cells.size() == 0 || cells.contains(new JsonPrimitive(cellId))) {
                found.add(o);
            }
        }
        return found;
    }

    private List<JsonObject> userCollects(String user, String table) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : store.where("shopCollects", "userId", user)) {
            if (Json.str(c, "table").equals(table)) {
                found.add(c);
            }
        }
        return found;
    }

    private static List<JsonObject> latest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** Page pagenum (from 1) of pagecount rows (20 if not given). */
    private static List<JsonObject> page(List<JsonObject> rows, String pagenum, String pagecount) {
        int size = num(pagecount) > 0 ? (int) num(pagecount) : PAGE_SIZE;
        int from = (int) Math.max(0, num(pagenum) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    /** Sorts by a field, numerically when both values are numbers. */
    private static void sort(List<JsonObject> rows, final String field, final boolean descending) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = Json.str(a, field);
                String y = Json.str(b, field);
                int c = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(num(x), num(y)) : x.compareTo(y);
                return descending ? -c : c;
            }
        });
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static long num(String text) {
        return text.matches("\\d+") ? Long.parseLong(text) : 0;
    }
}
