package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.payload;
import static com.garlatia.hbhforworkers.server.Endpoints.signedIn;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's endpoints for the authentication jobs (usermodule.authentication): the
 * state of the four parts (ID card, base info, serve category, serve area), the ID card pictures,
 * the checks of the number and validity read from a card, the base info, the open cities with their
 * areas and streets, the streets a worker serves, the product categories a worker installs and the
 * photo of the electronic work card. A worker's part lives in the state's authInfo (made on the
 * first change); the base info is the worker's profile. What a worker submits waits for review: the
 * part's status becomes pending and new streets or categories get approvalStatus "2".
 */
final class AuthEndpoints {

    /** Raw part statuses as WorkAuthStatus reads them: 0 not done, 1 pending, 2 passed, 3 refused. */
    private static final String PENDING = "1";
    /** Base info status as the authentication centre reads it: 2 pending, 3 passed. */
    private static final String BASE_PENDING = "2";
    /** approvalStatus of a street or category that waits for review. */
    private static final String ITEM_PENDING = "2";

    private AuthEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("app.worker.auth.workerauthstatus", signedIn(AuthEndpoints::authStatus));
        server.register("app.worker.auth.workeraddrinfo", signedIn(AuthEndpoints::baseInfo));
        server.register("app.worker.auth.submitworkerinfo", signedIn(AuthEndpoints::submitBaseInfo));
        server.register("app.worker.auth.workeridcardinfo", signedIn(AuthEndpoints::idCardInfo));
        server.register("app.worker.auth.submitidcard", signedIn(AuthEndpoints::submitIdCard));
        server.register("app.worker.auth.checkIdcardmsg", signedIn(AuthEndpoints::checkIdCardNo));
        server.register("app.worker.auth.checkidcarddate", signedIn(AuthEndpoints::checkIdCardDate));
        server.register("app.worker.auth.allcity", signedIn(AuthEndpoints::allCity));
        server.register("app.worker.area.alllist", signedIn(AuthEndpoints::allServeArea));
        server.register("app.worker.area.list", signedIn(AuthEndpoints::serveArea));
        server.register("app.worker.area.update", signedIn(AuthEndpoints::submitServeArea));
        server.register("app.worker.productclass.alllist", signedIn(AuthEndpoints::allServeCategory));
        server.register("app.worker.productclass.list", signedIn(AuthEndpoints::serveCategory));
        server.register("app.facilitator.productclass.list", signedIn(AuthEndpoints::serveCategory));
        server.register("app.worker.productclass.update", signedIn(AuthEndpoints::submitServeCategory));
        server.register("sp/workCardImg", signedIn(AuthEndpoints::workCardImg));
    }

    /** The four parts' statuses under "data" (WorkAuthStatus extends the envelope). */
    private static JsonObject authStatus(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject auth = authOf(worker, state);
        JsonObject data = new JsonObject();
        data.addProperty("autonymStatus", string(auth, "autonymStatus", "0"));
        data.addProperty("baseInfoStatus", string(auth, "baseInfoStatus", "1"));
        data.addProperty("typeStatus", string(auth, "typeStatus", "0"));
        data.addProperty("addrStatus", string(auth, "addrStatus", "0"));
        return ok(payload(data));
    }

    /** The worker's base info from the profile: start of work, resident address, street, company. */
    private static JsonObject baseInfo(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject profile = worker.getAsJsonObject("profile");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"workStartDate", "addrTag", "addr", "company"}) {
            data.addProperty(key, string(profile, key, ""));
        }
        return ok(data);
    }

    /**
     * Saves the base info into the profile (the company only when sent) and puts the part up for
     * review. The start of work is a year and month (the picker's yyyy-MM, or a full date as the
     * seed holds it) not after this one.
     */
    private static JsonObject submitBaseInfo(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String workStartDate = call.param("workStartDate");
        String addrTag = call.param("addrTag");
        String addr = call.param("addr");
        if (UserEndpoints.isEmpty(workStartDate)) {
            return fail("请选择从业时间");
        }
        if (!workStartDate.trim().matches("\\d{4}-\\d{2}(-\\d{2})?")) {
            return fail("从业时间格式不正确");
        }
        try {
            if (YearMonth.parse(workStartDate.trim().substring(0, 7)).isAfter(YearMonth.now())) {
                return fail("从业时间不能晚于当前月份");
            }
        } catch (DateTimeParseException e) {
            return fail("从业时间格式不正确");
        }
        if (UserEndpoints.isEmpty(addrTag)) {
            return fail("请选择常住地址");
        }
        if (UserEndpoints.isEmpty(addr)) {
            return fail("请输入街道/门牌号");
        }
        JsonObject profile = worker.getAsJsonObject("profile");
        profile.addProperty("workStartDate", workStartDate.trim());
        profile.addProperty("addrTag", addrTag.trim());
        profile.addProperty("addr", addr.trim());
        if (call.param("company") != null) {
            profile.addProperty("company", call.param("company").trim());
        }
        double longitude = number(call.param("jd"));
        double latitude = number(call.param("wd"));
        if (longitude != 0 || latitude != 0) {
            profile.addProperty("longitude", longitude);
            profile.addProperty("latitude", latitude);
        }
        ensureAuth(worker, state).addProperty("baseInfoStatus", BASE_PENDING);
        return ok(null);
    }

    /**
     * The four ID card pictures under "data" (IdCardInfoResponse is read from the whole answer),
     * the review's reason for a refusal at the top, as the screen reads it.
     */
    private static JsonObject idCardInfo(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject auth = authOf(worker, state);
        JsonObject card = auth.has("idCard") ? auth.getAsJsonObject("idCard") : new JsonObject();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"idenFrontPic", "idenReversePic", "idenHandPic", "workerPic"}) {
            data.addProperty(key, string(card, key, ""));
        }
        data.addProperty("status", string(auth, "autonymStatus", "0"));
        JsonObject answer = ok(data);
        answer.addProperty("rejectReason", string(card, "rejectReason", ""));
        return answer;
    }

    /**
     * One ID card picture (type 1 front, 2 back, 4 in hand, 5 portrait): picPath is the key of an
     * object uploaded to the store, kept as the address it is served at; the front carries the
     * name and number read from it. With all four there the part waits for
     * review.
     */
    private static JsonObject submitIdCard(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String picPath = call.param("picPath");
        if (UserEndpoints.isEmpty(picPath)) {
            return fail("请上传照片");
        }
        String key;
        switch (String.valueOf(call.param("type"))) {
            case "1":
                key = "idenFrontPic";
                break;
            case "2":
                key = "idenReversePic";
                break;
            case "4":
                key = "idenHandPic";
                break;
            case "5":
                key = "workerPic";
                break;
            default:
                return fail("照片类型不正确");
        }
        JsonObject auth = ensureAuth(worker, state);
        if (!auth.has("idCard")) {
            auth.add("idCard", new JsonObject());
        }
        JsonObject card = auth.getAsJsonObject("idCard");
        if ("idenFrontPic".equals(key)) {
            // IdCardAuthPresenter sends the number as "nation", the birthday as "addr", the sex as "idCard".
            if (UserEndpoints.isEmpty(call.param("name")) || UserEndpoints.isEmpty(call.param("nation"))) {
                return fail("未识别到身份证姓名和号码");
            }
            card.addProperty("name", call.param("name").trim());
            card.addProperty("idCard", call.param("nation").trim());
            card.addProperty("birthday", string(call.params, "addr", ""));
            card.addProperty("sex", string(call.params, "idCard", ""));
        }
        String stored = OssEndpoints.storedPath(state, picPath);
        if (stored == null) {
            return fail("照片未上传成功，请重新拍摄");
        }
        card.addProperty(key, OssEndpoints.address(call, stored));
        boolean complete = true;
        for (String k : new String[]{"idenFrontPic", "idenReversePic", "idenHandPic", "workerPic"}) {
            complete &= !string(card, k, "").isEmpty();
        }
        if (complete) {
            auth.addProperty("autonymStatus", PENDING);
            card.addProperty("rejectReason", "");
        }
        return ok(null);
    }

    /**
     * Whether the number read from a card's front (idCardNo) may be used: eighteen characters,
     * the last a digit or X, and the number of no other worker (in his profile or on the ID card
     * he submitted for authentication).
     */
    private static JsonObject checkIdCardNo(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String number = call.param("idCardNo");
        if (UserEndpoints.isEmpty(number) || !number.trim().matches("\\d{17}[\\dXx]")) {
            return fail("身份证号码格式不正确，请重新识别");
        }
        for (JsonElement e : state.getAsJsonArray("workers")) {
            JsonObject other = e.getAsJsonObject();
            JsonObject card = authOf(other, state).getAsJsonObject("idCard");
            if (!other.get("workerId").equals(worker.get("workerId"))
                    && (number.trim().equalsIgnoreCase(string(other.getAsJsonObject("profile"), "idenNo", ""))
                    || card != null && number.trim().equalsIgnoreCase(string(card, "idCard", "")))) {
                return fail("该身份证已被其他账号认证");
            }
        }
        return ok(null);
    }

    /**
     * Whether the validity read from a card's back (idCardDate: "yyyyMMdd-yyyyMMdd", or
     * "yyyyMMdd-长期") holds today: issued by now and not yet expired.
     */
    private static JsonObject checkIdCardDate(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String range = call.param("idCardDate");
        if (UserEndpoints.isEmpty(range) || !range.trim().matches("\\d{8}-(\\d{8}|长期)")) {
            return fail("身份证有效期格式不正确，请重新识别");
        }
        String[] dates = range.trim().split("-");
        LocalDate today = LocalDate.now();
        try {
            if (LocalDate.parse(dates[0], DateTimeFormatter.BASIC_ISO_DATE).isAfter(today)) {
                return fail("身份证签发日期不正确，请重新识别");
            }
            if (!"长期".equals(dates[1]) && LocalDate.parse(dates[1], DateTimeFormatter.BASIC_ISO_DATE).isBefore(today)) {
                return fail("身份证已过期，请使用有效期内的身份证");
            }
        } catch (DateTimeParseException e) {
            return fail("身份证有效期格式不正确，请重新识别");
        }
        return ok(null);
    }

    /** The open cities with the pinyin the city picker sorts by. */
    private static JsonObject allCity(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("name", city.get("cityName"));
            item.add("pinyin", city.get("pinyin"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("cityList", list);
        return ok(data);
    }

    /** Every area and street of the worker's city, each street with the worker's approvalStatus. */
    private static JsonObject allServeArea(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject city = cityOf(worker, state);
        if (city == null) {
            return fail("您所在的城市暂未开通服务");
        }
        Map<String, String> served = statuses(authOf(worker, state), "streets", "streetNo");
        JsonArray areas = new JsonArray();
        for (JsonElement a : city.getAsJsonArray("areas")) {
            JsonObject area = a.getAsJsonObject();
            JsonArray streets = new JsonArray();
            for (JsonElement s : area.getAsJsonArray("streets")) {
                JsonObject street = s.getAsJsonObject().deepCopy();
                String status = served.get(street.get("streetNo").getAsString());
                street.addProperty("approvalStatus", status == null ? "0" : status);
                streets.add(street);
            }
            areas.add(area(area, streets));
        }
        JsonObject data = new JsonObject();
        data.add("areaList", areas);
        return ok(data);
    }

    /**
     * The areas of the streets the worker serves ("citys", each with those streets), the streets
     * themselves, and the areas of the city with the streets not served.
     */
    private static JsonObject serveArea(StandInServer.Call call, JsonObject state, JsonObject worker) {
        Map<String, String> served = statuses(authOf(worker, state), "streets", "streetNo");
        JsonArray citys = new JsonArray();
        JsonArray okStreets = new JsonArray();
        JsonArray noAuth = new JsonArray();
        JsonObject city = cityOf(worker, state);
        if (city != null) {
            for (JsonElement a : city.getAsJsonArray("areas")) {
                JsonObject area = a.getAsJsonObject();
                JsonArray mine = new JsonArray();
                JsonArray others = new JsonArray();
                for (JsonElement s : area.getAsJsonArray("streets")) {
                    JsonObject street = s.getAsJsonObject().deepCopy();
                    String status = served.get(street.get("streetNo").getAsString());
                    if (status == null) {
                        others.add(street);
                    } else {
                        street.addProperty("approvalStatus", status);
                        mine.add(street);
                        okStreets.add(street);
                    }
                }
                if (mine.size() > 0) {
                    citys.add(area(area, mine));
                }
                if (others.size() > 0) {
                    noAuth.add(area(area, others));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("citys", citys);
        data.add("okWorkerStreetNoList", okStreets);
        data.add("noAuthWorkerAreaNoList", noAuth);
        return ok(payload(data));
    }

    /**
     * Replaces the streets the worker serves with the chosen ones (streetNos, of the worker's
     * city); streets kept keep their approval, new ones wait for review, and so does the part.
     */
    private static JsonObject submitServeArea(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonElement sent = call.params.get("streetNos");
        if (sent != null && sent.isJsonPrimitive()) {
            sent = new JsonParser().parse(sent.getAsString());
        }
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return fail("您没有选中任何街道");
        }
        JsonObject city = cityOf(worker, state);
        Map<String, String> known = new LinkedHashMap<>();
        if (city != null) {
            for (JsonElement a : city.getAsJsonArray("areas")) {
                for (JsonElement s : a.getAsJsonObject().getAsJsonArray("streets")) {
                    known.put(s.getAsJsonObject().get("streetNo").getAsString(), "");
                }
            }
        }
        JsonObject auth = ensureAuth(worker, state);
        Map<String, String> before = statuses(auth, "streets", "streetNo");
        JsonArray streets = new JsonArray();
        for (JsonElement e : sent.getAsJsonArray()) {
            String no = e.isJsonNull() ? "" : e.getAsString();
            if (!known.containsKey(no)) {
                return fail("街道不在服务城市内：" + no);
            }
            JsonObject street = new JsonObject();
            street.addProperty("streetNo", no);
            street.addProperty("approvalStatus", before.containsKey(no) ? before.get(no) : ITEM_PENDING);
            streets.add(street);
        }
        auth.add("streets", streets);
        auth.addProperty("addrStatus", PENDING);
        return ok(null);
    }

    /**
     * The categories of one product type (productCid: 1 install, 2 repair) as first-level classes
     * with their children, each child with the worker's approvalStatus.
     */
    private static JsonObject allServeCategory(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String type = call.param("productCid");
        if (!"1".equals(type) && !"2".equals(type)) {
            return fail("品类类型不正确");
        }
        Map<String, String> chosen = statuses(authOf(worker, state), "categories", "productClassNo");
        JsonArray firstProducts = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("productClasses")) {
            JsonObject first = e.getAsJsonObject();
            if (!type.equals(first.get("productType").getAsString())) {
                continue;
            }
            JsonObject copy = first.deepCopy();
            for (JsonElement c : copy.getAsJsonArray("secondProducts")) {
                JsonObject child = c.getAsJsonObject();
                String status = chosen.get(child.get("productClassNo").getAsString());
                child.addProperty("productType", type);
                child.addProperty("approvalStatus", status == null ? "0" : status);
            }
            firstProducts.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("firstProducts", firstProducts);
        return ok(data);
    }

    /**
     * The categories a worker (workerId: the caller, or a sub-worker of the caller) installs, of
     * one product type or all: as first-level classes with the chosen children (read both as
     * okSecondProductClassNoList and as firstProducts) and as the plain list of the children.
     */
    private static JsonObject serveCategory(StandInServer.Call call, JsonObject state, JsonObject caller) {
        JsonObject worker = caller;
        String workerId = call.param("workerId");
        if (!UserEndpoints.isEmpty(workerId) && !workerId.equals(caller.get("workerId").getAsString())) {
            worker = byId(workerId, state);
            if (worker == null || !caller.get("workerId").getAsString()
                    .equals(string(worker.getAsJsonObject("profile"), "parentWorkerId", ""))) {
                return fail("无权查看该师傅的服务品类");
            }
        }
        String type = call.param("productType");
        Map<String, String> chosen = statuses(authOf(worker, state), "categories", "productClassNo");
        JsonArray seconds = new JsonArray();
        JsonArray thirds = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("productClasses")) {
            JsonObject first = e.getAsJsonObject();
            if (!UserEndpoints.isEmpty(type) && !type.equals(first.get("productType").getAsString())) {
                continue;
            }
            JsonArray children = new JsonArray();
            for (JsonElement c : first.getAsJsonArray("secondProducts")) {
                JsonObject child = c.getAsJsonObject();
                String status = chosen.get(child.get("productClassNo").getAsString());
                if (status == null) {
                    continue;
                }
                JsonObject item = child.deepCopy();
                item.add("productType", first.get("productType"));
                item.addProperty("approvalStatus", status);
                children.add(item);
                JsonObject third = new JsonObject();
                third.add("productClassNo", child.get("productClassNo"));
                third.add("productClassName", child.get("productClassName"));
                third.add("classImg", child.get("classImg"));
                thirds.add(third);
            }
            if (children.size() > 0) {
                JsonObject second = new JsonObject();
                second.add("productClassNo", first.get("productClassNo"));
                second.add("productClassId", first.get("productClassId"));
                second.add("productClassName", first.get("productClassName"));
                second.add("secondProducts", children);
                seconds.add(second);
            }
        }
        JsonObject data = new JsonObject();
        data.add("okSecondProductClassNoList", seconds);
        data.add("okThirdProductClassNoList", thirds);
        data.add("firstProducts", seconds.deepCopy());
        return ok(payload(data));
    }

    /**
     * Replaces the worker's categories of one product type (workPay) with the chosen ones
     * (productIds: the chosen children as JSON); kept ones keep their approval, new ones wait for
     * review, and so does the part.
     */
    private static JsonObject submitServeCategory(StandInServer.Call call, JsonObject state, JsonObject worker) {
        String type = call.param("workPay");
        if (!"1".equals(type) && !"2".equals(type)) {
            return fail("品类类型不正确");
        }
        JsonArray sent;
        try {
            sent = new JsonParser().parse(String.valueOf(call.param("productIds"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("您没有选择任何品类");
        }
        if (sent.size() == 0) {
            return fail("您没有选择任何品类");
        }
        Map<String, String> typeOf = new LinkedHashMap<>();
        for (JsonElement e : state.getAsJsonArray("productClasses")) {
            JsonObject first = e.getAsJsonObject();
            for (JsonElement c : first.getAsJsonArray("secondProducts")) {
                typeOf.put(c.getAsJsonObject().get("productClassNo").getAsString(), first.get("productType").getAsString());
            }
        }
        JsonObject auth = ensureAuth(worker, state);
        Map<String, String> before = statuses(auth, "categories", "productClassNo");
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, String> kept : before.entrySet()) {
            if (!type.equals(typeOf.get(kept.getKey()))) {
                categories.add(category(kept.getKey(), kept.getValue()));
            }
        }
        for (JsonElement e : sent) {
            String no = e.isJsonObject() ? string(e.getAsJsonObject(), "productClassNo", "") : e.getAsString();
            if (!type.equals(typeOf.get(no))) {
                return fail("品类不存在：" + no);
            }
            categories.add(category(no, before.containsKey(no) ? before.get(no) : ITEM_PENDING));
        }
        auth.add("categories", categories);
        auth.addProperty("typeStatus", PENDING);
        return ok(null);
    }

    /**
     * Makes an uploaded object (workCardImg, its key) the photo of the caller's electronic work
     * card; "data" is its address, as UserHead reads it.
     */
    private static JsonObject workCardImg(StandInServer.Call call, JsonObject state, JsonObject worker) {
        return AccountEndpoints.profilePicture(call, state, worker, "workCardImg", "workCardImg");
    }

    /** The worker's part of authInfo, or an empty one (nothing submitted yet) not kept. */
    private static JsonObject authOf(JsonObject worker, JsonObject state) {
        JsonObject auth = findAuth(worker, state);
        return auth != null ? auth : new JsonObject();
    }

    /** The worker's part of authInfo, made on the first change. */
    private static JsonObject ensureAuth(JsonObject worker, JsonObject state) {
        JsonObject auth = findAuth(worker, state);
        if (auth == null) {
            auth = new JsonObject();
            auth.add("workerId", worker.get("workerId"));
            state.getAsJsonArray("authInfo").add(auth);
        }
        return auth;
    }

    private static JsonObject findAuth(JsonObject worker, JsonObject state) {
        for (JsonElement e : state.getAsJsonArray("authInfo")) {
            if (e.getAsJsonObject().get("workerId").equals(worker.get("workerId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The open city the worker lives in (profile.city), or null. */
    private static JsonObject cityOf(JsonObject worker, JsonObject state) {
        String name = string(worker.getAsJsonObject("profile"), "city", "");
        for (JsonElement e : state.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("cityName").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(String workerId, JsonObject state) {
        for (JsonElement e : state.getAsJsonArray("workers")) {
            if (e.getAsJsonObject().get("workerId").getAsString().equals(workerId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An area as AreaBean reads it, with the given streets. */
    private static JsonObject area(JsonObject area, JsonArray streets) {
        JsonObject out = new JsonObject();
        out.add("areaNo", area.get("areaNo"));
        out.add("areaName", area.get("areaName"));
        out.add("streets", streets);
        return out;
    }

    private static JsonObject category(String productClassNo, String approvalStatus) {
        JsonObject c = new JsonObject();
        c.addProperty("productClassNo", productClassNo);
        c.addProperty("approvalStatus", approvalStatus);
        return c;
    }

    /** The approvalStatus of each entry of a list of the worker's part, by its number. */
    private static Map<String, String> statuses(JsonObject auth, String list, String idKey) {
        Map<String, String> out = new LinkedHashMap<>();
        if (auth.has(list)) {
            for (JsonElement e : auth.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                out.put(o.get(idKey).getAsString(), string(o, "approvalStatus", ITEM_PENDING));
            }
        }
        return out;
    }

    private static String string(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
