/*
 * Stand-in for the job-board server that the app calls under six host names (api_area.php,
 * api_user.php, api_company.php and api_recruit.php under /api/). The real server can't be had;
 * this one does the same work on in-memory state: accounts of job seekers (usertype 0) and
 * companies (usertype 1), resumes, jobs and sign-ups, with password checks, filtered and sorted
 * lists and distances. Areas and job types come from areas.txt and types.txt beside this file.
 *
 * Start from the project base dir (root is needed for the ports): java stubs/server/JobServer.java
 * It listens on 127.0.0.1 port 80 (http) and 443 (https, key store stub.p12 beside this file).
 * Requests: GET query or POST form fields (UTF-8), "action" picks the operation. Replies:
 * {"msg":"success","data":...} or {"msg":"error","data":"<message>"}, every value a string;
 * non-ASCII characters go out as JSON unicode escapes, so a reply is plain ASCII.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class JobServer {
	// the fields a profile shows and the request fields a resume or job is saved from
	static final String[] MEMBER = { "memberid", "membername", "truename", "sex", "birthday", "phone", "address", "isresume" };
	static final String[] COMPANY = { "memberid", "membername", "corpname", "sex", "birthday", "phone", "address", "qq", "intro", "website" };
	static final String[] RESUME = { "title", "typename", "username", "sex", "birth", "wage", "phone", "address", "area",
			"city", "lng", "lat", "life", "educational", "idletime", "health", "description" };
	static final String[] JOB = { "sex", "startdate", "enddate", "jobtype", "settlement", "jobtime", "corpname", "jobname",
			"jobku", "jobnumber", "jobcosmetic", "jobtreatment", "jobaddress", "area", "jobpeople", "jobdescribe", "phone", "lng", "lat" };

	// area data: province -> cities, city -> districts, city -> initial letter; hot cities; job types
	static final Map<String, List<String>> cities = new LinkedHashMap<>(), districts = new LinkedHashMap<>();
	static final Map<String, String> letters = new LinkedHashMap<>(), types = new LinkedHashMap<>();
	static final List<String> hot = new ArrayList<>();

	// state: every record is a map of strings; "time" and "top" (top until) are epoch millis
	static final Map<String, Map<String, String>> accounts = new LinkedHashMap<>(), resumes = new LinkedHashMap<>(),
			jobs = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
	static final List<Map<String, String>> feedback = new ArrayList<>();
	/**
	 * This counter and all the maps above live only as long as the process, unlike the real
	 * server's data: after a restart, ids begin again at 1 and earlier accounts, resumes, jobs and
	 * sign-ups are gone.
	 */
	static int lastId;

	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	public static void main(String[] args) throws Exception {
		Path dir = Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/server/JobServer.java")).toAbsolutePath().getParent();
		String province = null, city = null;
		for (String line : Files.readAllLines(dir.resolve("areas.txt"), StandardCharsets.UTF_8)) {
			String[] t = line.trim().split("\\s+");
			switch (t[0]) {
			case "省" -> cities.put(province = t[1], new ArrayList<>());
			case "市" -> {
				cities.get(province).add(city = t[1]);
				districts.put(city, new ArrayList<>());
				letters.put(city, t[2]);
				if (t[3].equals("1")) hot.add(city);
			}
			case "区" -> districts.get(city).add(t[1]);
			}
		}
		for (String line : Files.readAllLines(dir.resolve("types.txt"), StandardCharsets.UTF_8)) {
			String[] t = line.trim().split("\\s+");
			if (t.length == 2 && !t[0].startsWith("#")) types.put(t[0], t[1]);
		}

		char[] pass = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(dir.resolve("stub.p12"))) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https)) {
			server.createContext("/", JobServer::handle);
			server.start();
		}
		System.out.println("JobServer: listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
	}

	static void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String path = ex.getRequestURI().getPath(), action = v(p, "action");
		System.out.println(ex.getRequestMethod() + " " + path + " action=" + action);
		Map<String, Object> reply = new LinkedHashMap<>();
		int status = 200;
		try {
			Object data;
			synchronized (JobServer.class) {
				data = switch (path.substring(path.lastIndexOf('/') + 1)) {
				case "api_area.php" -> area(action, p);
				case "api_user.php" -> user(action, p);
				case "api_company.php" -> company(action, p);
				case "api_recruit.php" -> recruit(action, p);
				default -> null;
				};
			}
			if (data == null) {
				status = 404;
				throw new Fail("接口不存在");
			}
			reply.put("msg", "success");
			reply.put("data", data);
		} catch (Fail f) {
			reply.put("msg", "error");
			reply.put("data", f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply.put("msg", "error");
			reply.put("data", "服务器内部错误");
		}
		byte[] body = json(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- api_area.php: list, area, classify

	static Object area(String action, Map<String, String> p) {
		switch (action) {
		case "list": {
			List<Object> groups = new ArrayList<>();
			groups.add(obj("namesort", "热", "citydata", new ArrayList<>(hot)));
			for (String letter : new TreeSet<>(letters.values())) {
				List<String> names = new ArrayList<>();
				letters.forEach((city, l) -> {
					if (l.equals(letter)) names.add(city);
				});
				groups.add(obj("namesort", letter, "citydata", names));
			}
			return groups;
		}
		case "area":
			switch (v(p, "address")) {
			case "0": return rows("province", cities.keySet());
			case "1": return rows("city", cities.getOrDefault(v(p, "province"), List.of()));
			case "2": return rows("area", districts.getOrDefault(v(p, "city"), List.of()));
			}
			throw new Fail("参数错误");
		case "classify": {
			List<Object> list = new ArrayList<>();
			types.forEach((id, name) -> list.add(obj("typeid", id, "typename", name)));
			return list;
		}
		}
		throw new Fail("未知操作");
	}

	// ---- api_user.php: job seekers, their resumes, feedback

	static Object user(String action, Map<String, String> p) {
		switch (action) {
		case "reg", "login", "findpass":
			return account("0", action, p);
		case "viewinfo":
			return pick(find("0", p.get("memberid")), MEMBER);
		case "editinfo":
			copy(p, find("0", p.get("memberid")), "truename", "sex", "birthday", "phone", "address");
			return "保存成功";
		case "editpass": {
			boolean corp = v(p, "membertype").equals("1");
			Map<String, String> a = find(corp ? "1" : "0", p.get(corp ? "corpid" : "memberid"));
			if (!a.get("pass").equals(p.get("oldpass"))) throw new Fail("原密码错误");
			a.put("pass", need(p, "newpass", "新密码不能为空"));
			return "密码修改成功";
		}
		case "addresume": {
			Map<String, String> a = find("0", p.get("userid")), old = resumes.get(a.get("memberid"));
			Map<String, String> r = new HashMap<>();
			copy(p, r, RESUME);
			r.put("id", a.get("memberid"));
			r.put("time", now());
			r.put("top", old == null ? "0" : old.get("top"));
			resumes.put(a.get("memberid"), r);
			a.put("isresume", "1");
			return "发布成功";
		}
		case "select":
			return view(shown(resume(p.get("memberid"))), "resumetitle", "title", "jobnames", "typename", "resumepay", "wage",
					"resumearea", "address", "truename", "username", "membersex", "sex", "birthday", "birth", "phone", "phone",
					"resumewtime", "life", "resumeedu", "educational", "worktimes", "idletime", "resumehealth", "health",
					"mymemo", "description", "istop", "istop");
		case "refresh":
			resume(p.get("userid")).put("time", now());
			return "刷新成功";
		case "list": {
			String city = v(p, "city"), typeid = v(p, "typeid"), type = types.get(typeid);
			List<Object> list = new ArrayList<>();
			for (Map<String, String> r : sorted(resumes.values())) {
				if (is(city, r.get("city")) && (typeid.isEmpty() || Arrays.asList(v(r, "typename").split("\\s*,\\s*")).contains(type)))
					list.add(view(shown(r), "MemberId", "id", "resumetitle", "title", "TrueName", "username", "MemberSex", "sex",
							"ResumeTime", "addtime", "Address", "address", "ResumeTop", "istop", "lng", "lng", "lat", "lat"));
			}
			return list;
		}
		case "feedback":
			feedback.add(Map.of("userid", v(p, "userid"), "content", need(p, "content", "请填写反馈内容"), "time", now()));
			return "感谢您的反馈";
		case "settop":
			return top(resume(p.get("memberid")), p.get("days"));
		}
		throw new Fail("未知操作");
	}

	// ---- api_company.php: companies, their jobs, the review of sign-ups

	static Object company(String action, Map<String, String> p) {
		switch (action) {
		case "reg", "login", "findpass":
			return account("1", action, p);
		case "viewinfo":
			return pick(find("1", p.get("corpid")), COMPANY);
		case "editinfo":
			copy(p, find("1", p.get("memberid")), "corpname", "phone", "website", "intro", "qq", "address", "sex");
			return "保存成功";
		case "addrecruit": {
			Map<String, String> j = new HashMap<>();
			j.put("id", String.valueOf(++lastId));
			j.put("corpid", find("1", p.get("userid")).get("memberid"));
			copy(p, j, JOB);
			j.put("time", now());
			j.put("top", "0");
			j.put("isv", "0"); // under review after publishing
			jobs.put(j.get("id"), j);
			return "发布成功，等待审核";
		}
		case "editrecruit":
			copy(p, ownJob(p.get("userid"), p.get("orderid")), JOB);
			return "修改成功";
		case "select":
			return List.of(view(shown(job(p.get("jobid"))), "jobcode", "id", "jobtitle", "jobname", "addtime", "addtime",
					"typename", "typename", "jobcount", "jobnumber", "skill", "jobcosmetic", "startdate", "startdate",
					"enddate", "enddate", "jobtime", "jobtime", "paymemo", "settlement", "jobsex", "sex", "jobpay", "jobtreatment",
					"jobcontact", "jobpeople", "jobtel", "phone", "othermemo", "jobdescribe", "cropname", "corpname", "qq", "qq",
					"address", "address", "website", "website", "email", "email", "corpintromemo", "intro", "jobaddr", "jobaddress"));
		case "jobinfo":
			return List.of(view(job(p.get("jobid")), "jobname", "jobname", "corpname", "corpname", "jobcount", "jobnumber",
					"skill", "jobcosmetic", "jobpay", "jobtreatment", "jobsex", "sex", "paymemo", "settlement",
					"jobcontact", "jobpeople", "jobtel", "phone", "corpintromemo", "jobdescribe"));
		case "joblist": {
			String corpid = find("1", p.get("corpid")).get("memberid");
			List<Object> list = new ArrayList<>();
			for (Map<String, String> j : sorted(jobs.values())) {
				if (j.get("corpid").equals(corpid))
					list.add(view(shown(j), "jobid", "id", "jobname", "jobname", "coprname", "corpname", "addtime", "addtime",
							"jobpay", "jobtreatment", "isv", "isv", "istop", "istop"));
			}
			return list;
		}
		case "deljob": {
			int removed = 0;
			for (String id : v(p, "jobid").split(",")) {
				Map<String, String> j = jobs.get(id.trim());
				if (j != null && j.get("corpid").equals(p.get("corpid"))) {
					jobs.remove(id.trim());
					orders.values().removeIf(o -> o.get("jobid").equals(id.trim()));
					removed++;
				}
			}
			if (removed == 0) throw new Fail("没有可删除的职位");
			return "删除成功";
		}
		case "refresh":
			ownJob(p.get("userid"), p.get("jobid")).put("time", now());
			return "刷新成功";
		case "verifyjob": {
			String corpid = find("1", p.get("corpid")).get("memberid");
			List<Object> list = new ArrayList<>();
			for (Map<String, String> o : sorted(orders.values())) {
				Map<String, String> j = jobs.get(o.get("jobid")), d = shown(o);
				if (!j.get("corpid").equals(corpid)) continue;
				String truename = v(accounts.get(o.get("memberid")), "truename");
				d.put("jobname", j.get("jobname"));
				d.put("truename", truename.isEmpty() ? v(resumes.get(o.get("memberid")), "username") : truename);
				list.add(view(d, "orderid", "id", "memberid", "memberid", "jobname", "jobname", "truename", "truename",
						"addtime", "addtime", "okflag", "okflag"));
			}
			return list;
		}
		case "checkorder": {
			Map<String, String> o = orders.get(v(p, "orderid"));
			if (o == null) throw new Fail("报名不存在");
			if (!List.of("0", "1", "2").contains(v(p, "state"))) throw new Fail("审核状态不正确");
			o.put("okflag", p.get("state"));
			return "操作成功";
		}
		case "delorder":
			return deleteOrders(p);
		case "settop":
			return top(job(p.get("jobid")), p.get("days"));
		}
		throw new Fail("未知操作");
	}

	// ---- api_recruit.php: the job list and the sign-ups of job seekers

	static Object recruit(String action, Map<String, String> p) {
		switch (action) {
		case "list": {
			String city = v(p, "city"), typeid = v(p, "typeid");
			List<Object> list = new ArrayList<>();
			for (Map<String, String> j : sorted(jobs.values())) {
				if (!is(city, j.get("jobku")) || !is(typeid, j.get("jobtype"))) continue;
				Map<String, String> d = shown(j);
				d.put("distance", distance(p.get("lng"), p.get("lat"), j.get("lng"), j.get("lat")));
				list.add(view(d, "JobId", "id", "JobTitle", "jobname", "CorpName", "corpname", "AddTime", "addtime",
						"JobPay", "jobtreatment", "IsCheck", "isv", "IsTop", "istop", "distance", "distance", "lng", "lng", "lat", "lat"));
			}
			return list;
		}
		case "addorder": {
			String memberid = find("0", p.get("memberid")).get("memberid"), jobid = job(p.get("jobid")).get("id");
			for (Map<String, String> o : orders.values()) {
				if (o.get("memberid").equals(memberid) && o.get("jobid").equals(jobid)) throw new Fail("您已经报名过该职位");
			}
			String id = String.valueOf(++lastId);
			orders.put(id, new HashMap<>(Map.of("id", id, "memberid", memberid, "jobid", jobid, "time", now(), "okflag", "0")));
			return "success";
		}
		case "order": {
			String memberid = find("0", p.get("memberid")).get("memberid");
			List<Object> list = new ArrayList<>();
			for (Map<String, String> o : sorted(orders.values())) {
				if (!o.get("memberid").equals(memberid)) continue;
				Map<String, String> d = shown(o);
				d.put("jobname", jobs.get(o.get("jobid")).get("jobname"));
				list.add(view(d, "orderid", "id", "jobid", "jobid", "jobname", "jobname", "ordertime", "addtime"));
			}
			return list;
		}
		case "delorder":
			return deleteOrders(p);
		}
		throw new Fail("未知操作");
	}

	// ---- accounts, shared by both kinds (kind "0" job seeker, "1" company)

	static Object account(String kind, String action, Map<String, String> p) {
		String name = v(p, "name");
		Map<String, String> a = null;
		for (Map<String, String> x : accounts.values()) {
			if (x.get("kind").equals(kind) && x.get("membername").equals(name)) a = x;
		}
		switch (action) {
		case "reg" -> {
			if (name.isEmpty()) throw new Fail("用户名不能为空");
			if (a != null) throw new Fail("用户名已存在");
			String pass = need(p, "pass", "密码不能为空");
			a = new HashMap<>(Map.of("kind", kind, "memberid", String.valueOf(++lastId), "membername", name,
					"pass", pass, "isresume", "0"));
			accounts.put(a.get("memberid"), a);
		}
		case "login" -> {
			if (a == null || !a.get("pass").equals(p.get("pass"))) throw new Fail("用户名或密码错误");
		}
		default -> { // findpass
			if (a == null) throw new Fail("用户名不存在");
			if (v(p, "phone").isEmpty() || !v(p, "phone").equals(a.get("phone"))) throw new Fail("手机号码与账户不符");
			a.put("pass", need(p, "pass", "新密码不能为空"));
			return "密码已重置";
		}
		}
		return pick(a, kind.equals("0") ? MEMBER : COMPANY);
	}

	static Map<String, String> find(String kind, String id) {
		Map<String, String> a = id == null ? null : accounts.get(id);
		if (a == null || !a.get("kind").equals(kind)) throw new Fail(kind.equals("0") ? "用户不存在" : "企业不存在");
		return a;
	}

	static Map<String, String> resume(String memberid) {
		Map<String, String> r = memberid == null ? null : resumes.get(memberid);
		if (r == null) throw new Fail("还没有发布简历");
		return r;
	}

	static Map<String, String> job(String jobid) {
		Map<String, String> j = jobid == null ? null : jobs.get(jobid);
		if (j == null) throw new Fail("职位不存在");
		return j;
	}

	static Map<String, String> ownJob(String corpid, String jobid) {
		Map<String, String> j = job(jobid);
		if (!j.get("corpid").equals(corpid)) throw new Fail("职位不存在");
		return j;
	}

	static String deleteOrders(Map<String, String> p) {
		int removed = 0;
		for (String id : v(p, "orderid").split(",")) {
			if (orders.remove(id.trim()) != null) removed++;
		}
		if (removed == 0) throw new Fail("没有可删除的报名");
		return "删除成功";
	}

	static String top(Map<String, String> r, String days) {
		int n;
		try {
			n = Integer.parseInt(days);
		} catch (NumberFormatException e) {
			n = 0;
		}
		if (n <= 0) throw new Fail("置顶天数不正确");
		long from = Math.max(System.currentTimeMillis(), Long.parseLong(r.get("top")));
		r.put("top", String.valueOf(from + n * 86400000L));
		return "置顶成功";
	}

	// ---- helpers

	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	static String istop(Map<String, String> r) {
		return Long.parseLong(r.getOrDefault("top", "0")) > System.currentTimeMillis() ? "1" : "0";
	}

	/** Top items first, then newest first (by time, then by id). */
	static List<Map<String, String>> sorted(Collection<Map<String, String>> records) {
		List<Map<String, String>> list = new ArrayList<>(records);
		list.sort(Comparator.comparing((Map<String, String> r) -> istop(r))
				.thenComparing(r -> Long.parseLong(r.get("time")))
				.thenComparing(r -> Long.parseLong(r.get("id"))).reversed());
		return list;
	}

	/** A copy with the values computed for display: addtime, istop, and for a job its type name and company profile. */
	static Map<String, String> shown(Map<String, String> r) {
		Map<String, String> d = new HashMap<>(r);
		d.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(r.get("time")))));
		d.put("istop", istop(r));
		if (r.containsKey("jobtype")) d.put("typename", types.getOrDefault(r.get("jobtype"), ""));
		Map<String, String> corp = accounts.get(r.get("corpid"));
		if (corp != null) {
			for (String k : COMPANY) d.putIfAbsent(k, corp.get(k));
		}
		return d;
	}

	/** Haversine distance in km, "" unless all four values are numbers. */
	static String distance(String lng1, String lat1, String lng2, String lat2) {
		try {
			double x1 = Double.parseDouble(lng1), y1 = Double.parseDouble(lat1), x2 = Double.parseDouble(lng2), y2 = Double.parseDouble(lat2);
			if (!Double.isFinite(x1 + y1 + x2 + y2)) return "";
			double h = Math.pow(Math.sin(Math.toRadians(y2 - y1) / 2), 2) + Math.cos(Math.toRadians(y1))
					* Math.cos(Math.toRadians(y2)) * Math.pow(Math.sin(Math.toRadians(x2 - x1) / 2), 2);
			return String.format(Locale.ROOT, "%.1f", 2 * 6371 * Math.asin(Math.sqrt(h)));
		} catch (RuntimeException e) { // null or not a number
			return "";
		}
	}

	static boolean is(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals(value);
	}

	static String v(Map<String, String> m, String key) {
		String s = m == null ? null : m.get(key);
		return s == null ? "" : s;
	}

	static String need(Map<String, String> p, String key, String message) {
		if (v(p, key).isEmpty()) throw new Fail(message);
		return p.get(key);
	}

	static void copy(Map<String, String> from, Map<String, String> to, String... keys) {
		for (String k : keys) {
			if (from.containsKey(k)) to.put(k, from.get(k));
		}
	}

	static Map<String, Object> pick(Map<String, String> r, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : keys) out.put(k, v(r, k));
		return out;
	}

	/** Pairs of (name in the reply, key in the record). */
	static Map<String, Object> view(Map<String, String> r, String... pairs) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) out.put(pairs[i], v(r, pairs[i + 1]));
		return out;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
		return out;
	}

	static List<Object> rows(String key, Collection<String> values) {
		List<Object> list = new ArrayList<>();
		for (String s : values) list.add(obj(key, s));
		return list;
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static String json(Object o) {
		if (o instanceof Map<?, ?> m) {
			List<String> parts = new ArrayList<>();
			m.forEach((k, val) -> parts.add(json(k) + ":" + json(val)));
			return "{" + String.join(",", parts) + "}";
		}
		if (o instanceof Collection<?> c) {
			List<String> parts = new ArrayList<>();
			for (Object x : c) parts.add(json(x));
			return "[" + String.join(",", parts) + "]";
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : String.valueOf(o).toCharArray()) {
			if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
			else if (ch < 0x20 || ch > 0x7e) sb.append(String.format("\\u%04x", (int) ch));
			else sb.append(ch);
		}
		return sb.append('"').toString();
	}
}
