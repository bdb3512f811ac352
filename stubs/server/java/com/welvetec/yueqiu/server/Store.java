// The backend's stand-in for local runs and tests: in-memory state and the app's 46 actions
// (plus challengeList/challengeDetail/challengePay); StubServer carries them over HTTP.
package com.welvetec.yueqiu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    private static final List<String> USER_FIELDS = Arrays.asList("id", "mobile", "nickName", "ico", "yob", "height",
            "weight", "position", "footballAge", "footballHz", "likeFootballStar", "likeFootbalTeam", "professional",
            "introduce", "remarks");
    private static final List<String> TEAM_EDIT_FIELDS = Arrays.asList("badgeUrl", "court", "goodFormat", "frequency",
            "teamType", "avgAge", "hasCoach", "color", "buildDate");
    /** A team's points by kind; the header adds match and arena points, which make up "point". */
    private static final List<String> POINT_FIELDS = Arrays.asList("matchPoint", "arenaPoint", "auctionPoint");
    private static final Set<String> NO_TOKEN_CHECK = Set.of("sendCode", "userReg", "userlogin", "userCheckCode", "userModPw");
    private static final String[] ROLE_NAMES = {"", "创建者", "管理员", "队员", "未加入", "申请中"};

    private final String base;
    private final long startMs = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private long counter = 1000;

    private final Map<String, String> passwords = new HashMap<>();   // userId -> password
    private final Map<String, String> tokens = new HashMap<>();      // token -> userId
    private final Map<String, String> codes = new HashMap<>();       // mobile|type -> code
    private final Map<String, String> lastCodes = new HashMap<>();   // mobile -> last code
    private final Map<String, byte[]> images = new HashMap<>();      // id -> uploaded bytes
    private final Map<String, JSONArray> seedMedias = new HashMap<>();
    private final List<JSONObject> users = new ArrayList<>(), areas = new ArrayList<>(), banners = new ArrayList<>(),
            teams = new ArrayList<>(), members = new ArrayList<>(), applies = new ArrayList<>(),
            fights = new ArrayList<>(), entries = new ArrayList<>(), topics = new ArrayList<>(),
            comments = new ArrayList<>(), contests = new ArrayList<>(), arenaEntries = new ArrayList<>(),
            challenges = new ArrayList<>(), bids = new ArrayList<>();

    Store(String base) {
        this.base = base;
    }

    synchronized String smsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized byte[] image(String id) {
        return images.get(id);
    }

    // ---------------------------------------------------------------- seed

    void seed(JSONObject seed) {
        for (Object o : seed.getJSONArray("areas")) {
            JSONObject p = (JSONObject) o;
            areas.add(obj("id", p.getString("id"), "lev", "0", "name", p.getString("name"), "parentId", ""));
            for (Object c : p.getJSONArray("cities")) {
                JSONObject city = (JSONObject) c;
                areas.add(obj("id", city.getString("id"), "lev", "1", "name", city.getString("name"), "parentId", p.getString("id")));
            }
        }
        for (Object o : seed.getJSONArray("teams")) {
            JSONObject t = (JSONObject) o;
            JSONObject team = newTeam(t.getString("id"), t.getString("teamName"), "");
            for (String k : TEAM_EDIT_FIELDS) team.put(k, nz(t.getString(k)));
            team.put("badgeUrl", img(t.getString("badgeUrl")));
            team.put("areaId", nz(t.getString("areaId")));
            team.put("areaName", areaName(t.getString("areaId")));
            team.put("introduces", nz(t.getString("introduces")));
            team.put("eamIntroduction", nz(t.getString("introduces")));
            team.put("point", nz(t.getString("point")).isEmpty() ? "0" : t.getString("point"));
            for (String k : POINT_FIELDS) team.put(k, nz(t.getString(k)).isEmpty() ? "0" : t.getString(k));
            JSONArray medias = new JSONArray();
            for (Object m : t.getJSONArray("medias")) {
                JSONObject media = (JSONObject) ((JSONObject) m).clone();
                media.put("src", img(media.getString("src")));
                media.put("thumbnail", img(media.getString("thumbnail")));
                medias.add(media);
            }
            seedMedias.put(team.getString("id"), medias);
        }
        for (Object o : seed.getJSONArray("banners")) {
            JSONObject b = (JSONObject) o;
            banners.add(obj("bannerType", b.getString("bannerType"), "imgUrl", img(b.getString("img")),
                    "jumpType", b.getString("jumpType"), "jumpContent", nz(b.getString("jumpContent")), "order", b.getString("order")));
        }
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00");
        for (Object o : seed.getJSONArray("contests")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            c.put("startEntryTime", at(c.getLongValue("startEntryHours")));
            c.put("endEntryTime", at(c.getLongValue("endEntryHours")));
            c.put("gameShowTime", at(c.getLongValue("gameShowHours")));
            c.put("gameTime", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(c.getLongValue("gameShowTime")),
                    ZoneId.systemDefault()).format(fmt));
            c.put("createDate", at(c.getLongValue("startEntryHours") - 24));
            c.put("updateDate", c.getLongValue("createDate"));
            c.put("delFlag", "0");
            contests.add(c);
        }
        for (Object o : seed.getJSONArray("challenges")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            c.put("images", img(c.getString("images")));
            c.put("startTime", at(c.getLongValue("startHours")));
            c.put("endTime", at(c.getLongValue("endHours")));
            c.put("shelfTime", at(c.getLongValue("shelfHours")));
            for (Object b : (JSONArray) c.remove("bids")) {
                JSONObject bid = (JSONObject) b;
                bids.add(obj("challengeId", c.getString("id"), "teamId", bid.getString("teamId"),
                        "userId", nz(bid.getString("userId")), "price", bid.getString("price")));
            }
            challenges.add(c);
        }
        for (List<JSONObject> list : Arrays.asList(areas, teams, contests, challenges))
            for (JSONObject x : list) counter = Math.max(counter, Long.parseLong(x.getString("id")));
    }

    private long at(long hours) {
        return startMs + hours * 3600_000L;
    }

    private String img(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) return nz(name);
        return base + "/img/" + name;
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JSONObject handle(String action, String token, JSONObject params) {
        Params p = new Params(params == null ? new JSONObject() : params);
        if (token != null && !token.isEmpty() && !tokens.containsKey(token) && !NO_TOKEN_CHECK.contains(action)) {
            JSONObject r = fail("登录已失效，请重新登录");
            r.put("tokenStatus", false);
            return r;
        }
        try {
            switch (action == null ? "" : action) {
                case "sendCode": return sendCode(p);
                case "userReg": return userReg(p);
                case "userlogin": return userlogin(p);
                case "userCheckCode": return userCheckCode(p);
                case "userModPw": return userModPw(p);
                case "userInfo": return userInfo(p);
                case "userModifyInfo": return userModifyInfo(p);
                case "imageUpload": return imageUpload(p);
                case "getAreaList": return getAreaList(p);
                case "bannerList": return ok(new JSONArray(new ArrayList<>(banners)));
                case "fightList": return ok(page(p, filter(fights, f -> true), this::fightView));
                case "getFightListByTeamId": return getFightListByTeamId(p);
                case "getMyAdminTeamInfo": return getMyAdminTeamInfo(p);
                case "fightApply": return fightApply(p);
                case "getFreeFightDetail": return getFreeFightDetail(p);
                case "fightEntry": return fightEntry(p);
                case "fightEntryList": return fightEntryList(p);
                case "fightApprove": return fightApprove(p);
                case "fightCancel": return fightCancel(p);
                case "fightEntryCancel": return fightEntryCancel(p);
                case "fightCancelProcess": return fightCancelProcess(p);
                case "isAllowBuildTeam": return user(p.get("str")) == null ? fail("请先登录") : ok(null);
                case "isTeamNameLegal": return isTeamNameLegal(p);
                case "doBuildTeam": return doBuildTeam(p);
                case "getTeamInfoByTeamId": return getTeamInfoByTeamId(p);
                case "getUserRoleInTeamByUserId": return getUserRole(p);
                case "applyJoinTeam": return applyJoinTeam(p);
                case "getApplyJoinTeamList": return getApplyJoinTeamList(p);
                case "approveApplyJoinTeam": return approveApplyJoinTeam(p);
                case "teamMemberList": return ok(memberList(p.get("teamId"), m -> true));
                case "setTeamMemberRole": return setTeamMemberRole(p);
                case "teamDeleteMemberList": return teamDeleteMemberList(p);
                case "teamMemberKickot": return teamMemberKickot(p);
                case "teamMemberQuit": return teamMemberQuit(p);
                case "teamModifyTeamInfo": return teamModifyTeamInfo(p);
                case "getMyTeamInfosByUserId": return getMyTeamInfos(p);
                case "teamConditionQuery": return teamConditionQuery(p);
                case "topicList": return topicList(p);
                case "topicPublish": return topicPublish(p);
                case "topicDetail": return topicDetail(p);
                case "commentPublish": return commentPublish(p);
                case "deleteTopicComment": return deleteTopicComment(p);
                case "arenaList": return ok(page(p, sortedById(contests), c -> contestView(c)));
                case "arenaDetails": return arenaDetails(p);
                case "arenaEntry": return arenaEntry(p);
                case "challengeList": return ok(page(p, sortedById(challenges), this::challengeListItem));
                case "challengeDetail": return challengeDetail(p);
                case "challengeBidList": return ok(page(p, bidsOf(p.get("challengeId")), this::bidView));
                case "challengePay": return challengePay(p);
                default: return fail("未知的接口: " + action);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return fail("服务器错误: " + e);
        }
    }

    // ---------------------------------------------------------------- account

    private JSONObject sendCode(Params p) {
        String mobile = p.get("mobile"), type = p.get("type").isEmpty() ? "2" : p.get("type");
        if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
        boolean known = byMobile(mobile) != null;
        if (type.equals("2") && known) return fail("该手机号已注册");
        if (type.equals("1") && !known) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile + "|" + type, code);
        lastCodes.put(mobile, code);
        // In this stub the code is only printed and kept for smsCode; no SMS is sent, although the
        // reply says it was.
        System.out.println("[stub-sms] mobile=" + mobile + " type=" + type + " code=" + code);
        return ok(null, "验证码已发送");
    }

    private JSONObject userReg(Params p) {
        String mobile = p.get("mobile"), password = p.get("password").trim();
        if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
        if (byMobile(mobile) != null) return fail("该手机号已注册");
        if (password.length() < 6) return fail("密码至少 6 位");
        if (!codeOk(mobile, "2", p.get("verifyCode"))) return fail("验证码错误");
        codes.remove(mobile + "|2");
        JSONObject u = new JSONObject(true);
        for (String k : USER_FIELDS) u.put(k, "");
        u.put("id", nextId());
        u.put("mobile", mobile);
        users.add(u);
        passwords.put(u.getString("id"), password);
        return ok(null, "注册成功");
    }

    private JSONObject userlogin(Params p) {
        JSONObject u = byMobile(p.get("mobile"));
        if (u == null || !passwords.get(u.getString("id")).equals(p.get("password").trim())) return fail("手机号或密码错误");
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.getString("id"));
        JSONObject data = userView(u);
        data.put("token", token);
        if (u.getString("nickName").isEmpty()) {
            JSONObject r = fail("请完善资料");
            r.put("data", data);
            return r;
        }
        return ok(data, "登录成功");
    }

    private JSONObject userCheckCode(Params p) {
        return codeOk(p.get("mobile"), "1", p.get("verifyCode")) ? ok(null) : fail("验证码错误");
    }

    private JSONObject userModPw(Params p) {
        JSONObject u = byMobile(p.get("mobile"));
        String password = p.get("password").trim();
        if (u == null) return fail("该手机号未注册");
        if (!codeOk(p.get("mobile"), "1", p.get("verifyCode"))) return fail("验证码错误");
        if (password.length() < 6) return fail("密码至少 6 位");
        passwords.put(u.getString("id"), password);
        codes.remove(p.get("mobile") + "|1");
        return ok(null, "密码已重置");
    }

    private JSONObject userInfo(Params p) {
        JSONObject u = user(p.get("id"));
        return u == null ? fail("用户不存在") : ok(userView(u));
    }

    private JSONObject userModifyInfo(Params p) {
        JSONObject u = user(p.get("id"));
        if (u == null) return fail("用户不存在");
        for (String k : USER_FIELDS)
            if (!k.equals("id") && !k.equals("mobile") && p.has(k)) u.put(k, p.get(k));
        return ok(userView(u), "保存成功");
    }

    private JSONObject imageUpload(Params p) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(p.get("imageData").replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return fail("图片数据无效");
        }
        if (bytes.length == 0) return fail("图片数据为空");
        String id = nextId();
        images.put(id, bytes);
        return ok(base + "/img/" + id + ".jpg", "上传成功");
    }

    private JSONObject getAreaList(Params p) {
        boolean top = !p.get("lev").equals("1");
        return ok(new JSONArray(new ArrayList<>(filter(areas, a -> top
                ? a.getString("lev").equals("0") : a.getString("parentId").equals(p.get("id"))))));
    }

    // ---------------------------------------------------------------- fights

    private JSONObject getFightListByTeamId(Params p) {
        String t = p.get("teamId");
        return ok(page(p, filter(fights, f -> t.equals(f.getString("publishTeamId")) || t.equals(f.getString("entryTeamId"))
                || !filter(entries, e -> e.getString("fightApplyId").equals(f.getString("id"))
                && e.getString("entryTeamId").equals(t) && e.getIntValue("status") == 0).isEmpty()), this::fightView));
    }

    private JSONObject getMyAdminTeamInfo(Params p) {
        JSONArray list = new JSONArray();
        for (JSONObject t : teams)
            if (isAdmin(t.getString("id"), p.get("str")) && t.getIntValue("status") == 1) list.add(teamView(t));
        return ok(list);
    }

    private JSONObject fightApply(Params p) {
        JSONObject u = user(p.get("publishUserId")), t = team(p.get("publishTeamId"));
        if (u == null || t == null) return fail("用户或球队不存在");
        if (!isAdmin(t.getString("id"), u.getString("id"))) return fail("只有球队管理员可以发布约战");
        if (p.get("gameTime").isEmpty() || p.get("gameAddress").isEmpty()) return fail("请填写比赛时间和地点");
        JSONObject f = obj("id", nextId(), "publishUserId", u.getString("id"), "publishTeamId", t.getString("id"),
                "publishUserPhone", u.getString("mobile"), "timeType", p.get("timeType"), "gameTime", p.get("gameTime"),
                "week", p.get("week").isEmpty() ? week(p.get("gameTime")) : p.get("week"), "gameFormat", p.get("gameFormat"),
                "refereeNum", p.get("refereeNum").isEmpty() ? "0" : p.get("refereeNum"), "feeReferee", p.get("feeReferee"),
                "feeSite", p.get("feeSite"), "gameAddress", p.get("gameAddress"),
                "publicFlag", p.get("publicFlag").isEmpty() ? "1" : p.get("publicFlag"), "status", "0",
                "entryTeamId", "", "entryTeamAdminUserId", "", "approveCancelFightUserId", "");
        fights.add(f);
        return ok(null, "发布成功");
    }

    private JSONObject getFreeFightDetail(Params p) {
        JSONObject f = find(fights, p.get("fightApplyId"));
        if (f == null) return fail("约战不存在");
        String viewer = p.get("userId"), status = f.getString("status");
        JSONObject entryTeam = team(f.getString("entryTeamId"));
        JSONObject rival = user(f.getString("entryTeamAdminUserId")), publisher = user(f.getString("publishUserId"));
        boolean side = !viewer.isEmpty() && (viewer.equals(f.getString("publishUserId")) || viewer.equals(f.getString("entryTeamAdminUserId")));
        boolean signedUp = !viewer.isEmpty() && !filter(entries, e -> e.getString("fightApplyId").equals(f.getString("id"))
                && e.getString("entryUserId").equals(viewer) && e.getIntValue("status") == 0).isEmpty();
        JSONObject d = new JSONObject(true);
        d.put("aaFightApply", fightView(f));
        d.put("publishTeam", teamView(team(f.getString("publishTeamId"))));
        d.put("entryTeam", entryTeam == null ? null : teamView(entryTeam));
        d.put("approveCancelFightUserId", f.getString("approveCancelFightUserId"));
        d.put("entryCount", filter(entries, e -> e.getString("fightApplyId").equals(f.getString("id"))).size());
        d.put("topicCount", 0);
        d.put("isSignUp", signedUp ? "1" : "0");
        d.put("publishTeamAdminPhone", publisher == null ? "" : publisher.getString("mobile"));
        d.put("entryTeamAdminPhone", rival == null ? "" : rival.getString("mobile"));
        d.put("entryTeamAdminUserId", f.getString("entryTeamAdminUserId"));
        d.put("isExceeds48hour", exceeds48h(f.getString("gameTime")) ? "1" : "0");
        d.put("canEntry", status.equals("0") ? "1" : "0");
        d.put("canCancelFight", side && (status.equals("0") || status.equals("1")) ? "1" : "0");
        d.put("canCancelEntry", signedUp && status.equals("0") ? "1" : "0");
        return ok(d);
    }

    private JSONObject fightEntry(Params p) {
        JSONObject f = find(fights, p.get("fightApplyId")), t = team(p.get("entryTeamId"));
        String userId = p.get("entryUserId");
        if (f == null || t == null || user(userId) == null) return fail("约战、球队或用户不存在");
        if (!f.getString("status").equals("0")) return fail("该约战已不能报名");
        if (t.getString("id").equals(f.getString("publishTeamId"))) return fail("不能报名自己球队发布的约战");
        if (!isAdmin(t.getString("id"), userId)) return fail("只有球队管理员可以报名");
        if (!filter(entries, e -> e.getString("fightApplyId").equals(f.getString("id")) && e.getString("entryTeamId")
                .equals(t.getString("id")) && e.getIntValue("status") <= 1).isEmpty()) return fail("该球队已报名");
        entries.add(obj("id", nextId(), "fightApplyId", f.getString("id"), "entryTeamId", t.getString("id"),
                "entryUserId", userId, "status", 0));
        return ok(null, "报名成功");
    }

    private JSONObject fightEntryList(Params p) {
        JSONArray list = new JSONArray();
        for (JSONObject e : reversed(filter(entries, e -> e.getString("fightApplyId").equals(p.get("fightApplyId"))))) {
            JSONObject t = team(e.getString("entryTeamId")), u = user(e.getString("entryUserId"));
            JSONObject v = new JSONObject(true);
            v.put("id", Long.parseLong(e.getString("id")));
            v.put("fightApplyId", Long.parseLong(e.getString("fightApplyId")));
            v.put("entryTeamId", Long.parseLong(e.getString("entryTeamId")));
            v.put("entryUserId", Long.parseLong(e.getString("entryUserId")));
            v.put("entryUserPhone", u == null ? "" : u.getString("mobile"));
            v.put("status", e.getIntValue("status"));
            v.put("point", t == null ? 0L : Long.parseLong(t.getString("point")));
            if (t != null) for (String k : Arrays.asList("teamName", "badgeUrl", "avgAge", "teamType", "goodFormat",
                    "frequency", "areaId", "areaName", "color", "court", "introduces")) v.put(k, t.getString(k));
            list.add(v);
        }
        return ok(list);
    }

    private JSONObject fightApprove(Params p) {
        JSONObject f = find(fights, p.get("fightApplyId")), e = find(entries, p.get("fightEntryId"));
        if (f == null || e == null || !e.getString("fightApplyId").equals(f.getString("id"))) return fail("约战或报名不存在");
        if (!p.get("approveUserId").equals(f.getString("publishUserId"))) return fail("只有发布者可以处理报名");
        if (!f.getString("status").equals("0") || e.getIntValue("status") != 0) return fail("该报名已处理");
        if (!p.get("approveResults").equals("1")) {
            e.put("status", 2);
            return ok(null, "已拒绝");
        }
        e.put("status", 1);
        for (JSONObject other : entries)
            if (other != e && other.getString("fightApplyId").equals(f.getString("id")) && other.getIntValue("status") == 0)
                other.put("status", 3);
        f.put("status", "1");
        f.put("entryTeamId", e.getString("entryTeamId"));
        f.put("entryTeamAdminUserId", e.getString("entryUserId"));
        return ok(null, "约战成功");
    }

    private JSONObject fightCancel(Params p) {
        JSONObject f = find(fights, p.get("applyId"));
        String userId = p.get("userId");
        if (f == null) return fail("约战不存在");
        boolean publisher = userId.equals(f.getString("publishUserId"));
        boolean rival = !userId.isEmpty() && userId.equals(f.getString("entryTeamAdminUserId"));
        if (!publisher && !rival) return fail("无权取消该约战");
        if (f.getString("status").equals("0")) {
            f.put("status", "6");
            for (JSONObject e : entries)
                if (e.getString("fightApplyId").equals(f.getString("id")) && e.getIntValue("status") == 0) e.put("status", 3);
            return ok(null, "约战已取消");
        }
        if (!f.getString("status").equals("1")) return fail("当前状态不能取消约战");
        f.put("status", "3");
        f.put("approveCancelFightUserId", publisher ? f.getString("entryTeamAdminUserId") : f.getString("publishUserId"));
        return ok(null, "已申请取消，等待对方确认");
    }

    private JSONObject fightEntryCancel(Params p) {
        List<JSONObject> mine = filter(entries, e -> e.getString("fightApplyId").equals(p.get("applyId"))
                && e.getString("entryUserId").equals(p.get("userId")) && e.getIntValue("status") == 0);
        if (mine.isEmpty()) return fail("没有可取消的报名");
        entries.removeAll(mine);
        return ok(null, "已取消报名");
    }

    private JSONObject fightCancelProcess(Params p) {
        JSONObject f = find(fights, p.get("applyId"));
        if (f == null) return fail("约战不存在");
        if (!f.getString("status").equals("3") || !p.get("userId").equals(f.getString("approveCancelFightUserId")))
            return fail("无权处理该取消申请");
        f.put("status", p.get("isPass").equals("1") ? "6" : "4");
        return ok(null, "已处理");
    }

    private JSONObject fightView(JSONObject f) {
        JSONObject v = (JSONObject) f.clone();
        JSONObject t = team(f.getString("publishTeamId"));
        v.put("teamName", t == null ? "" : t.getString("teamName"));
        v.put("teamBadgeUrl", t == null ? "" : t.getString("badgeUrl"));
        return v;
    }

    private static String week(String gameTime) {
        LocalDate d = date(gameTime);
        return d == null ? "" : "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1);
    }

    private static boolean exceeds48h(String gameTime) {
        LocalDate d = date(gameTime);
        if (d == null) return false;
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(gameTime.substring(10));
        LocalTime t = m.find() ? LocalTime.of(Integer.parseInt(m.group(1)) % 24, Integer.parseInt(m.group(2)) % 60) : LocalTime.MIDNIGHT;
        return LocalDateTime.of(d, t).isAfter(LocalDateTime.now().plusHours(48));
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- teams

    private JSONObject isTeamNameLegal(Params p) {
        String name = p.get("str").trim();
        if (!name.matches("[a-zA-Z0-9\u4e00-\u9fa5]{2,16}")) return fail("队名须为 2-16 个字母、数字或汉字");
        return teamByName(name) != null ? fail("该队名已被使用") : ok(null, "队名可用");
    }

    private JSONObject doBuildTeam(Params p) {
        String name = p.get("teamName").trim(), userId = p.get("createBy");
        if (user(userId) == null) return fail("请先登录");
        if (name.isEmpty() || teamByName(name) != null) return fail("队名为空或已被使用");
        JSONObject t = newTeam(nextId(), name, userId);
        for (String k : TEAM_EDIT_FIELDS) t.put(k, p.get(k));
        t.put("areaId", p.get("areaId"));
        t.put("areaName", areaName(p.get("areaId")));
        String intro = p.has("introduces") ? p.get("introduces") : p.get("eamIntroduction");
        t.put("introduces", intro);
        t.put("eamIntroduction", intro);
        members.add(obj("id", nextId(), "teamId", t.getString("id"), "userId", userId, "userRole", "1"));
        return ok(null, "球队创建成功");
    }

    private JSONObject newTeam(String id, String name, String createBy) {
        JSONObject t = obj("id", id, "teamName", name, "badgeUrl", "", "areaId", "", "areaName", "", "createBy", createBy,
                "status", 1, "point", "0", "breachCount", 0);
        for (String k : POINT_FIELDS) t.put(k, "0");
        for (String k : TEAM_EDIT_FIELDS) t.putIfAbsent(k, "");
        t.put("introduces", "");
        t.put("eamIntroduction", "");
        teams.add(t);
        return t;
    }

    private JSONObject getTeamInfoByTeamId(Params p) {
        JSONObject t = team(p.get("str"));
        if (t == null) return fail("球队不存在");
        String id = t.getString("id");
        JSONArray medias = new JSONArray();
        medias.addAll(seedMedias.getOrDefault(id, new JSONArray()));
        long matches = filter(fights, f -> (id.equals(f.getString("publishTeamId")) || id.equals(f.getString("entryTeamId")))
                && (f.getString("status").equals("1") || f.getString("status").equals("2"))).size();
        JSONObject d = new JSONObject(true);
        d.put("teamInfo", teamView(t));
        d.put("memberCount", filter(members, m -> m.getString("teamId").equals(id)).size());
        d.put("medias", medias);
        d.put("pointVO", obj("arenaNum", String.valueOf(filter(arenaEntries, e -> e.getString("teamId").equals(id)).size()),
                "arenaPoint", t.getString("arenaPoint"), "auctionNum", String.valueOf(filter(bids, b -> b.getString("teamId").equals(id)).size()),
                "auctionPoint", t.getString("auctionPoint"), "matchNum", String.valueOf(matches), "matchPoint", t.getString("matchPoint")));
        return ok(d);
    }

    private JSONObject getUserRole(Params p) {
        String code = role(p.get("teamId"), p.get("userId"));
        return ok(obj("userId", p.get("userId"), "teamId", p.get("teamId"), "userRoleCode", code,
                "userRoleName", ROLE_NAMES[Integer.parseInt(code)]));
    }

    private JSONObject applyJoinTeam(Params p) {
        String teamId = p.get("teamId"), userId = p.get("applyUserId");
        if (team(teamId) == null || user(userId) == null) return fail("球队或用户不存在");
        String r = role(teamId, userId);
        if (r.equals("5")) return fail("已提交申请，请等待审核");
        if (!r.equals("4")) return fail("你已是该球队成员");
        applies.add(obj("id", nextId(), "teamId", teamId, "applyUserId", userId, "status", "1", "approveUserId", ""));
        return ok(null, "申请已提交");
    }

    private JSONObject getApplyJoinTeamList(Params p) {
        JSONArray list = new JSONArray();
        if (!isAdmin(p.get("teamId"), p.get("approveUserId"))) return ok(list);
        for (JSONObject a : filter(applies, a -> a.getString("teamId").equals(p.get("teamId")) && a.getString("status").equals("1"))) {
            JSONObject u = user(a.getString("applyUserId"));
            list.add(obj("id", a.getString("id"), "teamId", a.getString("teamId"), "applyUserId", a.getString("applyUserId"),
                    "applyUserName", u.getString("nickName"), "ico", u.getString("ico")));
        }
        return ok(list);
    }

    private JSONObject approveApplyJoinTeam(Params p) {
        JSONObject a = find(applies, p.get("id"));
        if (a == null) return fail("申请不存在");
        if (!isAdmin(a.getString("teamId"), p.get("approveUserId"))) return fail("只有球队管理员可以审核");
        if (!a.getString("status").equals("1")) return fail("该申请已处理");
        boolean pass = p.get("results").equals("2");
        a.put("status", pass ? "2" : "3");
        a.put("approveUserId", p.get("approveUserId"));
        if (pass && membership(a.getString("teamId"), a.getString("applyUserId")) == null)
            members.add(obj("id", nextId(), "teamId", a.getString("teamId"), "userId", a.getString("applyUserId"), "userRole", "3"));
        return ok(null, pass ? "已同意" : "已拒绝");
    }

    private JSONArray memberList(String teamId, Predicate<JSONObject> keep) {
        List<JSONObject> list = filter(members, m -> m.getString("teamId").equals(teamId) && keep.test(m));
        list.sort((a, b) -> a.getString("userRole").compareTo(b.getString("userRole")));
        JSONArray out = new JSONArray();
        for (JSONObject m : list) {
            JSONObject u = user(m.getString("userId"));
            JSONObject v = (JSONObject) m.clone();
            v.put("nickName", u.getString("nickName"));
            v.put("ico", u.getString("ico"));
            v.put("position", u.getString("position"));
            out.add(v);
        }
        return out;
    }

    private JSONObject setTeamMemberRole(Params p) {
        String teamId = p.get("teamId"), code = p.get("userRoleCode");
        if (!role(teamId, p.get("adminUserId")).equals("1")) return fail("只有队长可以设置管理员");
        JSONObject m = membership(teamId, p.get("userId"));
        if (m == null || m.getString("userRole").equals("1")) return fail("该用户不是可设置的队员");
        if (!code.equals("2") && !code.equals("3")) return fail("角色无效");
        if (code.equals("2") && !m.getString("userRole").equals("2")
                && filter(members, x -> x.getString("teamId").equals(teamId) && x.getString("userRole").equals("2")).size() >= 2)
            return fail("最多设置 2 名管理员");
        m.put("userRole", code);
        return ok(null, "设置成功");
    }

    private boolean mayKick(String teamId, String operator, JSONObject m) {
        String op = role(teamId, operator);
        return !m.getString("userId").equals(operator)
                && (op.equals("1") || op.equals("2") && m.getString("userRole").equals("3"));
    }

    private JSONObject teamDeleteMemberList(Params p) {
        return ok(memberList(p.get("teamId"), m -> mayKick(p.get("teamId"), p.get("userId"), m)));
    }

    private JSONObject teamMemberKickot(Params p) {
        String teamId = p.get("teamId");
        List<JSONObject> gone = new ArrayList<>();
        for (String id : splitList(p.get("kickoutUserIds"))) {
            JSONObject m = membership(teamId, id);
            if (m == null || !mayKick(teamId, p.get("userId"), m)) return fail("无权移除该成员");
            gone.add(m);
        }
        if (gone.isEmpty()) return fail("请选择要移除的成员");
        members.removeAll(gone);
        return ok(null, "已移除");
    }

    private JSONObject teamMemberQuit(Params p) {
        JSONObject m = membership(p.get("teamId"), p.get("userId"));
        if (m == null) return fail("你不是该球队成员");
        if (m.getString("userRole").equals("1")) return fail("队长不能退出球队");
        members.remove(m);
        return ok(null, "已退出球队");
    }

    private JSONObject teamModifyTeamInfo(Params p) {
        JSONObject t = team(p.get("id"));
        if (t == null) return fail("球队不存在");
        if (!isAdmin(t.getString("id"), p.get("operUserId"))) return fail("只有球队管理员可以修改资料");
        String name = p.get("teamName").trim();
        if (!name.isEmpty() && !name.equals(t.getString("teamName"))) {
            if (teamByName(name) != null) return fail("该队名已被使用");
            t.put("teamName", name);
        }
        for (String k : TEAM_EDIT_FIELDS) if (p.has(k)) t.put(k, p.get(k));
        if (p.has("areaId")) {
            t.put("areaId", p.get("areaId"));
            t.put("areaName", areaName(p.get("areaId")));
        }
        String intro = p.has("eamIntroduction") ? p.get("eamIntroduction") : p.has("introduces") ? p.get("introduces") : null;
        if (intro != null) {
            t.put("introduces", intro);
            t.put("eamIntroduction", intro);
        }
        return ok(null, "修改成功");
    }

    private JSONObject getMyTeamInfos(Params p) {
        JSONArray list = new JSONArray();
        for (JSONObject m : filter(members, m -> m.getString("userId").equals(p.get("str")))) list.add(teamView(team(m.getString("teamId"))));
        return ok(list);
    }

    private JSONObject teamConditionQuery(Params p) {
        String name = p.get("teamNameStr").trim(), format = p.get("goodFormatStr"), type = p.get("teamTypeStr"), age = p.get("avgAgeStr");
        return ok(page(p, filter(teams, t -> t.getIntValue("status") == 1
                && (name.isEmpty() || t.getString("teamName").contains(name))
                && (format.isEmpty() || splitList(t.getString("goodFormat")).contains(format))
                && (type.isEmpty() || type.equals(t.getString("teamType")))
                && (age.isEmpty() || age.equals(t.getString("avgAge")))), this::teamView));
    }

    private JSONObject teamView(JSONObject t) {
        return t == null ? null : (JSONObject) t.clone();
    }

    private String role(String teamId, String userId) {
        JSONObject m = membership(teamId, userId);
        if (m != null) return m.getString("userRole");
        return filter(applies, a -> a.getString("teamId").equals(teamId) && a.getString("applyUserId").equals(userId)
                && a.getString("status").equals("1")).isEmpty() ? "4" : "5";
    }

    private boolean isAdmin(String teamId, String userId) {
        String r = role(teamId, userId);
        return r.equals("1") || r.equals("2");
    }

    private JSONObject membership(String teamId, String userId) {
        for (JSONObject m : members)
            if (m.getString("teamId").equals(teamId) && m.getString("userId").equals(userId)) return m;
        return null;
    }

    private JSONObject teamByName(String name) {
        for (JSONObject t : teams) if (t.getString("teamName").equals(name)) return t;
        return null;
    }

    private String areaName(String id) {
        JSONObject a = find(areas, id);
        return a == null ? "" : a.getString("name");
    }

    // ---------------------------------------------------------------- topics

    private JSONObject topicList(Params p) {
        return ok(page(p, filter(topics, t -> t.getString("teamId").equals(p.get("teamId"))), this::topicView));
    }

    private JSONObject topicPublish(Params p) {
        String teamId = p.get("teamId"), userId = p.get("userId");
        if (team(teamId) == null) return fail("球队不存在");
        if (membership(teamId, userId) == null) return fail("只有球队成员可以发布动态");
        String imgs = String.join(",", splitList(p.get("imgs")));
        if (p.get("content").trim().isEmpty() && imgs.isEmpty()) return fail("请输入内容或添加图片");
        String id = nextId();
        topics.add(obj("id", id, "teamId", teamId, "publishUser", userId, "content", p.get("content"), "imgs", imgs,
                "createDate", System.currentTimeMillis(), "status", 0));
        return ok(obj("str", id), "发布成功");
    }

    private JSONObject topicDetail(Params p) {
        JSONObject t = find(topics, p.get("topicId"));
        if (t == null) return fail("动态不存在");
        String viewer = p.get("userId");
        JSONObject d = topicView(t);
        d.put("canBedel", !viewer.isEmpty() && (viewer.equals(t.getString("publishUser")) || isAdmin(t.getString("teamId"), viewer)) ? "1" : "0");
        JSONArray list = new JSONArray();
        for (JSONObject c : reversed(filter(comments, c -> c.getString("topicId").equals(t.getString("id"))))) {
            JSONObject v = (JSONObject) c.clone();
            JSONObject u = user(c.getString("commentUser"));
            v.put("commentUserName", u == null ? "" : u.getString("nickName"));
            v.put("commentUserImag", u == null ? "" : u.getString("ico"));
            v.put("canBedel", mayDeleteComment(c, viewer) ? "1" : "0");
            list.add(v);
        }
        d.put("comments", list);
        return ok(d);
    }

    private JSONObject commentPublish(Params p) {
        JSONObject t = find(topics, p.get("topicId"));
        if (t == null) return fail("动态不存在");
        if (user(p.get("commentUser")) == null) return fail("请先登录");
        if (p.get("content").trim().isEmpty()) return fail("请输入评论内容");
        comments.add(obj("id", nextId(), "topicId", t.getString("id"), "teamId", t.getString("teamId"),
                "commentUser", p.get("commentUser"), "content", p.get("content"), "createDate", System.currentTimeMillis()));
        return ok(null, "评论成功");
    }

    private JSONObject deleteTopicComment(Params p) {
        JSONObject c = find(comments, p.get("id"));
        if (c == null) return fail("评论不存在");
        if (!mayDeleteComment(c, p.get("userId"))) return fail("无权删除该评论");
        comments.remove(c);
        return ok(null, "已删除");
    }

    private boolean mayDeleteComment(JSONObject c, String viewer) {
        JSONObject t = find(topics, c.getString("topicId"));
        return !viewer.isEmpty() && (viewer.equals(c.getString("commentUser"))
                || t != null && (viewer.equals(t.getString("publishUser")) || isAdmin(t.getString("teamId"), viewer)));
    }

    private JSONObject topicView(JSONObject t) {
        JSONObject v = (JSONObject) t.clone();
        JSONObject u = user(t.getString("publishUser"));
        v.put("publicUserIco", u == null ? "" : u.getString("ico"));
        v.put("publicUserNickName", u == null ? "" : u.getString("nickName"));
        return v;
    }

    // ---------------------------------------------------------------- contests (arena)

    private String displayStatus(JSONObject c) {
        long now = System.currentTimeMillis();
        if ("3".equals(c.getString("status")) || now > c.getLongValue("gameShowTime")) return "3";
        if (now < c.getLongValue("startEntryTime")) return "0";
        if (now > c.getLongValue("endEntryTime") || entriesOf(c).size() >= c.getIntValue("maxTeams")) return "2";
        return "1";
    }

    private List<JSONObject> entriesOf(JSONObject c) {
        return filter(arenaEntries, e -> e.getString("arenaId").equals(c.getString("id")));
    }

    private JSONObject contestView(JSONObject c) {
        JSONObject v = new JSONObject(true);
        for (String k : Arrays.asList("id", "gameFormat", "gameAddress", "gameTime", "rule", "description", "timeType",
                "startEntryTime", "endEntryTime", "gameShowTime")) v.put(k, c.get(k));
        for (String side : Arrays.asList("A", "B")) {
            JSONObject t = team(c.getString("team" + side + "id"));
            if (t != null) v.put("team" + side + "id", Long.parseLong(t.getString("id")));
            v.put("team" + side + "name", t == null ? "" : t.getString("teamName"));
            v.put("team" + side + "BadgeUrl", t == null ? "" : t.getString("badgeUrl"));
            v.put("team" + side + "point", c.getIntValue("team" + side + "point"));
        }
        v.put("displayStatus", displayStatus(c));
        return v;
    }

    private JSONObject arenaDetails(Params p) {
        JSONObject c = find(contests, p.get("arenaId"));
        if (c == null) return fail("赛事不存在");
        String viewer = p.get("userId");
        boolean had = !viewer.isEmpty() && entriesOf(c).stream()
                .anyMatch(e -> e.getString("userId").equals(viewer) || isAdmin(e.getString("teamId"), viewer));
        JSONObject info = new JSONObject(true);
        for (String k : Arrays.asList("id", "gameFormat", "startEntryTime", "endEntryTime", "gameShowTime", "gameAddress",
                "rule", "description", "delFlag", "timeType", "gameTime", "createDate", "updateDate")) info.put(k, c.get(k));
        String status = displayStatus(c);
        info.put("status", status);
        JSONObject v = contestView(c), d = new JSONObject(true);
        d.put("aaArena", info);
        d.put("displayStatus", status);
        d.put("hadEntry", had ? "1" : "0");
        d.put("arenaEntryStatus", had ? 1 : 0);
        for (String k : Arrays.asList("teamAname", "teamBname", "teamABadgeUrl", "teamBBadgeUrl")) d.put(k, v.getString(k));
        d.put("teamApoint", String.valueOf(v.getIntValue("teamApoint")));
        d.put("teamBpoint", String.valueOf(v.getIntValue("teamBpoint")));
        return ok(d);
    }

    private JSONObject arenaEntry(Params p) {
        JSONObject c = find(contests, p.get("arenaId")), t = team(p.get("teamId"));
        if (c == null || t == null) return fail("赛事或球队不存在");
        if (!displayStatus(c).equals("1")) return fail("当前不在报名时间内或名额已满");
        if (!isAdmin(t.getString("id"), p.get("userId"))) return fail("只有球队管理员可以报名");
        if (entriesOf(c).stream().anyMatch(e -> e.getString("teamId").equals(t.getString("id")))) return fail("该球队已报名");
        arenaEntries.add(obj("id", nextId(), "arenaId", c.getString("id"), "teamId", t.getString("id"), "userId", p.get("userId")));
        return ok(null, "报名成功");
    }

    // ---------------------------------------------------------------- challenges

    private long challengeFlag(JSONObject c) {
        long now = System.currentTimeMillis();
        return now < c.getLongValue("startTime") ? 0 : now <= c.getLongValue("endTime") ? 1 : 2;
    }

    private List<JSONObject> bidsOf(String challengeId) {
        List<JSONObject> list = filter(bids, b -> b.getString("challengeId").equals(challengeId));
        list.sort((a, b) -> Long.compare(Long.parseLong(b.getString("price")), Long.parseLong(a.getString("price"))));
        Collections.reverse(list); // page() lists newest (last) first, so this yields highest price first
        return list;
    }

    private JSONObject bidView(JSONObject b) {
        JSONObject t = team(b.getString("teamId"));
        return obj("teamId", b.getString("teamId"), "userId", b.getString("userId"), "badgeUrl", t == null ? "" : t.getString("badgeUrl"),
                "teamName", t == null ? "" : t.getString("teamName"), "price", b.getString("price"));
    }

    private JSONObject challengeListItem(JSONObject c) {
        JSONObject info = new JSONObject(true);
        for (String k : Arrays.asList("id", "title", "images", "rule", "detail")) info.put(k, c.getString(k));
        for (String k : Arrays.asList("showInHomePage", "floorPrice", "margin", "stepPrice", "topN", "startTime", "endTime", "shelfTime"))
            info.put(k, c.getLongValue(k));
        long flag = challengeFlag(c);
        info.put("flag", flag);
        info.put("challengeDisplayStatus", String.valueOf(flag));
        return obj("aaChallengeStar", info, "bidCount", bidsOf(c.getString("id")).size());
    }

    private JSONObject challengeDetail(Params p) {
        JSONObject c = find(challenges, p.get("challengeId"));
        if (c == null) return fail("挑战不存在");
        JSONObject info = new JSONObject(true);
        for (String k : Arrays.asList("id", "title", "images", "rule", "detail", "floorPrice", "margin", "stepPrice"))
            info.put(k, c.getString(k));
        for (String k : Arrays.asList("startTime", "endTime", "shelfTime")) info.put(k, c.getLongValue(k));
        List<JSONObject> ranked = reversed(bidsOf(c.getString("id")));
        int topN = c.getIntValue("topN");
        JSONObject max = null, mine = null;
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject b = ranked.get(i), v = bidView(b);
            v.put("bidStatus", i < topN ? "1" : "0");
            if (i == 0) max = v;
            String viewer = p.get("userId");
            if (mine == null && !viewer.isEmpty() && (viewer.equals(b.getString("userId")) || isAdmin(b.getString("teamId"), viewer)))
                mine = v;
        }
        JSONObject d = new JSONObject(true);
        d.put("aaChallengeStar", info);
        d.put("maxHighPricebid", max);
        d.put("mybid", mine);
        d.put("challeneStatus", String.valueOf(challengeFlag(c)));
        return ok(d);
    }

    private JSONObject challengePay(Params p) {
        JSONObject c = find(challenges, p.get("challengeId"));
        if (c == null) return fail("挑战不存在");
        if (user(p.get("userId")) == null) return fail("请先登录");
        if (challengeFlag(c) == 2) return fail("挑战已结束");
        return ok(obj("url", "out_trade_no=" + nextId() + "&total_fee=" + c.getString("margin") + "&subject=" + c.getString("title")));
    }

    // ---------------------------------------------------------------- helpers

    /** An action's params; a missing param reads as "". */
    private static final class Params {
        final JSONObject values;

        Params(JSONObject values) {
            this.values = values;
        }

        String get(String k) {
            String v = values.getString(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return values.get(k) != null;
        }
    }

    /** A page of a list kept oldest first: newest first, pageNumber <= 0 meaning 1, list never null. */
    private JSONObject page(Params p, List<JSONObject> all, java.util.function.Function<JSONObject, JSONObject> view) {
        int number = Math.max(1, parseInt(p.get("pageNumber"), 1)), size = parseInt(p.get("pageSize"), 20);
        if (size <= 0) size = 20;
        List<JSONObject> newest = reversed(all);
        JSONArray list = new JSONArray();
        for (int i = (number - 1) * size; i < Math.min(newest.size(), number * size); i++) list.add(view.apply(newest.get(i)));
        return obj("pageNumber", String.valueOf(number), "pageSize", String.valueOf(size), "totalRow", String.valueOf(all.size()),
                "totalPage", String.valueOf((all.size() + size - 1) / size), "list", list);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<JSONObject> sortedById(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>(list);
        out.sort((a, b) -> Long.compare(Long.parseLong(a.getString("id")), Long.parseLong(b.getString("id"))));
        return out;
    }

    private static List<JSONObject> reversed(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list) if (keep.test(x)) out.add(x);
        return out;
    }

    private static List<String> splitList(String s) {
        List<String> out = new ArrayList<>();
        for (String x : (s == null ? "" : s).split(",")) if (!x.trim().isEmpty() && !x.trim().equals("null")) out.add(x.trim());
        return out;
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject x : list) if (x.getString("id").equals(id)) return x;
        return null;
    }

    private JSONObject user(String id) {
        return find(users, id);
    }

    private JSONObject team(String id) {
        return find(teams, id);
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject u : users) if (u.getString("mobile").equals(mobile)) return u;
        return null;
    }

    private boolean codeOk(String mobile, String type, String code) {
        String expected = codes.get(mobile + "|" + type);
        return expected != null && expected.equals(code.trim());
    }

    private JSONObject userView(JSONObject u) {
        return (JSONObject) u.clone();
    }

    private String nextId() {
        return String.valueOf(++counter);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(Object data) {
        return ok(data, "操作成功");
    }

    private static JSONObject ok(Object data, String msg) {
        return obj("success", true, "msg", msg, "tokenStatus", true, "data", data);
    }

    private static JSONObject fail(String msg) {
        return obj("success", false, "msg", msg, "tokenStatus", true, "data", null);
    }
}
