/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): the property
 * services: repairs, owner identity, property fee, complaints, consulting and FAQ, patrol and
 * meter reading. Payment is billing: a fee order stays unpaid unless setPaid() (a test acting
 * as the payment channel) says otherwise; the fee's Alipay page says payment is not available here.
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PropertyActions {

    private static final int PAGE_SIZE = AccountActions.PAGE_SIZE;
    private static final String IMAGE = "${server}/pmcs/masterController/loadimg.json?path=";

    private final Store store;

    public PropertyActions(Store store, Actions actions) {
        this.store = store;
        actions.mc("obtainRepairClassInf", this::repairTypes);
        actions.mc("queryroom", this::queryRoom);
        actions.mc("ordermodify", req -> req.s("repairid").length() == 0 ? createOrder(req) : updateOrder(req));
        actions.mc("getorders_new", this::orders);
        actions.mc("orderdetail", this::orderDetail);
        actions.mc("obtainApproveInfo", this::approveInfo);
        actions.mc("submitApproveReq", this::submitApprove);
        actions.mc("queryfee", this::queryFee);
        actions.mc("submitOrder", this::submitFeeOrder);
        actions.mc("orderPayFee", this::orderPayFee);
        actions.mc("payPalFee", this::payTradeNumber);
        actions.mc("wyPayPal", this::payTradeNumber);
        actions.mc("querybill", this::queryBill);
        actions.http("/pmcs/wyZFBPayController/pay.htm", this::payPage);
        actions.mc("obtainComplainType", req -> req.list(store.table("complaintTypes").deepCopy()));
        actions.mc("complaint", this::complaint);
        actions.mc("complaintQuery", this::complaintQuery);
        actions.mc("complaintReal", this::complaintVisit);
        actions.mc("obtainConsult", this::consults);
        actions.mc("submitConsult", this::submitConsult);
        actions.mc("obtainQuestionCommon", this::commonQuestions);
        actions.mc("patrolcommite", this::patrolCommit);
        actions.mc("getpatrolinfos", this::patrols);
        actions.mc("patroldetail", this::patrolDetail);
        actions.mc("getsecurity", this::security);
        actions.mc("queryMeterTask", this::meterTasks);
        actions.mc("obtainMeterItem", this::meterItems);
        actions.mc("obtainMeterUnit", this::meterUnits);
        actions.mc("obtainMeterdetail", this::meterDetail);
        actions.mc("commitMeterRecord", this::meterCommit);
    }

    // ---- what the property office and the payment channel do outside the app ----

    /** The property office dispatches a repair order to a repairer (state 2, 已派单). */
    public void dispatch(String repairid, String userid) {
        synchronized (store) {
            JsonObject order = store.find("repairOrders", "repairid", repairid);
            JsonObject user = store.find("users", "userid", userid);
            if (order == null || user == null) {
                throw new IllegalArgumentException("no order " + repairid + " or user " + userid);
            }
            order.addProperty("maintid", userid);
            order.addProperty("maintperson", Json.str(user, "username"));
            setState(order, "2");
        }
    }

    /** The payment channel reports a fee order paid: the order and its bills are paid. */
    public void setPaid(String orderId) {
        synchronized (store) {
            JsonObject order = store.find("propertyFeeOrders", "orderId", orderId);
            if (order == null) {
                throw new IllegalArgumentException("no fee order " + orderId);
            }
            order.addProperty("paid", "1");
            for (JsonElement id : Json.arr(order.get("bills"))) {
                store.find("propertyBills", "billid", id.getAsString()).addProperty("paytag", "1");
            }
        }
    }

    // ---- repairs ----

    private JsonObject repairTypes(Req req) {
        List<JsonObject> types = rows("repairTypes");
        sort(types, "repairSort", false);
        return req.list(list(types, "repairCode", "repairName", "repairDescription", "repairSort"));
    }

    private JsonObject queryRoom(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject house : store.where("houses", "userid", req.s("userid"))) {
            if (Json.str(house, "cellid").equals(req.s("cellid"))) {
                list.add(Json.pick(house, "houseid", "houseinfo"));
            }
        }
        return list.size() == 0 ? req.error("您在该小区还没有房产") : req.list(list);
    }

    private JsonObject createOrder(Req req) {
        if (req.s("repairreason").trim().length() == 0) {
            return req.error("请填写报修内容");
        }
        JsonObject order = Json.pick(req.data, "userid", "cellid", "repairperson", "repairtype", "remarks",
                "repairaddress", "repairreason", "repairtel", "equipmentId", "repairStatus", "url1", "url2", "url3", "url4");
        for (String k : new String[] {"maintid", "maintperson", "repairsnote", "estimateTime", "satisfaction", "satisfactionmsg"}) {
            order.addProperty(k, "");
        }
        JsonObject type = store.find("repairTypes", "repairCode", req.s("repairtype"));
        order.addProperty("repairid", store.nextId());
        order.addProperty("repairtypename", type == null ? "" : Json.str(type, "repairName"));
        order.addProperty("repairdate", store.now());
        order.addProperty("repairstate", "1");
        store.table("repairOrders").add(order);
        return req.ok();
    }

    /** Staff move a dispatched order to 3 挂起, 4 维修中 or 5 完工; the owner rates a finished one (6). */
    private JsonObject updateOrder(Req req) {
        JsonObject order = store.find("repairOrders", "repairid", req.s("repairid"));
        if (order == null) {
            return req.error("工单不存在");
        }
        String now = Json.str(order, "repairstate");
        String state = req.s("repairstate");
        if ("6".equals(state)) {
            if (!"5".equals(now)) {
                return req.error("维修完成后才能评价");
            }
            Json.put(order, req.data, "satisfaction", "satisfactionmsg");
            order.addProperty("visittime", store.now());
            order.addProperty("repairstate", "6");
            return req.ok();
        }
        if (!state.matches("[345]") || !now.matches("[234]")) {
            return req.error("工单当前状态不能改为该状态");
        }
        Json.put(order, req.data, "repairsnote", "repairPicture1", "repairPicture2");
        order.addProperty("estimateTime", "3".equals(state) ? req.s("estimateTime") : "");
        setState(order, state);
        return req.ok();
    }

    private void setState(JsonObject order, String state) {
        order.addProperty("repairstate", state);
        order.addProperty("handlestate", state);
        order.addProperty("handletime", store.now());
    }

    /** type 1: the user's own orders, 2: those dispatched to the user, else all of the cell. */
    private JsonObject orders(Req req) {
        Set<String> states = new HashSet<String>();
        for (JsonElement e : req.list) {
            states.add(Json.str(Json.obj(e), "repairstate"));
        }
        String type = req.s("type");
        String keyword = req.s("repairInner").trim();
        String owner = "1".equals(type) ? "userid" : "2".equals(type) ? "maintid" : null;
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : store.where("repairOrders", "cellid", req.s("cellid"))) {
            if ((owner == null || Json.str(o, owner).equals(req.s("userid")))
                    && (states.isEmpty() || states.contains(Json.str(o, "repairstate")))
                    && (Json.str(o, "repairperson") + Json.str(o, "repairaddress") + Json.str(o, "repairreason")
                            + Json.str(o, "repairtypename")).contains(keyword)) {
                found.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(found, "repairid", req.s("minid"), req.s("pagenum"))) {
            JsonObject row = Json.pick(o, "repairperson", "repairdate", "repairaddress", "repairstate", "satisfaction", "repairtypename");
            row.addProperty("repairid", num(Json.str(o, "repairid")));
            row.addProperty("repairtype", num(Json.str(o, "repairtype")));
            list.add(row);
        }
        return req.list(list);
    }

    private JsonObject orderDetail(Req req) {
        JsonObject o = store.find("repairOrders", "repairid", req.s("repairid"));
        if (o == null) {
            return req.error("工单不存在");
        }
        JsonObject data = Json.pick(o, "repairperson", "estimateTime", "repairreason", "repairdate", "repairaddress",
                "remarks", "repairstate", "url1", "url2", "url3", "url4", "maintperson", "repairsnote", "satisfaction",
                "satisfactionmsg", "repairtel", "equipmentId");
        data.addProperty("repairid", num(Json.str(o, "repairid")));
        data.addProperty("repairtype", num(Json.str(o, "repairtype")));
        data.add("pictureUrlList", pictures(o, "entireUrl", "entireSmallUrl", "url1", "url2", "url3", "url4"));
        data.add("repairUrlList", pictures(o, "repairPicture", "repairPictureSmall", "repairPicture1", "repairPicture2"));
        JsonObject equipment = store.find("equipments", "id", Json.str(o, "equipmentId"));
        data.addProperty("equipmentName", equipment == null ? "" : Json.str(equipment, "name"));
        data.addProperty("equipmentAddress", equipment == null ? "" : Json.str(equipment, "address"));
        // Three steps: filed (the repairer it is given to, empty until dispatched), handled by staff
        // (its last state and note), rated by the owner.
        JsonArray steps = new JsonArray();
        steps.add(step(true, Json.str(o, "repairdate"), Json.str(o, "maintperson"), Json.str(o, "repairreason")));
        steps.add(step(o.has("handlestate"), Json.str(o, "handletime"), Json.str(o, "handlestate"), Json.str(o, "repairsnote")));
        steps.add(step("6".equals(Json.str(o, "repairstate")), Json.str(o, "visittime"), Json.str(o, "satisfaction"),
                Json.str(o, "satisfactionmsg")));
        return req.reply(data, steps);
    }

    private static JsonObject step(boolean done, String time, String first, String second) {
        return Json.obj("successFlag", done ? "1" : "0", "updataTime", time, "firstParam", first, "secondParam", second);
    }

    // ---- owner identity ----

    /** list[0]: the user's houses in the cell (认证成功); list[1]: the user's requests. */
    private JsonObject approveInfo(Req req) {
        JsonObject user = store.find("users", "userid", req.s("userId"));
        JsonArray houses = new JsonArray();
        for (JsonObject h : store.where("houses", "userid", req.s("userId"))) {
            if (Json.str(h, "cellid").equals(req.s("cellId"))) {
                houses.add(Json.obj("id", Json.str(h, "houseid"), "userName", Json.str(user, "username"),
                        "addr", Json.str(h, "houseinfo"), "checkState", "1", "checkName", "认证成功"));
            }
        }
        List<JsonObject> requests = new ArrayList<JsonObject>();
        for (JsonObject a : store.where("approvals", "userId", req.s("userId"))) {
            if (Json.str(a, "cellId").equals(req.s("cellId"))) {
                requests.add(a);
            }
        }
        sort(requests, "id", true);
        JsonArray records = new JsonArray();
        for (JsonObject a : requests) {
            JsonObject row = Json.pick(a, "id", "userName", "addr", "indbTime", "checkState", "checkName", "url1", "url2", "reason");
            row.add("pictureUrlList", pictures(a, "entireUrl", "entireSmallUrl", "url1", "url2", "url3", "url4"));
            records.add(row);
        }
        if (houses.size() == 0 && records.size() == 0) {
            return req.data(Json.obj("flag", "0"));
        }
        JsonArray list = new JsonArray();
        list.add(Json.obj("subList", houses));
        list.add(Json.obj("subList", records));
        return req.reply(Json.obj("flag", "1"), list);
    }

    private JsonObject submitApprove(Req req) {
        if (req.s("userName").trim().length() == 0 || req.s("addr").trim().length() == 0) {
            return req.error("请填写业主姓名和房产地址");
        }
        JsonObject a = Json.pick(req.data, "userId", "cellId", "userName", "addr", "url1", "url2", "url3", "url4");
        a.addProperty("id", store.nextId());
        a.addProperty("indbTime", store.now());
        a.addProperty("checkState", "0");
        a.addProperty("checkName", "待认证");
        a.addProperty("reason", "");
        store.table("approvals").add(a);
        return req.ok();
    }

    // ---- property fee ----

    /** The housecode of the house named by its id or code ("" if none). */
    private String houseCode(String idOrCode) {
        JsonObject h = store.find("houses", "houseid", idOrCode);
        if (h == null) {
            h = store.find("houses", "housecode", idOrCode);
        }
        return h == null ? "" : Json.str(h, "housecode");
    }

    private JsonObject queryFee(Req req) {
        String code = houseCode(req.s("housecode"));
        if (code.length() == 0) {
            return req.error("房产不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : store.where("propertyBills", "housecode", code)) {
            if (!"1".equals(Json.str(b, "paytag"))) {
                JsonObject row = Json.pick(b, "itemname", "billid", "fee", "startdate", "enddate");
                row.addProperty("isChecked", "1");
                list.add(row);
            }
        }
        return req.list(list);
    }

    /** A fee order for the chosen unpaid bills of the house; the total is the bills' own sum. */
    private JsonObject submitFeeOrder(Req req) {
        String code = houseCode(req.s("houseId"));
        JsonArray ids = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : req.list) {
            JsonObject bill = store.find("propertyBills", "billid", Json.str(Json.obj(e), "id"));
            if (bill == null || !Json.str(bill, "housecode").equals(code) || "1".equals(Json.str(bill, "paytag"))) {
                return req.error("缴费项目不存在或已缴费");
            }
            ids.add(Json.str(bill, "billid"));
            total = total.add(new BigDecimal(Json.str(bill, "fee")));
        }
        if (ids.size() == 0) {
            return req.error("请选择要缴费项");
        }
        JsonObject order = Json.obj("orderId", store.nextId(), "userId", req.s("userId"), "cellId", req.s("cellId"),
                "houseId", req.s("houseId"), "bills", ids, "totalFee", total.setScale(2).toPlainString(),
                "paid", "0", "addtime", store.now());
        store.table("propertyFeeOrders").add(order);
        return req.data(Json.pick(order, "orderId", "totalFee"));
    }

    /** The app reports a payment: accepted only once the payment channel has confirmed it. */
    private JsonObject orderPayFee(Req req) {
        JsonObject order = store.find("propertyFeeOrders", "orderId", req.s("orderId"));
        if (order == null) {
            return req.error("订单不存在");
        }
        return "1".equals(Json.str(order, "paid")) ? req.ok() : req.error("订单尚未支付成功");
    }

    /** The trade number the payment plug-in is started with. */
    private JsonObject payTradeNumber(Req req) {
        JsonObject order = store.find("propertyFeeOrders", "orderId", req.s("orderId"));
        if (order == null) {
            return req.error("订单不存在");
        }
        if ("1".equals(Json.str(order, "paid"))) {
            return req.error("订单已支付");
        }
        String tn = req.action + store.nextId();
        order.addProperty("tn", tn);
        return req.data(Json.obj("tn", tn));
    }

    /** The Alipay page of a fee order: the payment service can't be had here, so the order stays unpaid. */
    private void payPage(HttpExchange ex) throws IOException {
        byte[] bytes = ("<html><head><meta charset=\"UTF-8\"><title>支付宝支付</title></head><body>"
                + "<p>支付服务在此不可用，订单未支付。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The house's bills, paid and unpaid; date (yyyy, yyyy-MM...) keeps the periods it starts. */
    private JsonObject queryBill(Req req) {
        String date = req.s("date").matches("\\d{4}(-\\d{2}){0,2}") ? req.s("date") : "";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject b : store.where("propertyBills", "housecode", houseCode(req.s("housecode")))) {
            if (Json.str(b, "startdate").startsWith(date)) {
                found.add(b);
            }
        }
        sort(found, "startdate", true);
        return req.list(list(page(found, null, "", req.s("pagenum")), "itemname", "paytag", "fee"));
    }

    // ---- complaints ----

    private JsonObject complaint(Req req) {
        if (req.s("complaintInner").trim().length() == 0) {
            return req.error("请输入投诉内容");
        }
        JsonObject c = Json.pick(req.data, "userId", "cellId", "tel", "complaintName", "complainTypeCode",
                "complainTypeName", "complainPic1", "complainPic2");
        c.addProperty("id", store.nextId());
        c.addProperty("complainContent", req.s("complaintInner"));
        c.addProperty("complaintTime", store.now());
        c.addProperty("state", "0");
        c.addProperty("stateName", "待受理");
        store.table("complaints").add(c);
        return req.ok();
    }

    private JsonObject complaintQuery(Req req) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : store.where("complaints", "tel", req.s("telNo"))) {
            if (Json.str(c, "cellId").equals(req.s("cellId"))) {
                found.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : page(found, "id", "", req.s("pageNum"))) {
            JsonObject row = Json.pick(c, "id", "complaintTime", "state", "complainContent", "stateName", "dealTime", "dealRes",
                    "visitScore", "visitContent", "visitTime", "complainPic1", "complainPic2", "complainTypeCode", "complainTypeName");
            row.add("pictureUrlList", pictures(c, "entireUrl", "entireSmallUrl", "complainPic1", "complainPic2"));
            list.add(row);
        }
        return req.list(list);
    }

    /** The owner rates how a handled complaint (state 2) was dealt with. */
    private JsonObject complaintVisit(Req req) {
        JsonObject c = store.find("complaints", "id", req.s("id"));
        if (c == null) {
            return req.error("投诉不存在");
        }
        if (!"2".equals(Json.str(c, "state"))) {
            return req.error("投诉处理完成后才能评价");
        }
        Json.put(c, req.data, "visitScore", "visitContent");
        c.addProperty("visitTime", store.now());
        c.addProperty("state", "3");
        c.addProperty("stateName", "已评价");
        return req.ok();
    }

    // ---- consulting and FAQ ----

    /** The user's conversation, oldest first: the latest page, or the page before indbTime. */
    private JsonObject consults(Req req) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : store.where("consults", "userId", req.s("userId"))) {
            if (Json.str(c, "cellId").equals(req.s("cellId"))
                    && (req.s("indbTime").length() == 0 || Json.str(c, "indbTime").compareTo(req.s("indbTime")) < 0)) {
                found.add(c);
            }
        }
        sort(found, "id", false);
        JsonArray list = new JsonArray();
        for (JsonObject c : found.subList(Math.max(0, found.size() - PAGE_SIZE), found.size())) {
            JsonObject row = Json.pick(c, "userId", "cellId", "content", "flag", "indbTime");
            String time = Json.str(c, "indbTime");
            row.addProperty("indbTime_new", time.length() >= 16 ? time.substring(5, 10) + "\n" + time.substring(11, 16) : time);
            list.add(row);
        }
        return req.list(list);
    }

    private JsonObject submitConsult(Req req) {
        if (req.s("content").trim().length() == 0) {
            return req.error("请输入咨询内容");
        }
        JsonObject c = Json.pick(req.data, "userId", "cellId", "content", "tel");
        c.addProperty("id", store.nextId());
        c.addProperty("flag", "0");
        c.addProperty("indbTime", store.now());
        store.table("consults").add(c);
        return req.ok();
    }

    private JsonObject commonQuestions(Req req) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject q : rows("commonQuestions")) {
            String cell = Json.str(q, "cellId");
            if ((cell.equals("*") || cell.equals(req.s("cellId")))
                    && Json.str(q, "questionTitle").contains(req.s("questionTitle").trim())) {
                found.add(q);
            }
        }
        sort(found, "sortCode", false);
        return req.list(list(page(found, null, "", req.s("pageNum")),
                "questionId", "questionTitle", "questionContent", "indbTime", "sortCode"));
    }

    // ---- patrol ----

    private JsonObject patrolCommit(Req req) {
        if (req.s("address").trim().length() == 0) {
            return req.error("请扫描巡检点");
        }
        JsonObject p = Json.pick(req.data, "userid", "cellid", "address", "url1", "url2", "url3", "url4");
        p.addProperty("id", store.nextId());
        p.addProperty("addtime", store.now());
        store.table("patrols").add(p);
        return req.ok();
    }

    /** The user's patrols of the day (a manager of the cell sees everyone's), newest first. */
    private JsonObject patrols(Req req) {
        boolean manager = roles(req.s("userid"), req.s("cellid")).contains("0");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : store.where("patrols", "cellid", req.s("cellid"))) {
            if ((manager || Json.str(p, "userid").equals(req.s("userid")))
                    && Json.str(p, "addtime").startsWith(req.s("date"))) {
                found.add(p);
            }
        }
        JsonArray list = new JsonArray();
        // pagenum is the page size here (PatrolInfoListActivity sends 10 and pages by minid).
        for (JsonObject p : page(found, "id", req.s("minid"), "1")) {
            list.add(Json.obj("id", num(Json.str(p, "id")), "addtime", Json.str(p, "addtime"), "address", Json.str(p, "address")));
        }
        return req.list(list);
    }

    private JsonObject patrolDetail(Req req) {
        JsonObject p = store.find("patrols", "id", req.s("id"));
        if (p == null) {
            return req.error("巡检记录不存在");
        }
        JsonObject data = Json.pick(p, "addtime", "url1", "url2", "url3", "url4", "address");
        data.addProperty("id", num(Json.str(p, "id")));
        data.add("pictureUrlList", pictures(p, "entireUrl", "entireSmallUrl", "url1", "url2", "url3", "url4"));
        return req.data(data);
    }

    /** The cell's patrol staff (role 2). */
    private JsonObject security(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject r : store.where("roles", "cellid", req.s("cellid"))) {
            JsonObject user = store.find("users", "userid", Json.str(r, "userid"));
            if (Json.str(r, "roles").contains("2") && user != null) {
                list.add(Json.obj("userid", Json.str(user, "userid"), "username", Json.str(user, "username"),
                        "staffnum", Json.str(user, "userid"), "e_State", false));
            }
        }
        return req.list(list);
    }

    private String roles(String userid, String cellid) {
        for (JsonObject r : store.where("roles", "userid", userid)) {
            if (Json.str(r, "cellid").equals(cellid)) {
                return Json.str(r, "roles");
            }
        }
        return "";
    }

    // ---- meter reading ----

    private JsonObject meterTasks(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.where("meterTasks", "userId", req.s("userId"))) {
            if (Json.str(t, "cellId").equals(req.s("cellId"))) {
                list.add(Json.pick(t, "taskId", "taskName", "cellId"));
            }
        }
        return req.list(list);
    }

    /** The task's houses to read, each with its house row (building and unit). */
    private List<JsonObject[]> meterHouses(String taskId) {
        List<JsonObject[]> rows = new ArrayList<JsonObject[]>();
        for (JsonObject r : store.where("meterRecords", "taskId", taskId)) {
            JsonObject house = store.find("houses", "housecode", Json.str(r, "houseCode"));
            if (house != null) {
                rows.add(new JsonObject[] {r, house});
            }
        }
        return rows;
    }

    /** One item per building of the task, with the share of its houses already read. */
    private JsonObject meterItems(Req req) {
        JsonObject task = store.find("meterTasks", "taskId", req.s("taskId"));
        if (task == null) {
            return req.error("抄表任务不存在");
        }
        Set<String> buildings = new LinkedHashSet<String>();
        for (JsonObject[] rh : meterHouses(req.s("taskId"))) {
            buildings.add(Json.str(rh[1], "buildingCode"));
        }
        JsonArray list = new JsonArray();
        for (String code : buildings) {
            int all = 0;
            int read = 0;
            for (JsonObject[] rh : meterHouses(req.s("taskId"))) {
                if (Json.str(rh[1], "buildingCode").equals(code)) {
                    all++;
                    read += "1".equals(Json.str(rh[0], "checkState")) ? 1 : 0;
                }
            }
            JsonObject building = store.find("buildings", "buildingCode", code);
            list.add(Json.obj("meterType", Json.str(task, "meterType"), "meterTypeName", Json.str(task, "meterTypeName"),
                    "buildingName", building == null ? code : Json.str(building, "buildingName"), "buildingCode", code,
                    "finishPercent", String.valueOf(read * 100 / all)));
        }
        return req.list(list);
    }

    private JsonObject meterUnits(Req req) {
        Set<String> units = new LinkedHashSet<String>();
        for (JsonObject[] rh : meterHouses(req.s("taskId"))) {
            if (Json.str(rh[1], "buildingCode").equals(req.s("buildingCode"))) {
                units.add(Json.str(rh[1], "unitCode"));
            }
        }
        JsonArray list = new JsonArray();
        for (String code : units) {
            JsonObject unit = store.find("buildingUnits", "unitCode", code);
            list.add(Json.obj("unitName", unit == null ? code : Json.str(unit, "unitName"), "unitCode", code));
        }
        return req.list(list);
    }

    /** Two entries: the unit's houses not yet read (checkState 0), then those read (1). */
    private JsonObject meterDetail(Req req) {
        JsonArray unread = new JsonArray();
        JsonArray read = new JsonArray();
        for (JsonObject[] rh : meterHouses(req.s("taskId"))) {
            if (Json.str(rh[1], "buildingCode").equals(req.s("buildingCode"))
                    && Json.str(rh[1], "unitCode").equals(req.s("unitCode"))) {
                JsonObject row = Json.pick(rh[0], "houseCode", "houseName", "checkState", "beforeRecordData",
                        "currentRecordData", "currentRecordDate");
                ("1".equals(Json.str(rh[0], "checkState")) ? read : unread).add(row);
            }
        }
        JsonArray list = new JsonArray();
        list.add(Json.obj("subData", new JsonObject(), "subList", unread));
        list.add(Json.obj("subData", new JsonObject(), "subList", read));
        return req.list(list);
    }

    /**
     * A first reading (optionCode 0) of a house someone already read keeps that reading and
     * answers resultCode "1"; a correction (optionCode 1) replaces it.
     */
    private JsonObject meterCommit(Req req) {
        JsonObject record = null;
        for (JsonObject r : store.where("meterRecords", "taskId", req.s("taskId"))) {
            if (Json.str(r, "houseCode").equals(req.s("houseCode"))) {
                record = r;
            }
        }
        if (record == null) {
            return req.error("该房屋不在本次抄表任务中");
        }
        String value = req.s("currentRecordData").trim();
        if (!value.matches("\\d+(\\.\\d+)?")) {
            return req.error("请输入正确的读数");
        }
        String before = Json.str(record, "beforeRecordData");
        if (before.length() > 0 && new BigDecimal(value).compareTo(new BigDecimal(before)) < 0) {
            return req.error("本期读数不能小于上期读数");
        }
        String code = "0";
        if ("1".equals(Json.str(record, "checkState")) && !"1".equals(req.s("optionCode"))) {
            code = "1";
        } else {
            record.addProperty("currentRecordData", value);
            record.addProperty("currentRecordDate", store.now());
            record.addProperty("checkState", "1");
        }
        JsonObject data = Json.pick(record, "currentRecordData", "currentRecordDate", "checkState");
        data.addProperty("resultCode", code);
        return req.data(data);
    }

    // ---- helpers ----

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : store.table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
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

    /**
     * One page of rows: with idField, newest (highest id) first and, given minid, only those
     * below it; else in their order, page pagenum (from 1).
     */
    private static List<JsonObject> page(List<JsonObject> rows, String idField, String minid, String pagenum) {
        List<JsonObject> found = new ArrayList<JsonObject>(rows);
        int from = 0;
        if (idField != null) {
            sort(found, idField, true);
            if (minid.matches("\\d+")) {
                for (JsonObject o : rows) {
                    if (num(Json.str(o, idField)) >= num(minid)) {
                        found.remove(o);
                    }
                }
                pagenum = "1";
            }
        }
        if (pagenum.matches("\\d+")) {
            from = Math.max(0, Integer.parseInt(pagenum) - 1) * PAGE_SIZE;
        }
        return found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size()));
    }

    private static JsonArray list(List<JsonObject> rows, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonObject o : rows) {
            list.add(Json.pick(o, keys));
        }
        return list;
    }

    /** {big, small} image addresses for each non-empty stored path among the keys. */
    private static JsonArray pictures(JsonObject o, String big, String small, String... keys) {
        JsonArray list = new JsonArray();
        for (String k : keys) {
            String path = Json.str(o, k);
            if (path.length() > 0) {
                list.add(Json.obj(big, IMAGE + path, small, IMAGE + "mini_" + path));
            }
        }
        return list;
    }

    private static long num(String text) {
        return text.matches("\\d+") ? Long.parseLong(text) : 0;
    }
}
