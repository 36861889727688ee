package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.payload;
import static com.garlatia.hbhforworkers.server.Endpoints.signedIn;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.closed;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.intOf;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.isEmpty;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.now;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.serviceStep;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.split;
import static com.garlatia.hbhforworkers.server.TaskEndpoints.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The stand-in server's endpoints for the foreman jobs (subworkermodule): the team's workers
 * (list, search, detail, rate, amounts shown to them, monthly pay, finished orders), invitations
 * and joining a team, assigning orders to a worker, the team's order lists, counts and calendar,
 * the orders of a day, team bills, receipts, the foreman's company and his side of the main
 * screen.
 *
 * A worker belongs to a foreman's team when his profile's parentWorkerId is the foreman's id. An
 * order the foreman assigned keeps the foreman under "assignedBy" and the worker under
 * "workerId", with the pay handed on under "assignPay".
 */
final class ForemanEndpoints {

    private ForemanEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("app.facilitator.worker.list", signedIn(ForemanEndpoints::workerList));
        server.register("app.facilitator.worker.detail", signedIn(ForemanEndpoints::workerDetail));
        server.register("app.facilitator.worker.changerate", signedIn(ForemanEndpoints::changeRate));
        server.register("app.facilitator.wkm.viewmoney", signedIn(ForemanEndpoints::viewMoney));
        server.register("app.facilitator.worker.create", signedIn(ForemanEndpoints::invite));
        server.register("app.worker.wkm.owninvitationlist", signedIn(ForemanEndpoints::ownInvitations));
        server.register("app.worker.wkm.intoteam", signedIn(ForemanEndpoints::intoTeam));
        server.register("wkm/subworkermonthly", signedIn(ForemanEndpoints::monthly));
        server.register("app.facilitator.order.facilitatorAllocateOrderList", signedIn(ForemanEndpoints::toAssignList));
        server.register("app.facilitator.order.allocateWorkerList", signedIn(ForemanEndpoints::allocateWorkerList));
        server.register("app.facilitator.order.allocate", signedIn(ForemanEndpoints::allocate));
        server.register("app.facilitator.order.facilitatorNotFinishOrderList", signedIn(ForemanEndpoints::teamOrderList));
        server.register("app.facilitator.order.facilitatorSearchOrderList", signedIn((call, state, provider) ->
                withRunWorkers(TaskEndpoints.searchList(call, state, provider), state, provider)));
        server.register("app.facilitator.order.facilitatorFinishOrderList", signedIn((call, state, provider) ->
                withRunWorkers(TaskEndpoints.finishList(call, state, provider), state, provider)));
        server.register("app.facilitator.order.facilitatorCloseOrderList", signedIn((call, state, provider) ->
                withRunWorkers(TaskEndpoints.closeList(call, state, provider), state, provider)));
        server.register("app.facilitator.order.adjustWorkerPay", signedIn(ForemanEndpoints::adjustWorkerPay));
        server.register("app.facilitator.order.facilitatorCalendarOrderLabel", signedIn(ForemanEndpoints::calendarLabel));
        server.register("app.facilitator.order.label", signedIn(ForemanEndpoints::teamLabel));
        server.register("app.worker.order.workerDateOrderList", signedIn(ForemanEndpoints::dayOrderList));
        server.register("app.facilitator.wallet.workerlist", signedIn(ForemanEndpoints::teamBill));
        server.register("app.facilitator.wallet.invoicelist", signedIn(ForemanEndpoints::invoiceList));
        server.register("app.facilitator.wallet.beforeinvoiceinfo", signedIn(ForemanEndpoints::beforeInvoice));
        server.register("app.facilitator.wallet.invoicedetail", signedIn(ForemanEndpoints::invoiceDetail));
        server.register("app.facilitator.wallet.selfinvoice", signedIn(ForemanEndpoints::selfInvoice));
        server.register("app.facilitator.wallet.updateselfinvoice", signedIn(ForemanEndpoints::updateSelfInvoice));
        server.register("app.facilitator.wallet.helpinvoice", signedIn(ForemanEndpoints::helpInvoice));
        server.register("app.facilitator.facilitator.detail", signedIn(ForemanEndpoints::facilitatorDetail));
        server.register("app.facilitator.index.show", signedIn(ForemanEndpoints::indexShow));
        server.register("app.facilitator.facilitator.submitfacilitatorinfo", signedIn(ForemanEndpoints::submitFacilitator));
    }

    // ------------------------------------------------------------------ the team's workers

    /**
     * The foreman's workers (SubWorkerList: data.rows, data.total), filtered by name or phone with
     * "key". Each carries his unfinished orders, or with "serviceStep" those he holds at that step.
     */
    private static JsonObject workerList(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        String key = call.param("key");
        String step = call.param("serviceStep");
        JsonArray rows = new JsonArray();
        for (JsonObject w : team(state, foreman)) {
            JsonObject p = w.getAsJsonObject("profile");
            if (!isEmpty(key) && !str(p, "name").contains(key.trim()) && !str(w, "phone").contains(key.trim())) {
                continue;
            }
            JsonObject row = subWorkerRow(w, state);
            if (!isEmpty(step)) {
                int n = 0;
                for (JsonObject o : assignedOrders(state, foreman)) {
                    if (str(o, "workerId").equals(str(w, "workerId")) && !closed(o) && step.trim().equals(String.valueOf(serviceStep(o)))) {
                        n++;
                    }
                }
                row.addProperty("serviceTotalCount", String.valueOf(n));
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", rows.size());
        return ok(data);
    }

    /** One worker as the team lists read him (SubWorker). */
    private static JsonObject subWorkerRow(JsonObject w, JsonObject state) {
        JsonObject p = w.getAsJsonObject("profile");
        JsonObject row = new JsonObject();
        row.add("workerId", w.get("workerId"));
        row.add("userid", w.get("workerId"));
        row.addProperty("name", str(p, "name"));
        row.add("mobile", w.get("phone"));
        row.addProperty("headImg", str(p, "headImg"));
        row.addProperty("auditStatus", intOf(str(p, "authStatus"), 0));
        row.addProperty("isReviceOrder", intOf(str(p, "isReviceOrder"), 0));
        row.addProperty("serviceTariffing", intOf(rate(p), 0));
        row.addProperty("serviceTotalCount", String.valueOf(openOrders(state, str(w, "workerId"))));
        return row;
    }

    /** The detail of one of the foreman's workers (SubWorkerDetailNew), with his first page of orders. */
    private static JsonObject workerDetail(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject w = member(state, foreman, call.param("workerId"));
        if (w == null) {
            return fail("该工人不在您的团队中");
        }
        JsonObject p = w.getAsJsonObject("profile");
        JsonObject info = new JsonObject();
        info.addProperty("workerId", intOf(str(w, "workerId"), 0));
        info.addProperty("headImg", str(p, "headImg"));
        info.addProperty("workerName", str(p, "name"));
        info.add("mobile", w.get("phone"));
        info.addProperty("idenNo", str(p, "idenNo"));
        for (String k : new String[]{"province", "city", "area", "street", "addr"}) {
            info.addProperty(k, str(p, k));
        }
        info.addProperty("subWorkerCanViewMoney", intOf(str(p, "subWorkerCanViewMoney"), 0));
        info.addProperty("serviceRate", rate(p));
        JsonObject data = new JsonObject();
        data.add("workerInfo", info);
        // The worker's own review codes: 2 approved, 1 under review, 0 not yet applied.
        int auth = "1".equals(str(p, "authStatus")) ? 2 : 0;
        data.addProperty("authStatus", auth);
        data.addProperty("areaStatus", auth);
        data.addProperty("productClassStatus", auth);
        JsonObject answer = ok(data);
        JsonArray orders = new JsonArray();
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (str(o, "workerId").equals(str(w, "workerId")) && orders.size() < intOf(call.param("rows"), 10)) {
                orders.add(TaskEndpoints.taskInfo(o));
            }
        }
        answer.add("orderList", orders);
        answer.addProperty("orderNum", orders.size());
        return answer;
    }

    /** Sets the share (percent, 0 to 100) the foreman keeps of the orders he hands to a worker. */
    private static JsonObject changeRate(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        if (!"1".equals(str(foreman.getAsJsonObject("profile"), "canChangePrice"))) {
            return fail("您没有设置费率的权限");
        }
        JsonObject w = member(state, foreman, call.param("subWorkerId"));
        if (w == null) {
            return fail("该工人不在您的团队中");
        }
        int rate = intOf(call.param("serviceRate"), -1);
        if (rate < 0 || rate > 100) {
            return fail("费率须在 0 到 100 之间");
        }
        w.getAsJsonObject("profile").addProperty("serviceRate", String.valueOf(rate));
        return ok(null);
    }

    /** Lets a worker see the order amounts (isViewMoney 1) or not (0). */
    private static JsonObject viewMoney(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject w = member(state, foreman, call.param("subWorkerId"));
        if (w == null) {
            return fail("该工人不在您的团队中");
        }
        String view = call.param("isViewMoney");
        if (!"0".equals(view) && !"1".equals(view)) {
            return fail("参数错误");
        }
        w.getAsJsonObject("profile").addProperty("subWorkerCanViewMoney", Integer.parseInt(view));
        return ok(null);
    }

    // ------------------------------------------------------------------ invitations

    /**
     * Invites a worker by name and phone into the foreman's team. The invitation waits in the
     * state's "invitations" until the worker with that phone joins with its code.
     */
    private static JsonObject invite(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        String name = call.param("workerName");
        String phone = call.param("mobile");
        if (isEmpty(name)) {
            return fail("请输入工人姓名");
        }
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        phone = phone.trim();
        if (phone.equals(str(foreman, "phone"))) {
            return fail("不能邀请自己");
        }
        JsonObject existing = UserEndpoints.byPhone(phone, state);
        if (existing != null && str(foreman, "workerId").equals(str(existing.getAsJsonObject("profile"), "parentWorkerId"))) {
            return fail("该工人已在您的团队中");
        }
        for (JsonElement e : state.getAsJsonArray("invitations")) {
            JsonObject i = e.getAsJsonObject();
            if (phone.equals(str(i, "phone")) && str(foreman, "workerId").equals(str(i, "leaderId")) && !i.has("handled")) {
                return fail("已邀请过该工人，请等待对方接受");
            }
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("phone", phone);
        invitation.addProperty("leaderId", str(foreman, "workerId"));
        invitation.addProperty("inviteCode", UUID.randomUUID().toString().substring(0, 8));
        invitation.addProperty("workerName", name.trim());
        invitation.addProperty("inviteTime", now());
        state.getAsJsonArray("invitations").add(invitation);
        JsonObject answer = ok(null);
        answer.addProperty("msg", "邀请已发送");
        return answer;
    }

    /** The invitations the foreman sent (SubWorkerInviteList: data.inviteList), newest first. */
    private static JsonObject ownInvitations(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("invitations")) {
            JsonObject i = e.getAsJsonObject();
            if (str(foreman, "workerId").equals(str(i, "leaderId"))) {
                mine.add(i);
            }
        }
        mine.sort((a, b) -> str(b, "inviteTime").compareTo(str(a, "inviteTime")));
        JsonArray list = new JsonArray();
        for (JsonObject i : mine) {
            JsonObject row = new JsonObject();
            JsonObject w = UserEndpoints.byPhone(str(i, "phone"), state);
            row.addProperty("workerName", w != null ? str(w.getAsJsonObject("profile"), "name") : str(i, "workerName"));
            row.addProperty("mobile", str(i, "phone"));
            row.addProperty("inviteTime", str(i, "inviteTime"));
            row.addProperty("status", !i.has("handled") ? "待接受" : i.has("declined") ? "已拒绝" : "已加入");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("inviteList", list);
        return ok(data);
    }

    /**
     * The caller joins the team whose invitation code he gives; with no code he stays an
     * ordinary worker of his own, which needs no team.
     */
    private static JsonObject intoTeam(StandInServer.Call call, JsonObject state, JsonObject w) {
        JsonObject p = w.getAsJsonObject("profile");
        String code = call.param("inviteCode");
        if (isEmpty(code)) {
            // An ordinary worker: the invitations waiting for him are declined.
            for (JsonElement e : state.getAsJsonArray("invitations")) {
                JsonObject i = e.getAsJsonObject();
                if (str(i, "phone").equals(str(w, "phone")) && !i.has("handled")) {
                    i.addProperty("handled", true);
                    i.addProperty("declined", true);
                }
            }
            p.addProperty("isParent", 0);
            p.remove("parentWorkerId");
            return ok(null);
        }
        for (JsonElement e : state.getAsJsonArray("invitations")) {
            JsonObject i = e.getAsJsonObject();
            if (!code.trim().equals(str(i, "inviteCode"))) {
                continue;
            }
            if (!str(i, "phone").equals(str(w, "phone"))) {
                return fail("该邀请不是发给您的");
            }
            if (i.has("handled")) {
                return fail("该邀请已处理");
            }
            if (!isEmpty(str(p, "parentWorkerId"))) {
                return fail("您已加入其他团队");
            }
            JsonObject leader = byId(state, str(i, "leaderId"));
            i.addProperty("handled", true);
            p.addProperty("isParent", 1);
            p.addProperty("parentWorkerId", str(leader, "workerId"));
            p.addProperty("parentWorkerName", str(leader.getAsJsonObject("profile"), "name"));
            p.addProperty("parentWorkerPhone", str(leader, "phone"));
            p.addProperty("company", str(leader.getAsJsonObject("profile"), "company"));
            return ok(null);
        }
        return fail("邀请不存在");
    }

    // ------------------------------------------------------------------ pay

    /**
     * A worker's pay in one month ("date", yyyy-MM) as FacilitatorWalletBean reads it: his
     * finished orders of that month, what they paid him and what the foreman kept.
     */
    private static JsonObject monthly(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject w = member(state, foreman, call.param("subWorkerId"));
        if (w == null) {
            return fail("该工人不在您的团队中");
        }
        String month = call.param("date");
        if (month == null || !month.matches("\\d{4}-\\d{2}")) {
            return fail("月份格式错误");
        }
        JsonArray bills = new JsonArray();
        bills.add(billOf(state, foreman, w, month));
        JsonObject data = new JsonObject();
        data.add("billList", bills);
        data.addProperty("workerNum", 1);
        return ok(data);
    }

    /** One worker's bill of a month (FacilitatorWalletBean.BillList). */
    static JsonObject billOf(JsonObject state, JsonObject foreman, JsonObject w, String month) {
        int finished = 0;
        double workerAmount = 0;
        double kept = 0;
        JsonArray entries = new JsonArray();
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (!str(o, "workerId").equals(str(w, "workerId")) || serviceStep(o) < 16 || closed(o)
                    || !str(o, "finishTime").startsWith(month)) {
                continue;
            }
            double money = TaskEndpoints.money(str(o, "money"));
            double pay = o.has("assignPay") ? TaskEndpoints.money(str(o, "assignPay")) : money;
            finished++;
            workerAmount += pay;
            kept += money - pay;
            JsonObject entry = new JsonObject();
            entry.addProperty("type", str(o, "productName") + " " + str(o, "taskId"));
            entry.addProperty("amount", (int) Math.round(pay));
            entries.add(entry);
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("workerName", str(w.getAsJsonObject("profile"), "name"));
        bill.addProperty("workerId", str(w, "workerId"));
        bill.addProperty("finishNum", finished);
        bill.addProperty("workerFinishAmount", (int) Math.round(workerAmount));
        bill.addProperty("facilitatorFinishAmount", (int) Math.round(kept));
        bill.add("bill", entries);
        return bill;
    }

    /**
     * The team's bill of one month ("monthDate", yyyy-MM) as FacilitatorWalletBean reads it: each
     * worker's finished orders, his pay and what the foreman kept, and the sums.
     */
    private static JsonObject teamBill(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        String month = call.param("monthDate");
        if (month == null || !month.matches("\\d{4}-\\d{2}")) {
            return fail("月份格式错误");
        }
        JsonArray bills = new JsonArray();
        int finished = 0;
        int pay = 0;
        for (JsonObject w : team(state, foreman)) {
            JsonObject bill = billOf(state, foreman, w, month);
            finished += bill.get("finishNum").getAsInt();
            pay += bill.get("workerFinishAmount").getAsInt();
            bills.add(bill);
        }
        JsonObject data = new JsonObject();
        data.add("billList", bills);
        data.addProperty("workerNum", bills.size());
        data.addProperty("finishNum", finished);
        data.addProperty("workerFinishAmount", pay);
        JsonObject answer = ok(data);
        answer.addProperty("detailMsg", month + " 团队完工 " + finished + " 单");
        return answer;
    }

    // ------------------------------------------------------------------ receipts

    /** The caller's receipts, newest first, one page (ReceiptListResponseBean: data.invoiceList). */
    private static JsonObject invoiceList(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        List<JsonObject> mine = receipts(state, foreman);
        mine.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
        int page = Math.max(1, intOf(call.param("page"), 1));
        int size = Math.max(1, intOf(call.param("rows"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            JsonObject r = mine.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("invoiceId", str(r, "receiptId"));
            row.addProperty("serveName", str(r, "serveName"));
            row.addProperty("createTime", str(r, "createDate"));
            row.addProperty("apprTime", str(r, "apprTime"));
            row.addProperty("tax", tax(state, r));
            row.addProperty("account", str(r, "money"));
            row.addProperty("invoiceAddType", intOf(str(r, "receiptType"), 1));
            row.addProperty("status", str(r, "status"));
            row.addProperty("invoiceType", str(r, "invoiceType"));
            row.addProperty("invoiceSerial", str(r, "receiptId"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("invoiceList", list);
        data.addProperty("total", mine.size());
        return ok(data);
    }

    /**
     * What a receipt needs before it is written (BeforeReceiptInfoResponseBean): the amount still
     * open for receipts, the service name, where to post it and the receipt types. The fields come
     * at the top and again under "data", as the screens read one or the other.
     */
    private static JsonObject beforeInvoice(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject info = state.getAsJsonObject("invoiceInfo");
        JsonObject d = new JsonObject();
        d.addProperty("canInvoicedMoney", String.format(Locale.ROOT, "%.2f", openForReceipts(state, foreman)));
        d.addProperty("serveName", str(info, "serveName"));
        d.addProperty("mailingAddress", str(info, "mailingAddress"));
        d.addProperty("recipientName", str(info, "recipientName"));
        d.addProperty("recipientPhone", str(info, "recipientPhone"));
        JsonArray types = info.getAsJsonArray("invoiceTypes");
        d.addProperty("typeName", types.size() > 0 ? str(types.get(0).getAsJsonObject(), "typeName") : "");
        d.add("invoiceTypeList", types.deepCopy());
        JsonObject answer = payload(d);
        answer.add("data", d);
        return answer;
    }

    /** One of the caller's receipts (ReceiptDetailResponseBean: data). */
    private static JsonObject invoiceDetail(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject r = receipt(state, foreman, call.param("invoiceId"));
        if (r == null) {
            return fail("发票不存在");
        }
        JsonObject d = new JsonObject();
        boolean self = "1".equals(str(r, "receiptType"));
        d.addProperty("status", intOf(str(r, "status"), 1));
        d.addProperty("invoiceAddType", self ? 1 : 2);
        d.addProperty("invoiceAddTypeName", self ? "自开发票" : "代开发票");
        d.addProperty("invoiceType", str(r, "invoiceType"));
        d.addProperty("serveName", str(r, "serveName"));
        d.addProperty("tax", tax(state, r));
        d.addProperty("account", str(r, "money"));
        d.addProperty("invoiceSerial", str(r, "receiptId"));
        d.addProperty("createTime", str(r, "createDate"));
        d.addProperty("apprTime", str(r, "apprTime"));
        d.addProperty("apprRemark", str(r, "apprRemark"));
        d.addProperty("invoiceDate", str(r, "invoiceDate"));
        d.addProperty("invoiceNo", str(r, "invoiceNo"));
        d.addProperty("expressNo", str(r, "expressNo"));
        d.addProperty("invoicePic", str(r, "invoicePic"));
        d.addProperty("comment", str(r, "comment"));
        return ok(d);
    }

    /** Hands in a receipt the foreman wrote out himself; it waits for the platform's check. */
    private static JsonObject selfInvoice(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject r = new JsonObject();
        String refused = fillSelfInvoice(call, state, foreman, r, 0, true);
        if (refused != null) {
            return fail(refused);
        }
        r.addProperty("receiptId", nextReceiptId(state));
        r.addProperty("workerId", str(foreman, "workerId"));
        r.addProperty("receiptType", "1");
        r.addProperty("title", str(foreman.getAsJsonObject("profile"), "company"));
        r.addProperty("status", "1");
        r.addProperty("createDate", now());
        state.getAsJsonArray("receipts").add(r);
        return ok(null);
    }

    /** Changes a receipt the foreman wrote out himself, while it waits or after it was sent back. */
    private static JsonObject updateSelfInvoice(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject r = receipt(state, foreman, call.param("invoiceId"));
        if (r == null || !"1".equals(str(r, "receiptType"))) {
            return fail("发票不存在");
        }
        if (!"1".equals(str(r, "status")) && !"3".equals(str(r, "status"))) {
            return fail("该发票已处理，不能修改");
        }
        String refused = fillSelfInvoice(call, state, foreman, r, TaskEndpoints.money(str(r, "money")), false);
        if (refused != null) {
            return fail(refused);
        }
        r.addProperty("status", "1");
        r.remove("apprRemark");
        return ok(null);
    }

    /**
     * Checks and copies a self-written receipt's fields into r; a picture is needed for a new one,
     * and a change without one keeps the old picture. Returns why it is refused, or null.
     */
    private static String fillSelfInvoice(StandInServer.Call call, JsonObject state, JsonObject foreman, JsonObject r,
                                          double alreadyCounted, boolean needPicture) {
        String type = call.param("invoiceType");
        if (typeOf(state, type) == null) {
            return "请选择发票类型";
        }
        double account = TaskEndpoints.money(call.param("account"));
        if (account < 1) {
            return "开票金额不能小于1元";
        }
        if (account > openForReceipts(state, foreman) + alreadyCounted + 0.001) {
            return String.format(Locale.ROOT, "开票金额超出可开票金额 %.2f 元", openForReceipts(state, foreman) + alreadyCounted);
        }
        if (dayOf(call.param("invoiceDate")) == null) {
            return "请选择开票日期";
        }
        String no = call.param("invoiceSerial");
        if (isEmpty(no) || !no.trim().matches("\\d+")) {
            return "发票号码必须是数字";
        }
        String express = call.param("expressNo");
        if (isEmpty(express) || !express.trim().matches("\\d+")) {
            return "快递单号必须是数字";
        }
        String picture = call.param("invoiceImg");
        if (needPicture && isEmpty(picture)) {
            return "请选择发票图片";
        }
        r.addProperty("invoiceType", type.trim());
        r.addProperty("serveName", isEmpty(call.param("serveName")) ? str(state.getAsJsonObject("invoiceInfo"), "serveName") : call.param("serveName").trim());
        r.addProperty("money", String.format(Locale.ROOT, "%.2f", account));
        r.addProperty("invoiceDate", dayOf(call.param("invoiceDate")));
        r.addProperty("invoiceNo", no.trim());
        r.addProperty("expressNo", express.trim());
        if (!isEmpty(picture)) {
            r.addProperty("invoicePic", picture.trim());
        }
        r.addProperty("comment", call.param("comment") == null ? "" : call.param("comment").trim());
        return null;
    }

    /** Asks the platform to write out a receipt for the foreman (代开发票); it is checked first. */
    private static JsonObject helpInvoice(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        String type = call.param("invoiceType");
        JsonObject t = typeOf(state, type);
        if (t == null) {
            return fail("请选择发票类型");
        }
        double account = TaskEndpoints.money(call.param("account"));
        if (account < 1) {
            return fail("开票金额不能小于1元");
        }
        if (account > openForReceipts(state, foreman) + 0.001) {
            return fail(String.format(Locale.ROOT, "开票金额超出可开票金额 %.2f 元", openForReceipts(state, foreman)));
        }
        JsonObject r = new JsonObject();
        r.addProperty("receiptId", nextReceiptId(state));
        r.addProperty("workerId", str(foreman, "workerId"));
        r.addProperty("receiptType", "2");
        r.addProperty("title", isEmpty(call.param("recipientName")) ? str(foreman.getAsJsonObject("profile"), "name") : call.param("recipientName").trim());
        r.addProperty("invoiceType", str(t, "typeName"));
        r.addProperty("serveName", str(state.getAsJsonObject("invoiceInfo"), "serveName"));
        r.addProperty("money", String.format(Locale.ROOT, "%.2f", account));
        r.addProperty("comment", call.param("comment") == null ? "" : call.param("comment").trim());
        r.addProperty("status", "1");
        r.addProperty("createDate", now());
        state.getAsJsonArray("receipts").add(r);
        return ok(null);
    }

    static List<JsonObject> receipts(JsonObject state, JsonObject foreman) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("receipts")) {
            if (str(foreman, "workerId").equals(str(e.getAsJsonObject(), "workerId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject receipt(JsonObject state, JsonObject foreman, String id) {
        for (JsonObject r : receipts(state, foreman)) {
            if (str(r, "receiptId").equals(id == null ? null : id.trim())) {
                return r;
            }
        }
        return null;
    }

    /** The receipt type with this name (or its position in the list, from 1), or null. */
    static JsonObject typeOf(JsonObject state, String type) {
        if (isEmpty(type)) {
            return null;
        }
        JsonArray types = state.getAsJsonObject("invoiceInfo").getAsJsonArray("invoiceTypes");
        for (int i = 0; i < types.size(); i++) {
            JsonObject t = types.get(i).getAsJsonObject();
            if (type.trim().equals(str(t, "typeName")) || type.trim().equals(String.valueOf(i + 1))) {
                return t;
            }
        }
        return null;
    }

    /** The tax of a receipt at its type's rate (a fraction, as the forms reckon it), two decimals. */
    static String tax(JsonObject state, JsonObject r) {
        JsonObject t = typeOf(state, str(r, "invoiceType"));
        double rate = t == null ? 0 : TaskEndpoints.money(str(t, "taxRate"));
        return String.format(Locale.ROOT, "%.2f", TaskEndpoints.money(str(r, "money")) * rate);
    }

    /**
     * What the foreman may still write receipts for: his wallet's receipt allowance (or balance)
     * less the receipts not sent back or voided.
     */
    static double openForReceipts(JsonObject state, JsonObject foreman) {
        JsonObject wallet = foreman.getAsJsonObject("wallet");
        double open = TaskEndpoints.money(wallet.has("canInvoicedMoney") ? str(wallet, "canInvoicedMoney") : str(wallet, "content"));
        for (JsonObject r : receipts(state, foreman)) {
            if (!"3".equals(str(r, "status")) && !"4".equals(str(r, "status"))) {
                open -= TaskEndpoints.money(str(r, "money"));
            }
        }
        return Math.max(0, open);
    }

    static String nextReceiptId(JsonObject state) {
        int max = 6000;
        for (JsonElement e : state.getAsJsonArray("receipts")) {
            max = Math.max(max, (int) digits(str(e.getAsJsonObject(), "receiptId")));
        }
        return "R" + (max + 1);
    }

    // ------------------------------------------------------------------ the foreman's company

    /** The foreman's company as SubWorkerBaseInfoBean reads it (data.facilitatorInfo). */
    private static JsonObject facilitatorDetail(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject f = facilitator(state, foreman);
        if (f == null) {
            return fail("您还不是服务商");
        }
        JsonObject info = f.deepCopy();
        info.remove("workerId");
        info.addProperty("workerNum", team(state, foreman).size());
        int finished = 0;
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (!closed(o) && serviceStep(o) >= 16) {
                finished++;
            }
        }
        info.addProperty("finishOrderNum", finished);
        JsonObject data = new JsonObject();
        data.add("facilitatorInfo", info);
        return ok(data);
    }

    /**
     * The figures of the foreman's side of the main screen (IndexShowBean): orders to hand out,
     * the team's unfinished and finished orders, those handed out today and this month, the
     * month's finished ones, the caller's unread messages, his own and his team's orders under an
     * early warning (as odm/alarmCount counts them), his rewards of the month and the banners.
     */
    private static JsonObject indexShow(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        String today = now().substring(0, 10);
        String month = today.substring(0, 7);
        int unfinished = 0;
        int finished = 0;
        int day = 0;
        int inMonth = 0;
        int finishedInMonth = 0;
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (closed(o)) {
                continue;
            }
            if (serviceStep(o) >= 16) {
                finished++;
                finishedInMonth += str(o, "finishTime").startsWith(month) ? 1 : 0;
            } else {
                unfinished++;
            }
            day += str(o, "assignTime").startsWith(today) ? 1 : 0;
            inMonth += str(o, "assignTime").startsWith(month) ? 1 : 0;
        }
        int unread = 0;
        for (JsonElement e : state.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (str(foreman, "workerId").equals(str(m, "workerId")) && intOf(str(m, "isRead"), 0) == 0) {
                unread++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("allocateNum", unassigned(state, foreman).size());
        data.addProperty("unFinishNnum", unfinished);
        data.addProperty("finishNnum", finished);
        data.addProperty("finishNum", String.valueOf(finished));
        data.addProperty("dayOrderNum", day);
        data.addProperty("monthOrderNum", inMonth);
        data.addProperty("monthFinishNnum", finishedInMonth);
        data.addProperty("msgNum", unread);
        int warnings = 0;
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean his = str(foreman, "workerId").equals(str(o, "workerId")) || str(foreman, "workerId").equals(str(o, "assignedBy"));
            warnings += his && TaskEndpoints.alarmLevel(o) > 0 ? 1 : 0;
        }
        data.addProperty("warnNum", warnings);
        data.addProperty("monthReward", TaskEndpoints.amountInForce(state, foreman, month, true));
        data.add("banner", state.getAsJsonArray("banners").deepCopy());
        return ok(data);
    }

    /** Changes the company's base information, where the platform allows it. */
    private static JsonObject submitFacilitator(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject f = facilitator(state, foreman);
        if (f == null) {
            return fail("您还不是服务商");
        }
        if (!"1".equals(str(f, "isAllowAdjust"))) {
            return fail("当前不允许修改基本信息");
        }
        String[][] fields = {{"facilitatorName", "请输入服务商名称"}, {"facilitatorMobile", "请输入服务商电话"},
                {"principalName", "请输入负责人姓名"}, {"principalMobile", "请输入负责人电话"},
                {"principalIdenNo", "请输入身份证"}, {"addr", "请输入详细地址"}};
        for (String[] field : fields) {
            if (isEmpty(call.param(field[0]))) {
                return fail(field[1]);
            }
        }
        if (!call.param("principalMobile").trim().matches("1\\d{10}")) {
            return fail("负责人电话格式错误");
        }
        if (!call.param("principalIdenNo").trim().matches("\\d{17}[\\dXx]")) {
            return fail("身份证号格式错误");
        }
        for (String[] field : fields) {
            f.addProperty(field[0], call.param(field[0]).trim());
        }
        if (!isEmpty(call.param("facilitatorCity"))) {
            f.addProperty("city", call.param("facilitatorCity").trim());
        }
        return ok(null);
    }

    static JsonObject facilitator(JsonObject state, JsonObject foreman) {
        for (JsonElement e : state.getAsJsonArray("facilitators")) {
            if (str(foreman, "workerId").equals(str(e.getAsJsonObject(), "workerId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ assigning orders

    /** The foreman's own orders not yet handed to a worker (to appoint or to arrive), one page. */
    private static JsonObject toAssignList(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        String key = call.param("key");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : unassigned(state, foreman)) {
            if (!isEmpty(key) && !matches(o, key.trim())) {
                continue;
            }
            rows.add(TaskEndpoints.taskInfo(o));
        }
        return TaskEndpoints.page(rows, call);
    }

    /**
     * What the assign dialog shows for one order (SubAssignInfo): the order's amount and goods,
     * and the foreman's workers with their rate, orders handed to them today and unfinished.
     */
    private static JsonObject allocateWorkerList(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject o = TaskEndpoints.ownOrder(state, foreman, call.param("serviceId"));
        if (o == null || closed(o) || serviceStep(o) >= 16) {
            return fail("订单不存在或已完工");
        }
        JsonObject data = new JsonObject();
        double amount = TaskEndpoints.money(str(o, "money"));
        data.addProperty("orderAmount", amount);
        JsonArray dets = new JsonArray();
        JsonObject det = new JsonObject();
        det.addProperty("goodsName", str(o, "productName"));
        det.addProperty("tradeDetId", digits(str(o, "tradeDetId")));
        det.addProperty("tradeDetNo", str(o, "tradeDetId"));
        JsonArray lines = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("serviceDetId", digits(str(o, "taskId")));
        line.addProperty("tradeDetId", str(o, "tradeDetId"));
        line.addProperty("productName", str(o, "productName"));
        line.addProperty("productNum", str(o, "goodsNum"));
        line.addProperty("price", amount);
        lines.add(line);
        det.add("serviceDetList", lines);
        dets.add(det);
        data.add("tradeDetList", dets);
        JsonArray workers = new JsonArray();
        String today = now().substring(0, 10);
        for (JsonObject w : team(state, foreman)) {
            JsonObject p = w.getAsJsonObject("profile");
            int todayNum = 0;
            for (JsonObject a : assignedOrders(state, foreman)) {
                if (str(a, "workerId").equals(str(w, "workerId")) && str(a, "assignTime").startsWith(today)) {
                    todayNum++;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("workerId", Long.parseLong(str(w, "workerId")));
            row.addProperty("workerName", str(p, "name"));
            row.addProperty("serviceRate", intOf(rate(p), 0));
            row.addProperty("isShowPay", "1".equals(str(foreman.getAsJsonObject("profile"), "canChangePrice")) ? 1 : 0);
            row.addProperty("dayAllocateNum", String.valueOf(todayNum));
            row.addProperty("unFinishNum", String.valueOf(openOrders(state, str(w, "workerId"))));
            row.addProperty("distance", TaskEndpoints.homeDistance(w, o));
            row.addProperty("levelInfo", "");
            row.addProperty("isVip", "0");
            row.addProperty("isBigPromotion", "0");
            row.addProperty("custWorkerServiceMark", "0");
            workers.add(row);
        }
        data.add("workerList", workers);
        return ok(data);
    }

    /**
     * Hands one of the foreman's orders to a worker of his team ("workId") at the prices of
     * "serviceDetPriceJson" (the lines' sum is the worker's pay).
     */
    private static JsonObject allocate(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        JsonObject o = TaskEndpoints.ownOrder(state, foreman, call.param("serviceId"));
        if (o == null || closed(o) || serviceStep(o) >= 16) {
            return fail("订单不存在或已完工");
        }
        JsonObject w = member(state, foreman, call.param("workId"));
        if (w == null) {
            return fail("请选择您团队中的工人");
        }
        if (str(w, "workerId").equals(str(o, "workerId"))) {
            return fail("该订单已指派给" + str(w.getAsJsonObject("profile"), "name"));
        }
        double pay = 0;
        try {
            JsonElement lines = TaskEndpoints.json(call.param("serviceDetPriceJson"));
            for (JsonElement e : lines.getAsJsonArray()) {
                pay += e.getAsJsonObject().get("price").getAsDouble();
            }
        } catch (RuntimeException e) {
            return fail("派单金额错误");
        }
        if (pay < 0) {
            return fail("派单金额错误");
        }
        o.addProperty("workerId", str(w, "workerId"));
        o.addProperty("assignedBy", str(foreman, "workerId"));
        o.addProperty("assignPay", String.format(Locale.ROOT, "%.2f", pay));
        o.addProperty("assignTime", now());
        JsonObject answer = ok(null);
        answer.addProperty("msg", "指派成功");
        return answer;
    }

    /**
     * Changes the pay of an order the provider handed to a worker ("workId", who runs it) to the
     * sum of the goods lines of "serviceDetUpdFormJson"; the order is named by "tradeDetId".
     */
    private static JsonObject adjustWorkerPay(StandInServer.Call call, JsonObject state, JsonObject provider) {
        JsonObject f = facilitator(state, provider);
        if (f == null || !"1".equals(str(f, "isAllowAdjust"))) {
            return fail("没有改价权限");
        }
        JsonObject o = TaskEndpoints.ownOrder(state, provider, call.param("tradeDetId"));
        if (o == null || !str(provider, "workerId").equals(str(o, "assignedBy")) || closed(o) || serviceStep(o) >= 16) {
            return fail("订单不存在或已完工");
        }
        if (!str(o, "workerId").equals(call.param("workId"))) {
            return fail("该订单不是此工人在做");
        }
        double pay = 0;
        try {
            JsonArray lines = TaskEndpoints.json(call.param("serviceDetUpdFormJson")).getAsJsonArray();
            if (lines.size() == 0) {
                return fail("派单金额错误");
            }
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                if (digits(str(o, "taskId")) != line.get("serviceDetId").getAsLong()) {
                    return fail("商品明细不属于该订单");
                }
                pay += line.get("price").getAsDouble();
            }
        } catch (RuntimeException e) {
            return fail("派单金额错误");
        }
        if (pay < 0) {
            return fail("派单金额错误");
        }
        o.addProperty("assignPay", String.format(Locale.ROOT, "%.2f", pay));
        return ok(null);
    }

    /**
     * The orders the foreman handed to his workers, by service step ("serviceStep", a comma list:
     * 13 to appoint, 14 to arrive, 15 to install, 6 and 7 finished and settled) and by worker
     * ("allocateWorkerId"), one page.
     */
    private static JsonObject teamOrderList(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        List<String> steps = new ArrayList<>();
        for (String s : split(call.param("serviceStep"))) {
            steps.add("6".equals(s) ? "16" : "7".equals(s) ? "17" : s);
        }
        String workerId = call.param("allocateWorkerId");
        String day = dayOf(call.param("stepCutoffTime"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (closed(o) || !steps.isEmpty() && !steps.contains(String.valueOf(serviceStep(o)))) {
                continue;
            }
            if (!isEmpty(workerId) && !workerId.equals(str(o, "workerId"))) {
                continue;
            }
            if (day != null && !day.equals(dayOf(stepDay(o)))) {
                continue;
            }
            rows.add(teamRow(state, o));
        }
        return TaskEndpoints.page(rows, call);
    }

    /**
     * The team's orders of one month ("monthDate", year-month) by day (CalendarShowBean): those at
     * the service step asked for ("serviceStep") that fall due that day, and those finished that day.
     */
    private static JsonObject calendarLabel(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        String month = dayOf(call.param("monthDate") + "-1");
        if (month == null) {
            return fail("月份格式错误");
        }
        month = month.substring(0, 7);
        String step = call.param("serviceStep");
        java.util.Map<String, int[]> days = new java.util.TreeMap<>();
        for (JsonObject o : assignedOrders(state, foreman)) {
            if (closed(o)) {
                continue;
            }
            String due = dayOf(stepDay(o));
            if (due != null && due.startsWith(month) && (isEmpty(step) || step.trim().equals(String.valueOf(serviceStep(o))))) {
                days.computeIfAbsent(due, k -> new int[2])[0]++;
            }
            String done = dayOf(str(o, "finishTime"));
            if (serviceStep(o) >= 16 && done != null && done.startsWith(month)) {
                days.computeIfAbsent(done, k -> new int[2])[1]++;
            }
        }
        JsonArray data = new JsonArray();
        for (java.util.Map.Entry<String, int[]> e : days.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("date", e.getKey());
            d.addProperty("waitCount", e.getValue()[0]);
            d.addProperty("finishCount", e.getValue()[1]);
            data.add(d);
        }
        return ok(data);
    }

    /**
     * The caller's unfinished orders (his own and those he handed to his workers) that fall due on
     * one day ("orderDate"), one page: the list a day of the main screen's calendar opens.
     */
    private static JsonObject dayOrderList(StandInServer.Call call, JsonObject state, JsonObject w) {
        String day = dayOf(call.param("orderDate"));
        if (day == null) {
            return fail("日期格式错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : TaskEndpoints.ordersOf(state, w, null)) {
            if (!closed(o) && serviceStep(o) < 16 && day.equals(dayOf(stepDay(o)))) {
                rows.add(teamRow(state, o));
            }
        }
        return TaskEndpoints.page(rows, call);
    }

    /** The day an order's current step falls due: its appointed day, else the day it came in. */
    static String stepDay(JsonObject o) {
        String appo = str(o, "appoTime");
        return appo.isEmpty() ? str(o, "createDate") : appo;
    }

    /** "yyyy-MM-dd" of a date written "2024-5-8", "2024-05-08 00:00:00" and the like, or null. */
    static String dayOf(String text) {
        if (text == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(text);
        if (!m.find()) {
            return null;
        }
        return String.format(Locale.ROOT, "%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    /**
     * The counts of the team's orders to appoint, to arrive and to install (TaskStatNew: data, one
     * count a step), of one worker ("workerId") or due on one day ("stepCutoffTime") when asked.
     */
    private static JsonObject teamLabel(StandInServer.Call call, JsonObject state, JsonObject foreman) {
        String workerId = call.param("workerId");
        String day = dayOf(call.param("stepCutoffTime"));
        int[] counts = new int[3];
        for (JsonObject o : assignedOrders(state, foreman)) {
            int step = serviceStep(o);
            if (closed(o) || step < 13 || step > 15) {
                continue;
            }
            if (!isEmpty(workerId) && !workerId.equals(str(o, "workerId")) || day != null && !day.equals(dayOf(stepDay(o)))) {
                continue;
            }
            counts[step - 13]++;
        }
        JsonArray data = new JsonArray();
        for (int c : counts) {
            JsonObject stat = new JsonObject();
            stat.addProperty("orderCount", c);
            data.add(stat);
        }
        return ok(data);
    }

    /** An order of the team as a list row: the order with the worker who runs it. */
    static JsonObject teamRow(JsonObject state, JsonObject o) {
        JsonObject row = TaskEndpoints.taskInfo(o);
        addRunWorker(row, state, o);
        row.addProperty("serviceTime", str(o, "assignTime"));
        return row;
    }

    /** Puts the worker who runs the order (runWorkerId, runWorkerName, runWorkerMobile) into a row or a detail. */
    static void addRunWorker(JsonObject into, JsonObject state, JsonObject o) {
        JsonObject w = byId(state, str(o, "workerId"));
        if (w != null) {
            into.addProperty("runWorkerId", str(w, "workerId"));
            into.addProperty("runWorkerName", str(w.getAsJsonObject("profile"), "name"));
            into.addProperty("runWorkerMobile", str(w, "phone"));
        }
    }

    /**
     * A list of the provider's orders (the worker's answer of the same list: his own and those he
     * handed on), each row with the worker who runs the order, as the team's rows carry him.
     */
    private static JsonObject withRunWorkers(JsonObject answer, JsonObject state, JsonObject provider) {
        if (!answer.has("data")) {
            return answer;
        }
        for (JsonElement e : answer.getAsJsonObject("data").getAsJsonArray("rows")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject team = teamRow(state, TaskEndpoints.ownOrder(state, provider, str(row, "serviceId")));
            for (String k : new String[]{"runWorkerId", "runWorkerName", "runWorkerMobile"}) {
                if (team.has(k)) {
                    row.add(k, team.get(k));
                }
            }
        }
        return answer;
    }

    // ------------------------------------------------------------------ helpers

    /** The workers whose foreman is the given one, in seed order. */
    static List<JsonObject> team(JsonObject state, JsonObject foreman) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("workers")) {
            JsonObject w = e.getAsJsonObject();
            if (str(foreman, "workerId").equals(str(w.getAsJsonObject("profile"), "parentWorkerId"))) {
                out.add(w);
            }
        }
        return out;
    }

    /** The worker of the foreman's team with this id, or null. */
    static JsonObject member(JsonObject state, JsonObject foreman, String workerId) {
        for (JsonObject w : team(state, foreman)) {
            if (str(w, "workerId").equals(workerId == null ? null : workerId.trim())) {
                return w;
            }
        }
        return null;
    }

    static JsonObject byId(JsonObject state, String workerId) {
        for (JsonElement e : state.getAsJsonArray("workers")) {
            if (str(e.getAsJsonObject(), "workerId").equals(workerId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The orders the foreman handed to his workers. */
    static List<JsonObject> assignedOrders(JsonObject state, JsonObject foreman) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(foreman, "workerId").equals(str(o, "assignedBy"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The foreman's own open orders (to appoint or to arrive) that no worker runs yet. */
    static List<JsonObject> unassigned(JsonObject state, JsonObject foreman) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(foreman, "workerId").equals(str(o, "workerId")) && isEmpty(str(o, "assignedBy"))
                    && !closed(o) && serviceStep(o) <= 14) {
                out.add(o);
            }
        }
        return out;
    }

    /** The orders a worker has still to finish. */
    static int openOrders(JsonObject state, String workerId) {
        int n = 0;
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (workerId.equals(str(o, "workerId")) && !closed(o) && serviceStep(o) < 16) {
                n++;
            }
        }
        return n;
    }

    /** Whether an order's customer, phone, address, goods or number holds the key. */
    static boolean matches(JsonObject o, String key) {
        for (String k : new String[]{"taskId", "tradeDetId", "mainOrderId", "custName", "custPhone", "addr", "productName"}) {
            if (str(o, k).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The rate a foreman keeps of a worker's orders, percent as text ("0" when never set). */
    static String rate(JsonObject profile) {
        String r = str(profile, "serviceRate");
        return r.isEmpty() ? "0" : r;
    }

    /** The number in an id such as "D2006", for the beans that read ids as numbers. */
    static long digits(String id) {
        String d = id.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }
}
