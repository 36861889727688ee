package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.payload;
import static com.garlatia.hbhforworkers.server.Endpoints.signedIn;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's endpoints for the wallet jobs (walletmodule): the wallet of the caller,
 * its tips, the income and expense records by month and page, one record's detail, binding a bank
 * card, and withdrawing (a worker's, and a service provider's with its fee figures). The
 * provider side's wallet, records and card are the caller's own, as on the worker side.
 *
 * State: each worker's "wallet" holds the balance under "content" (the wallet answer's drawLimit)
 * and its settings; "bankCards" holds the card bound to each worker (the wallet answer takes the
 * card from there); "walletRecords" holds income ("income"), expense ("expense") and withdrawal
 * ("withdraw", withdrawStatus 1 in progress, 2 done, 3 failed) records, money signed.
 */
final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("app.worker.wallet.list", signedIn(WalletEndpoints::wallet));
        server.register("app.facilitator.wallet.list", signedIn(WalletEndpoints::wallet));
        server.register("app.worker.wallet.tips", signedIn(WalletEndpoints::tips));
        server.register("app.worker.wallet.finance", signedIn(WalletEndpoints::finance));
        server.register("app.worker.wallet.findetail", signedIn(WalletEndpoints::financeDetail));
        server.register("app.worker.wallet.bankband", signedIn(WalletEndpoints::bindCard));
        server.register("app.facilitator.wallet.finance", signedIn(WalletEndpoints::finance));
        server.register("app.facilitator.wallet.findetail", signedIn(WalletEndpoints::financeDetail));
        server.register("app.facilitator.wallet.bankband", signedIn(WalletEndpoints::bindCard));
        server.register("app.worker.wallet.withdraw", signedIn(WalletEndpoints::withdraw));
        server.register("app.facilitator.wallet.withdrawinfo", signedIn(WalletEndpoints::withdrawInfo));
        server.register("app.facilitator.wallet.withdraw", signedIn(WalletEndpoints::withdraw));
    }

    /**
     * The wallet of the caller under "data": its figures, drawLimit (the balance), moneyStr (what
     * is still being paid out) and the bound card (bank its bank code), or bank "0" when none is bound.
     */
    private static JsonObject wallet(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject wallet = worker.getAsJsonObject("wallet");
        JsonObject answer = payload(wallet);
        answer.addProperty("drawLimit", money(balance(wallet)));
        BigDecimal inProgress = BigDecimal.ZERO;
        for (JsonObject r : records(state, worker)) {
            if ("withdraw".equals(str(r, "type")) && "1".equals(str(r, "withdrawStatus"))) {
                inProgress = inProgress.add(amount(r).abs());
            }
        }
        answer.addProperty("moneyStr", "提现处理中 " + money(inProgress) + " 元");
        JsonObject card = card(state, worker);
        answer.addProperty("bank", card == null ? "0" : str(card, "bankNameCode"));
        answer.addProperty("bankName", card == null ? "" : str(card, "bankName"));
        answer.addProperty("bankNo", card == null ? "" : str(card, "bankNo"));
        answer.addProperty("bankNameCode", card == null ? "0" : str(card, "bankNameCode"));
        answer.addProperty("workerName", card == null ? "" : str(card, "name"));
        return ok(answer);
    }

    /** The withdrawal rules of the caller's wallet under "data"; the app reads only its flag. */
    private static JsonObject tips(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject wallet = worker.getAsJsonObject("wallet");
        JsonObject tips = new JsonObject();
        tips.addProperty("accountTime", str(wallet, "accountTime"));
        tips.addProperty("feeTip", str(wallet, "feeTip"));
        return ok(payload(tips));
    }

    /**
     * The caller's records from startDate (inclusive) to endDate (exclusive), of scope 0 all, 1
     * income or 2 expense (withdrawals are expenses), newest first and grouped by day; "page"
     * (from 1) and "rows" count days. Totals cover the whole range: incomeMoney, expendMoney and
     * money (the scope's own). Finance.FinanceInfo types: 1 income, 2 expense, 0 withdrawal.
     */
    private static JsonObject finance(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String start = call.param("startDate");
        String end = call.param("endDate");
        if (isEmpty(start) || isEmpty(end) || start.compareTo(end) >= 0) {
            return fail("请选择正确的时间范围");
        }
        int scope;
        int page;
        int rows;
        try {
            scope = isEmpty(call.param("scope")) ? 0 : Integer.parseInt(call.param("scope").trim());
            page = isEmpty(call.param("page")) ? 1 : Integer.parseInt(call.param("page").trim());
            rows = isEmpty(call.param("rows")) ? 10 : Integer.parseInt(call.param("rows").trim());
        } catch (NumberFormatException e) {
            return fail("参数格式错误");
        }
        if (scope < 0 || scope > 2 || page < 1 || rows < 1) {
            return fail("参数格式错误");
        }
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal expend = BigDecimal.ZERO;
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        List<JsonObject> inRange = new ArrayList<>();
        for (JsonObject r : records(state, worker)) {
            String date = str(r, "createDate");
            if (date.compareTo(start) >= 0 && date.compareTo(end) < 0) {
                inRange.add(r);
            }
        }
        inRange.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
        for (JsonObject r : inRange) {
            boolean isIncome = "income".equals(str(r, "type"));
            if (isIncome) {
                income = income.add(amount(r).abs());
            } else {
                expend = expend.add(amount(r).abs());
            }
            if (scope == 0 || (scope == 1) == isIncome) {
                days.computeIfAbsent(str(r, "createDate").substring(0, 10), d -> new ArrayList<>()).add(r);
            }
        }
        JsonArray dayFinances = new JsonArray();
        List<String> dayKeys = new ArrayList<>(days.keySet());
        for (int i = (page - 1) * rows; i < Math.min(dayKeys.size(), page * rows); i++) {
            BigDecimal dayMoney = BigDecimal.ZERO;
            JsonArray finances = new JsonArray();
            for (JsonObject r : days.get(dayKeys.get(i))) {
                dayMoney = dayMoney.add(scope == 0 ? amount(r) : amount(r).abs());
                JsonObject info = new JsonObject();
                info.addProperty("type", typeCode(r));
                info.addProperty("title", str(r, "title"));
                info.addProperty("money", amount(r).abs());
                info.addProperty("time", str(r, "createDate").substring(11, 16));
                info.addProperty("serviceId", str(r, "serviceId"));
                info.addProperty("finNo", str(r, "recordId"));
                finances.add(info);
            }
            JsonObject day = new JsonObject();
            day.addProperty("dateInfo", dayKeys.get(i));
            day.addProperty("money", dayMoney);
            day.add("finances", finances);
            dayFinances.add(day);
        }
        JsonObject data = new JsonObject();
        data.addProperty("dateScope", start.substring(0, 10) + "到" + end.substring(0, 10));
        data.addProperty("incomeMoney", income);
        data.addProperty("expendMoney", expend);
        data.addProperty("money", scope == 1 ? income : scope == 2 ? expend : income.subtract(expend));
        data.add("dayFinances", dayFinances);
        return ok(payload(data));
    }

    /**
     * One record of the caller by finNo: "data" is a list of entries, each its money and the lines
     * describing it, with the order's service id where the record belongs to one.
     */
    private static JsonObject financeDetail(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject record = null;
        for (JsonObject r : records(state, worker)) {
            if (str(r, "recordId").equals(call.param("finNo"))) {
                record = r;
            }
        }
        if (record == null) {
            return fail("账单不存在");
        }
        JsonArray lines = new JsonArray();
        int type = typeCode(record);
        lines.add("类型：" + (type == 1 ? "收入" : type == 2 ? "支出" : "提现"));
        lines.add("说明：" + str(record, "title"));
        lines.add("时间：" + str(record, "createDate"));
        lines.add("流水号：" + str(record, "recordId"));
        if (type == 0) {
            String status = str(record, "withdrawStatus");
            lines.add("提现状态：" + ("2".equals(status) ? "提现成功" : "3".equals(status) ? "提现失败" : "提现处理中"));
            if (!isEmpty(str(record, "comment"))) {
                lines.add("备注：" + str(record, "comment"));
            }
        }
        JsonObject entry = new JsonObject();
        BigDecimal amount = amount(record);
        entry.addProperty("money", (amount.signum() > 0 ? "+" : "") + money(amount));
        entry.add("string", lines);
        entry.addProperty("serviceId", str(record, "serviceId"));
        JsonArray data = new JsonArray();
        data.add(entry);
        return ok(data);
    }

    /**
     * Binds a card to the caller, replacing the one bound before: bankNameCode one of the codes'
     * banks, name the caller's own, cardNo 12 to 19 digits, pass the login password.
     */
    private static JsonObject bindCard(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject bank = null;
        for (JsonElement e : state.getAsJsonObject("codes").getAsJsonArray("bankNameCode")) {
            if (str(e.getAsJsonObject(), "value").equals(call.param("bankNameCode"))) {
                bank = e.getAsJsonObject();
            }
        }
        if (bank == null) {
            return fail("请选择开户银行");
        }
        String name = str(worker.getAsJsonObject("profile"), "name");
        if (!name.equals(call.param("name"))) {
            return fail("持卡人须与实名认证姓名一致");
        }
        String cardNo = call.param("cardNo") == null ? "" : call.param("cardNo").trim();
        if (!cardNo.matches("\\d{12,19}")) {
            return fail("请输入正确的银行卡号");
        }
        if (!passwordMatches(worker, call.param("pass"))) {
            return fail("登录密码错误");
        }
        JsonObject card = card(state, worker);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("cardId", "B" + (4000 + state.getAsJsonArray("bankCards").size() + 1));
            card.add("workerId", worker.get("workerId"));
            state.getAsJsonArray("bankCards").add(card);
        }
        card.addProperty("name", name);
        card.addProperty("bankName", str(bank, "name"));
        card.addProperty("bankNameCode", str(bank, "value"));
        card.addProperty("bankNo", cardNo);
        card.addProperty("branch", "");
        JsonObject answer = ok(null);
        answer.addProperty("msg", "银行卡绑定成功");
        return answer;
    }

    /**
     * The figures of a service provider's withdrawal of "money": a fee when money is above 0, the
     * part above the self-issued invoices is invoiced for them at helpTaxRate percent, and what
     * arrives is the rest.
     */
    private static JsonObject withdrawInfo(StandInServer.Call call, JsonObject state, JsonObject worker) {
        BigDecimal amount = decimal(call.param("money"));
        if (amount == null || amount.signum() < 0) {
            return fail("请输入正确的提现金额");
        }
        JsonObject wallet = worker.getAsJsonObject("wallet");
        JsonObject info = figures(wallet, amount);
        info.addProperty("canWithdrawMoney", money(balance(wallet)));
        info.addProperty("handFeeInfo", "每笔提现收取手续费 " + money(decimal(str(wallet, "handFee"))) + " 元");
        return ok(payload(info));
    }

    /**
     * Withdraws "money" from the caller's balance to the bound card: refused when the password,
     * the card or the amount is wrong, when withdrawing is closed, or when money is above the
     * balance. The balance drops and a withdrawal record in progress is kept, with the comment a
     * service provider adds.
     */
    private static JsonObject withdraw(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject wallet = worker.getAsJsonObject("wallet");
        BigDecimal amount = decimal(call.param("money"));
        if (amount == null || amount.signum() <= 0 || amount.scale() > 2) {
            return fail("请输入正确的提现金额");
        }
        if (!passwordMatches(worker, call.param("pass"))) {
            return fail("登录密码错误");
        }
        JsonObject card = card(state, worker);
        if (card == null) {
            return fail("请先绑定银行卡");
        }
        if (!str(card, "bankNo").equals(call.param("cardNo")) || !str(card, "bankNameCode").equals(call.param("bankNameCode"))) {
            return fail("提现银行卡与绑定的银行卡不一致");
        }
        if (!"1".equals(str(wallet, "canDraw"))) {
            return fail(isEmpty(str(wallet, "drawDayInfo")) ? "当前不可提现" : str(wallet, "drawDayInfo"));
        }
        BigDecimal balance = balance(wallet);
        if (amount.compareTo(balance) > 0) {
            return fail("提现金额超出可提现金额 " + money(balance) + " 元");
        }
        if (wallet.has("selfInvoice")) {
            BigDecimal self = orZero(decimal(str(wallet, "selfInvoice")));
            wallet.addProperty("selfInvoice", money(self.subtract(self.min(amount))));
        }
        wallet.addProperty("content", money(balance.subtract(amount)));
        String bankNo = str(card, "bankNo");
        JsonObject record = new JsonObject();
        JsonArray records = state.getAsJsonArray("walletRecords");
        record.addProperty("recordId", "W" + (5000 + records.size() + 1));
        record.add("workerId", worker.get("workerId"));
        record.addProperty("type", "withdraw");
        record.addProperty("title", "提现到" + str(card, "bankName") + "(" + bankNo.substring(Math.max(0, bankNo.length() - 4)) + ")");
        record.addProperty("money", "-" + money(amount));
        record.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        record.addProperty("withdrawStatus", "1");
        if (!isEmpty(call.param("comment"))) {
            record.addProperty("comment", call.param("comment"));
        }
        records.add(record);
        JsonObject answer = ok(null);
        answer.addProperty("msg", "提现申请已提交");
        return answer;
    }

    /** Fee, invoice and arrival figures of withdrawing amount from a service provider's wallet. */
    private static JsonObject figures(JsonObject wallet, BigDecimal amount) {
        BigDecimal self = orZero(decimal(str(wallet, "selfInvoice")));
        BigDecimal rate = orZero(decimal(str(wallet, "helpTaxRate")));
        BigDecimal fee = amount.signum() > 0 ? orZero(decimal(str(wallet, "handFee"))) : BigDecimal.ZERO;
        BigDecimal helped = amount.subtract(self).max(BigDecimal.ZERO);
        BigDecimal tax = helped.multiply(rate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        JsonObject info = new JsonObject();
        info.addProperty("selfInvoice", money(self));
        info.addProperty("helpInvoice", money(helped));
        info.addProperty("helpTaxRate", rate.stripTrailingZeros().toPlainString());
        info.addProperty("helpInvoiceTax", money(tax));
        info.addProperty("handFee", money(fee));
        info.addProperty("actMoney", money(amount.subtract(fee).subtract(tax).max(BigDecimal.ZERO)));
        return info;
    }

    /** The caller's records, as kept. */
    private static List<JsonObject> records(JsonObject state, JsonObject worker) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("walletRecords")) {
            if (str(e.getAsJsonObject(), "workerId").equals(str(worker, "workerId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The card bound to the worker, or null. */
    private static JsonObject card(JsonObject state, JsonObject worker) {
        for (JsonElement e : state.getAsJsonArray("bankCards")) {
            if (str(e.getAsJsonObject(), "workerId").equals(str(worker, "workerId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 1 income, 2 expense, 0 withdrawal. */
    private static int typeCode(JsonObject record) {
        switch (str(record, "type")) {
            case "income":
                return 1;
            case "withdraw":
                return 0;
            default:
                return 2;
        }
    }

    /** The password as typed, checked against the account's (kept as MD5 in hex). */
    private static boolean passwordMatches(JsonObject worker, String typed) {
        if (isEmpty(typed)) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(typed.trim().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(UserEndpoints.passwordMd5(worker));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BigDecimal balance(JsonObject wallet) {
        return orZero(decimal(str(wallet, "content")));
    }

    private static BigDecimal amount(JsonObject record) {
        return orZero(decimal(str(record, "money")));
    }

    private static BigDecimal orZero(BigDecimal b) {
        return b == null ? BigDecimal.ZERO : b;
    }

    /** A number as sent or kept, or null when it is none. */
    private static BigDecimal decimal(String s) {
        if (isEmpty(s)) {
            return null;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal b) {
        return orZero(b).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
