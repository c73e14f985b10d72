/*
 * WanBanServer: a stand-in for the WanBan app's back end, written from the requests the app makes.
 * It is not the real server. One file, JDK only, all state in memory (lost when it stops).
 *
 * - HTTP on 127.0.0.1:8090: one path per addr_* string ("/login", "/register", ..., "/checkVersion"),
 *   GET query or POST urlencoded form (UTF-8) alike, always HTTP 200 with a JSON body whose keys are
 *   the ones the app's beans read; app-level errors go in "code" (0 OK, -1 error, -2 invalid or not
 *   found, -3 no permission, -4 activity closed, -5 too old to log in, 1 update, 2 notice,
 *   3 questionnaire). "/protocol" and "/updateVersion" are HTML pages.
 * - Messages on TCP 127.0.0.1:7200: frames of a 4-byte big-endian length, "key=value\n" header lines,
 *   an empty line, then the payload. Login 100 gets 102 or 103; chat 110-112 is stored, forwarded
 *   and acknowledged with 90; receipts 91 stop redelivery. The HTTP actions push notices 10-17, 20.
 *
 * Run: java stubs/server/WanBanServer.java [httpPort [msgPort]]
 * Settings (system properties): wanban.http.port, wanban.msg.port; wanban.version.latest and
 * wanban.version.min (login answers 1 / -5 to an older "version"); wanban.questionnaire (a question:
 * login answers 3 until the user has answered) and wanban.questionnaire.options ("a|b|c");
 * wanban.notice (a text: login answers 2 once per user).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;

public class WanBanServer {
	static final Charset UTF8 = StandardCharsets.UTF_8;
	/** The secretary account: notices 10-17 come from it, users may chat to it. It cannot log in. */
	static final String SYSTEM = "800800800";
	/** The app's R.array.tracffics in order: manage_task (modify) sends the label, the others the index. 0 = any. */
	static final String[] TRAFFICS = {"不限", "步行", "骑行", "自驾", "公共交通"};
	/** The app's R.array.questions in order: register sends the question's text, reset_password its index. */
	static final String[] QUESTIONS = {"你的出生地是？", "你母亲的名字是？", "你小学的校名是？", "你最喜欢的运动是？"};
	static final int PAGE = 10;
	static final int MAX_FRAME = 8 * 1024 * 1024;
	static final String DATE = "yyyy-MM-dd HH:mm:ss";
	static final Set<String> OPEN = new HashSet<String>(Arrays.asList("login", "register", "reset_password", "feedback"));
	static final Set<String> PATHS = new HashSet<String>(Arrays.asList("login", "register", "reset_password",
			"query_user", "query_contact", "get_onlineuser", "set_attention", "user_score", "query_account",
			"update_user", "create_task", "join_task", "manage_task", "remove_user", "task_detail",
			"get_myactivity", "get_allactivity", "find_task", "questionnaire", "feedback", "checkVersion"));
	static final Frame CLOSE = new Frame();

	final String latestVersion = System.getProperty("wanban.version.latest", "1.0");
	final String minVersion = System.getProperty("wanban.version.min", "1.0");
	final String notice = System.getProperty("wanban.notice", "");
	final String questionnaire = System.getProperty("wanban.questionnaire", "");
	final String[] options = System.getProperty("wanban.questionnaire.options", "是|否|说不清").split("\\|");

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final TreeMap<Integer, Task> tasks = new TreeMap<Integer, Task>();
	final List<String> feedback = new ArrayList<String>();
	final Map<String, Conn> online = new HashMap<String, Conn>();
	final Set<Conn> conns = new HashSet<Conn>();
	/** Per receiver: messages not yet receipted (91), keyed by sender and msgid. */
	final Map<String, LinkedHashMap<String, Frame>> pending = new HashMap<String, LinkedHashMap<String, Frame>>();
	/** sender and msgid of every message accepted, to drop resent copies. */
	final Set<String> seen = new HashSet<String>();
	int taskSeq, msgSeq;

	HttpServer http;
	ServerSocket msgServer;
	Thread acceptor;

	public static void main(String[] args) throws InterruptedException {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("wanban.http.port", 8090);
		int msgPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("wanban.msg.port", 7200);
		WanBanServer server = start(httpPort, msgPort);
		System.out.println("WanBanServer: HTTP on 127.0.0.1:" + httpPort + ", messages on 127.0.0.1:" + msgPort);
		server.acceptor.join();
	}

	public static WanBanServer start(int httpPort, int msgPort) {
		WanBanServer s = new WanBanServer();
		User secretary = new User(SYSTEM, "玩伴小秘书");
		secretary.sex = 1;
		secretary.signature = "【点滴为你，至真至诚！】";
		s.users.put(SYSTEM, secretary);
		try {
			InetAddress host = InetAddress.getLoopbackAddress();
			s.http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
			s.http.createContext("/", s.new Api());
			s.msgServer = new ServerSocket();
			s.msgServer.setReuseAddress(true);
			s.msgServer.bind(new InetSocketAddress(host, msgPort));
			s.http.start();
			s.acceptor = new Thread(s.new Acceptor(), "wanban-msg-accept");
			s.acceptor.setDaemon(true);
			s.acceptor.start();
		} catch (IOException e) {
			s.stop();
			throw new UncheckedIOException(e);
		}
		return s;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		synchronized (this) {
			close(msgServer);
			for (Conn c : conns) {
				c.close();
			}
			conns.clear();
			online.clear();
		}
	}

	// ---------------------------------------------------------------- state

	static final class User {
		final String phone;
		String name, pwd, question, answer, version, signature, photo;
		int sex;
		boolean answered, noticed;
		final Set<String> follows = new LinkedHashSet<String>();
		final Set<String> peers = new LinkedHashSet<String>();
		final Map<String, Integer> ratings = new HashMap<String, Integer>();

		User(String phone, String name) {
			this.phone = phone;
			this.name = name;
		}
	}

	static final class Party {
		int male, female, vehicle, seats;
	}

	static final class Task {
		int id, traffic, status = 1;
		String name, start, end, from, dest, schedule, remark, creator;
		final LinkedHashMap<String, Party> joiners = new LinkedHashMap<String, Party>();
	}

	// ---------------------------------------------------------------- HTTP

	final class Api implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				String name = path.startsWith("/") ? path.substring(1) : path;
				Map<String, String> p = new LinkedHashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), p);
				if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
					form(new String(ex.getRequestBody().readAllBytes(), UTF8), p);
				}
				System.out.println(ex.getRequestMethod() + " " + path + describe(p));
				if (name.equals("protocol")) {
					reply(ex, 200, "text/html; charset=utf-8", PROTOCOL);
				} else if (name.equals("updateVersion")) {
					reply(ex, 200, "text/html; charset=utf-8", String.format(UPDATE, latestVersion, latestVersion));
				} else {
					Map<String, Object> r = call(name, p);
					reply(ex, r == null ? 404 : 200, "application/json; charset=utf-8", json(r == null ? code(-2) : r));
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply(ex, 200, "application/json; charset=utf-8", json(code(-1)));
			} finally {
				ex.close();
			}
		}
	}

	static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	synchronized Map<String, Object> call(String name, Map<String, String> p) {
		if (!PATHS.contains(name)) {
			return null;
		}
		User me = auth(p);
		if (me == null && !OPEN.contains(name)) {
			return code(-3);
		}
		switch (name) {
		case "register": return register(p);
		case "login": return login(me, p);
		case "reset_password": return resetPassword(p);
		case "feedback":
			feedback.add(p.get("phone") + " [" + p.get("type") + "] " + p.get("content"));
			return code(0);
		case "query_user": {
			User u = users.get(p.get("user"));
			return u == null ? code(-2) : obj("code", 0, "user", contact(me, u));
		}
		case "query_contact": {
			Set<String> phones = new LinkedHashSet<String>();
			phones.add(SYSTEM);
			phones.addAll(me.follows);
			phones.addAll(me.peers);
			phones.remove(me.phone);
			return obj("code", 0, "list", contacts(me, phones));
		}
		case "get_onlineuser": {
			Set<String> phones = new TreeSet<String>(online.keySet());
			phones.remove(me.phone);
			return obj("code", 0, "list", contacts(me, phones));
		}
		case "set_attention": return setAttention(me, p);
		case "user_score": return userScore(me, p);
		case "query_account": return obj("code", 0, "user", user(me));
		case "update_user": return updateUser(me, p);
		case "create_task": return createTask(me, p);
		case "join_task": return joinTask(me, p);
		case "manage_task": return manageTask(me, p);
		case "remove_user": return removeUser(me, p);
		case "task_detail": {
			Task t = task(p.get("taskid"));
			if (t == null) {
				return code(-2);
			}
			Map<String, Object> r = code(0);
			r.putAll(activity(me, t));
			return r;
		}
		case "get_myactivity": {
			List<Object> list = new ArrayList<Object>();
			for (Task t : tasks.descendingMap().values()) {
				if (t.joiners.containsKey(me.phone)) {
					list.add(activity(me, t));
				}
			}
			return obj("code", 0, "list", list);
		}
		case "get_allactivity": return allActivities(me, p);
		case "find_task": return findTask(me, p);
		case "questionnaire": {
			int answer = toInt(p.get("answer"), -1);
			if (answer < 0 || answer > 2) {
				return code(-2);
			}
			me.answered = true;
			feedback.add(me.phone + " [questionnaire] " + answer);
			return code(0);
		}
		case "checkVersion": return older(p.get("version"), latestVersion) ? update(1) : update(0);
		default: return null;
		}
	}

	/** The registered (non-system) user named by "phone" whose "authcode" matches, else null. */
	User auth(Map<String, String> p) {
		String phone = p.get("phone");
		User u = phone == null ? null : users.get(phone);
		if (u == null || u.pwd == null || !digest("wanban-auth:", phone).equals(p.get("authcode"))) {
			return null;
		}
		return u;
	}

	Map<String, Object> register(Map<String, String> p) {
		String phone = p.get("phone"), name = p.get("name"), pwd = p.get("pwd");
		int sex = toInt(p.get("sex"), 0);
		if (blank(phone) || blank(name) || blank(pwd) || sex < 0 || sex > 1 || users.containsKey(phone)) {
			return code(-2);
		}
		User u = new User(phone, name);
		u.pwd = pwd;
		u.sex = sex;
		u.question = p.get("pwdPrompt");
		u.answer = p.get("pwdAnswer");
		u.version = p.get("version");
		users.put(phone, u);
		return code(0);
	}

	Map<String, Object> login(User me, Map<String, String> p) {
		User u = users.get(p.get("phone"));
		if (u == null || u.pwd == null) {
			return code(-2);
		}
		if (me != u || !u.pwd.equals(p.get("pwd"))) {
			return code(-3);
		}
		String version = p.get("version");
		if (version != null) {
			u.version = version;
		}
		if (older(version, minVersion) || older(version, latestVersion)) {
			return update(older(version, minVersion) ? -5 : 1);
		}
		if (questionnaire.length() > 0 && !u.answered) {
			return obj("code", 3, "msg", questionnaire, "answer", obj("first", options[0],
					"second", options.length > 1 ? options[1] : "", "third", options.length > 2 ? options[2] : null));
		}
		if (notice.length() > 0 && !u.noticed) {
			u.noticed = true;
			return obj("code", 2, "msg", notice);
		}
		return code(0);
	}

	/** code 1 (update available), -5 (must upgrade) or 0, with the latest version; no package is served, so size 0. */
	Map<String, Object> update(int code) {
		String msg = code == 0 ? "" : code == 1 ? "新版本 " + latestVersion + " 已发布，是否升级？" : "当前版本已停用，请升级到 " + latestVersion;
		return obj("code", code, "msg", msg, "version", latestVersion, "size", 0);
	}

	Map<String, Object> resetPassword(Map<String, String> p) {
		User u = users.get(p.get("phone"));
		String prompt = p.get("prompt"), pwd = p.get("pwd");
		if (u == null || u.pwd == null || blank(pwd)) {
			return code(-2);
		}
		int index = toInt(prompt, -1);
		String question = index >= 0 && index < QUESTIONS.length ? QUESTIONS[index] : prompt;
		if (question == null || !question.equals(u.question) || u.answer == null
				|| !u.answer.trim().equals(nz(p.get("answer")).trim())) {
			return code(-3);
		}
		u.pwd = pwd;
		return code(0);
	}

	Map<String, Object> setAttention(User me, Map<String, String> p) {
		User u = users.get(p.get("contact"));
		String status = p.get("status");
		if (u == null || u == me || !("0".equals(status) || "1".equals(status))) {
			return code(-2);
		}
		if (status.equals("1")) {
			me.follows.add(u.phone);
		} else {
			me.follows.remove(u.phone);
		}
		return code(0);
	}

	Map<String, Object> userScore(User me, Map<String, String> p) {
		User u = users.get(p.get("user"));
		int credit = toInt(p.get("credit"), -1);
		if (u == null || credit < 0 || credit > 10) {
			return code(-2);
		}
		if (u == me) {
			return code(-3);
		}
		u.ratings.put(me.phone, credit);
		return code(0);
	}

	Map<String, Object> updateUser(User me, Map<String, String> p) {
		int sex = toInt(p.get("sex"), me.sex);
		if (sex < 0 || sex > 1 || (p.get("name") != null && blank(p.get("name")))) {
			return code(-2);
		}
		if (p.get("name") != null) {
			me.name = p.get("name");
		}
		me.sex = sex;
		if (p.get("signature") != null) {
			me.signature = p.get("signature");
		}
		if (p.get("photo") != null) {
			me.photo = p.get("photo");
		}
		return code(0);
	}

	Map<String, Object> createTask(User me, Map<String, String> p) {
		String name = p.get("taskname"), start = p.get("start"), end = p.get("end");
		int traffic = traffic(p.get("traffic"));
		Party party = party(p);
		if (blank(name) || !period(start, end) || traffic < 0 || party == null) {
			return code(-2);
		}
		Task t = new Task();
		t.id = ++taskSeq;
		t.name = name;
		t.start = start;
		t.end = end;
		t.traffic = traffic;
		t.from = nz(p.get("from"));
		t.dest = nz(p.get("dest"));
		t.schedule = nz(p.get("schedule"));
		t.remark = nz(p.get("remark"));
		t.creator = me.phone;
		t.joiners.put(me.phone, party);
		tasks.put(t.id, t);
		for (User u : users.values()) {
			if (u.follows.contains(me.phone)) {
				notice(20, me.phone, u.phone, t);
			}
		}
		return code(0);
	}

	Map<String, Object> joinTask(User me, Map<String, String> p) {
		Task t = task(p.get("taskid"));
		String action = nz(p.get("action"));
		if (t == null) {
			return code(-2);
		}
		if (t.status != 1) {
			return code(-4);
		}
		boolean member = t.joiners.containsKey(me.phone);
		if (action.equals("0")) {
			if (!member) {
				return code(-2);
			}
			if (me.phone.equals(t.creator)) {
				return code(-3);
			}
			t.joiners.remove(me.phone);
			for (String m : t.joiners.keySet()) {
				notice(11, SYSTEM, m, t);
			}
			return code(0);
		}
		Party party = party(p);
		if (party == null || !(action.equals("1") || action.equals("2"))) {
			return code(-2);
		}
		if (action.equals("1") && member) {
			return code(2);
		}
		if (action.equals("2") && !member) {
			return code(-2);
		}
		t.joiners.put(me.phone, party);
		if (!me.phone.equals(t.creator)) {
			notice(action.equals("1") ? 12 : 13, SYSTEM, t.creator, t);
		}
		return code(0);
	}

	Map<String, Object> manageTask(User me, Map<String, String> p) {
		Task t = task(p.get("taskid"));
		int action = toInt(p.get("action"), -1), type;
		if (t == null) {
			return code(-2);
		}
		if (!me.phone.equals(t.creator)) {
			return code(-3);
		}
		switch (action) {
		case 0: {
			String name = p.containsKey("taskname") ? p.get("taskname") : t.name;
			String start = p.containsKey("start") ? p.get("start") : t.start;
			String end = p.containsKey("end") ? p.get("end") : t.end;
			int traffic = p.containsKey("traffic") ? traffic(p.get("traffic")) : t.traffic;
			if (blank(name) || !period(start, end) || traffic < 0) {
				return code(-2);
			}
			t.name = name;
			t.start = start;
			t.end = end;
			t.traffic = traffic;
			t.from = p.containsKey("from") ? nz(p.get("from")) : t.from;
			t.dest = p.containsKey("dest") ? nz(p.get("dest")) : t.dest;
			t.schedule = p.containsKey("schedule") ? nz(p.get("schedule")) : t.schedule;
			t.remark = p.containsKey("remark") ? nz(p.get("remark")) : t.remark;
			t.status = 1;
			type = 14;
			break;
		}
		case 1:
			t.status = 1;
			type = 15;
			break;
		case 2:
			if (t.status != 1) {
				return code(-4);
			}
			t.status = 2;
			type = 16;
			break;
		case 3:
			if (t.status == 3) {
				return code(-4);
			}
			t.status = 3;
			type = 17;
			break;
		default:
			return code(-2);
		}
		for (String m : t.joiners.keySet()) {
			if (!m.equals(t.creator)) {
				notice(type, SYSTEM, m, t);
			}
		}
		return code(0);
	}

	Map<String, Object> removeUser(User me, Map<String, String> p) {
		Task t = task(p.get("taskid"));
		String user = p.get("user");
		if (t == null) {
			return code(-2);
		}
		if (!me.phone.equals(t.creator)) {
			return code(-3);
		}
		if (user == null || user.equals(t.creator) || t.joiners.remove(user) == null) {
			return code(-2);
		}
		notice(10, SYSTEM, user, t);
		return code(0);
	}

	/** Open activities with id >= startid, PAGE of them counting up, each page listed newest first. */
	Map<String, Object> allActivities(User me, Map<String, String> p) {
		String startid = nz(p.get("startid"));
		List<Object> list = new ArrayList<Object>();
		for (Task t : tasks.tailMap(Math.max(toInt(startid, startid.isEmpty() ? 0 : Integer.MAX_VALUE), 0)).values()) {
			if (t.status == 1 && list.size() < PAGE) {
				list.add(activity(me, t));
			}
		}
		Collections.reverse(list);
		return obj("code", 0, "list", list);
	}

	Map<String, Object> findTask(User me, Map<String, String> p) {
		String creator = p.get("creator"), keys = p.get("keys"), start = p.get("start"), end = p.get("end");
		String from = p.get("from"), dest = p.get("dest");
		int traffic = toInt(p.get("traffic"), 0);
		List<Object> list = new ArrayList<Object>();
		for (Task t : tasks.descendingMap().values()) {
			boolean hit;
			if (creator != null) {
				hit = creator.equals(t.creator);
			} else {
				String text = t.name + "\n" + t.from + "\n" + t.dest + "\n" + t.schedule + "\n" + t.remark;
				hit = t.status == 1 && (traffic == 0 || traffic == t.traffic)
						&& (blank(start) || t.start.substring(0, 10).compareTo(start) >= 0)
						&& (blank(end) || t.end.substring(0, 10).compareTo(end) <= 0)
						&& (blank(from) || t.from.contains(from)) && (blank(dest) || t.dest.contains(dest));
				if (hit && !blank(keys)) {
					hit = false;
					for (String key : keys.split("\\|")) {
						hit |= key.length() > 0 && text.contains(key);
					}
				}
			}
			if (hit) {
				list.add(activity(me, t));
			}
		}
		return obj("code", 0, "list", list);
	}

	// ---------------------------------------------------------------- beans as JSON objects

	Map<String, Object> user(User u) {
		double sum = 0;
		for (int r : u.ratings.values()) {
			sum += r;
		}
		String credit = u.ratings.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / u.ratings.size()).replace(".0", "");
		return obj("phone", u.phone, "name", u.name, "sex", u.sex, "photo", u.photo, "signature", u.signature,
				"credit", credit, "score", String.valueOf(u.ratings.size()));
	}

	Map<String, Object> contact(User me, User u) {
		Map<String, Object> c = user(u);
		c.put("type", u.phone.equals(SYSTEM) ? 0 : 1);
		c.put("status", me.follows.contains(u.phone) ? 1 : 0);
		c.put("msgNum", 0);
		return c;
	}

	List<Object> contacts(User me, Collection<String> phones) {
		List<Object> list = new ArrayList<Object>();
		for (String phone : phones) {
			if (users.containsKey(phone)) {
				list.add(contact(me, users.get(phone)));
			}
		}
		return list;
	}

	Map<String, Object> activity(User me, Task t) {
		List<Object> joiners = new ArrayList<Object>();
		int male = 0, female = 0;
		for (Map.Entry<String, Party> e : t.joiners.entrySet()) {
			Party j = e.getValue();
			Map<String, Object> o = user(users.get(e.getKey()));
			o.putAll(obj("male", j.male, "female", j.female, "seats", j.seats, "vehicle", j.vehicle,
					"status", me.follows.contains(e.getKey()) ? 1 : 0));
			joiners.add(o);
			male += j.male;
			female += j.female;
		}
		return obj("id", String.valueOf(t.id), "name", t.name, "start", t.start, "end", t.end, "from", t.from,
				"dest", t.dest, "traffic", t.traffic, "schedule", t.schedule, "remark", t.remark, "status", t.status,
				"creator", user(users.get(t.creator)), "members", obj("male", male, "female", female, "users", joiners));
	}

	Task task(String id) {
		return tasks.get(toInt(id, -1));
	}

	/** The party fields of create_task and join_task (absent = 0); null when one is out of range. */
	static Party party(Map<String, String> p) {
		Party party = new Party();
		party.male = toInt(p.get("male"), 0);
		party.female = toInt(p.get("female"), 0);
		party.vehicle = toInt(p.get("vehicle"), 0);
		party.seats = toInt(p.get("seats"), 0);
		return party.male < 0 || party.female < 0 || party.vehicle < 0 || party.vehicle > 1 || party.seats < 0 ? null : party;
	}

	/** A traffic index, or a label of TRAFFICS mapped to its index; -1 if neither. */
	static int traffic(String value) {
		int index = toInt(value, -1);
		if (index < 0) {
			index = Arrays.asList(TRAFFICS).indexOf(value);
		}
		return index < TRAFFICS.length ? index : -1;
	}

	static boolean period(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat(DATE);
		format.setLenient(false);
		try {
			return start != null && end != null && start.length() == DATE.length() && end.length() == DATE.length()
					&& !format.parse(start).after(format.parse(end));
		} catch (ParseException e) {
			return false;
		}
	}

	/** True if version is given and below target (dotted numbers). */
	static boolean older(String version, String target) {
		if (blank(version)) {
			return false;
		}
		String[] a = version.split("\\D+"), b = target.split("\\D+");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? toInt(a[i], 0) : 0, y = i < b.length ? toInt(b[i], 0) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- messages

	/** One frame of the message channel: header lines and a payload. */
	static final class Frame {
		final Map<String, String> head = new LinkedHashMap<String, String>();
		byte[] body = new byte[0];

		static Frame of(int type, String sender, String recver, String msgid, byte[] body) {
			Frame f = new Frame();
			f.head.put("type", String.valueOf(type));
			f.head.put("sender", nz(sender));
			f.head.put("recver", nz(recver));
			f.head.put("msgid", nz(msgid));
			f.body = body;
			return f;
		}

		String get(String key) {
			return head.get(key);
		}

		int type() {
			return toInt(head.get("type"), -1);
		}

		static Frame read(DataInputStream in) throws IOException {
			int n;
			try {
				n = in.readInt();
			} catch (EOFException e) {
				return null;
			}
			if (n < 0 || n > MAX_FRAME) {
				throw new IOException("bad frame length " + n);
			}
			byte[] b = new byte[n];
			in.readFully(b);
			Frame f = new Frame();
			int pos = 0;
			while (pos < n) {
				int eol = pos;
				while (eol < n && b[eol] != '\n') {
					eol++;
				}
				if (eol == pos) {
					pos++;
					break;
				}
				String line = new String(b, pos, eol - pos, UTF8);
				int eq = line.indexOf('=');
				if (eq > 0) {
					f.head.put(line.substring(0, eq), line.substring(eq + 1));
				}
				pos = eol + 1;
			}
			f.body = Arrays.copyOfRange(b, Math.min(pos, n), n);
			return f;
		}

		void write(DataOutputStream out) throws IOException {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : head.entrySet()) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
			}
			byte[] h = sb.append('\n').toString().getBytes(UTF8);
			out.writeInt(h.length + body.length);
			out.write(h);
			out.write(body);
			out.flush();
		}
	}

	final class Acceptor implements Runnable {
		@Override
		public void run() {
			while (!msgServer.isClosed()) {
				try {
					Socket socket = msgServer.accept();
					Conn c = new Conn(socket);
					synchronized (WanBanServer.this) {
						if (msgServer.isClosed()) {
							c.close();
							break;
						}
						conns.add(c);
					}
					daemon(c, "wanban-msg-read");
					daemon(new ConnWriter(c), "wanban-msg-write");
				} catch (IOException e) {
					// closed by stop(), or a failed accept
				}
			}
		}
	}

	/** One client connection; it reads frames, and a ConnWriter sends what is queued for it. */
	final class Conn implements Runnable {
		final Socket socket;
		final LinkedBlockingQueue<Frame> queue = new LinkedBlockingQueue<Frame>();
		String phone;

		Conn(Socket socket) {
			this.socket = socket;
		}

		void send(Frame f) {
			queue.add(f);
		}

		void close() {
			WanBanServer.close(socket);
		}

		@Override
		public void run() {
			try {
				socket.setKeepAlive(true);
				DataInputStream in = new DataInputStream(socket.getInputStream());
				Frame f = Frame.read(in);
				if (f != null && login(this, f)) {
					while ((f = Frame.read(in)) != null) {
						received(this, f);
					}
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				synchronized (WanBanServer.this) {
					conns.remove(this);
					if (phone != null && online.get(phone) == this) {
						online.remove(phone);
						System.out.println("MSG logout " + phone);
					}
				}
				send(CLOSE);
			}
		}
	}

	static final class ConnWriter implements Runnable {
		final Conn conn;

		ConnWriter(Conn conn) {
			this.conn = conn;
		}

		@Override
		public void run() {
			try {
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(conn.socket.getOutputStream()));
				for (Frame f = conn.queue.take(); f != CLOSE; f = conn.queue.take()) {
					f.write(out);
				}
			} catch (IOException e) {
				// the client went away
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				conn.close();
			}
		}
	}

	/** Login 100: 102 and the waiting messages, or 103 and close. A second login of a phone kicks the first. */
	synchronized boolean login(Conn c, Frame f) {
		String phone = f.get("sender");
		User u = phone == null ? null : users.get(phone);
		if (f.type() != 100 || u == null || u.pwd == null || !digest("wanban-auth:", phone).equals(f.get("authcode"))) {
			System.out.println("MSG login refused " + phone);
			c.send(Frame.of(103, "", phone, "", new byte[0]));
			c.send(CLOSE);
			return false;
		}
		Conn old = online.put(phone, c);
		if (old != null) {
			old.send(Frame.of(103, "", phone, "", new byte[0]));
			old.send(CLOSE);
		}
		c.phone = phone;
		c.send(Frame.of(102, "", phone, "", new byte[0]));
		LinkedHashMap<String, Frame> waiting = pending.get(phone);
		if (waiting != null) {
			for (Frame m : waiting.values()) {
				c.send(m);
			}
		}
		System.out.println("MSG login " + phone + (waiting == null ? "" : ", " + waiting.size() + " waiting"));
		return true;
	}

	synchronized void received(Conn c, Frame f) {
		int type = f.type();
		String to = f.get("recver"), id = f.get("msgid");
		if (type == 91 && to != null) {
			LinkedHashMap<String, Frame> waiting = pending.get(c.phone);
			if (waiting != null) {
				waiting.remove(to + "\n" + id);
			}
		} else if (type >= 110 && type <= 112 && c.phone.equals(f.get("sender")) && !blank(to) && id != null) {
			System.out.println("MSG " + type + " " + c.phone + " -> " + to + " " + id + " (" + f.body.length + " bytes)");
			if (seen.add(c.phone + "\n" + id)) {
				if (to.equals(SYSTEM)) {
					feedback.add(c.phone + " [chat " + type + "] " + (type == 110 ? new String(f.body, UTF8) : f.body.length + " bytes"));
				} else {
					users.get(c.phone).peers.add(to);
					if (users.containsKey(to)) {
						users.get(to).peers.add(c.phone);
					}
					store(Frame.of(type, c.phone, to, id, f.body));
				}
			}
			c.send(Frame.of(90, to, c.phone, id, new byte[0]));
		} else {
			System.out.println("MSG ignored " + f.head);
		}
	}

	/** Keeps m until its receiver sends the receipt, and sends it now if the receiver is online. */
	void store(Frame m) {
		String to = m.get("recver");
		LinkedHashMap<String, Frame> waiting = pending.get(to);
		if (waiting == null) {
			waiting = new LinkedHashMap<String, Frame>();
			pending.put(to, waiting);
		}
		waiting.put(m.get("sender") + "\n" + m.get("msgid"), m);
		Conn c = online.get(to);
		if (c != null) {
			c.send(m);
		}
	}

	/** A notice about activity t, from SYSTEM (10-17) or the creator (20). */
	void notice(int type, String from, String to, Task t) {
		String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", ++msgSeq % 1000000);
		seen.add(from + "\n" + id);
		System.out.println("MSG notice " + type + " " + from + " -> " + to + " activity " + t.id);
		store(Frame.of(type, from, to, id, String.valueOf(t.id).getBytes(UTF8)));
	}

	// ---------------------------------------------------------------- small helpers

	static void close(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** Lowercase hex SHA-256 of the UTF-8 bytes of prefix + s (CONTRACT: makeAuthCode, makePassword). */
	static String digest(String prefix, String s) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest((prefix + s).getBytes(UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static void form(String raw, Map<String, String> p) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF8);
			if (k.length() > 0 && !p.containsKey(k)) {
				p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF8));
			}
		}
	}

	static String describe(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			String v = e.getValue();
			sb.append(' ').append(e.getKey()).append('=').append(v.length() > 24 ? v.substring(0, 12) + "...(" + v.length() + ")" : v);
		}
		return sb.toString();
	}

	static Map<String, Object> code(int code) {
		return obj("code", code);
	}

	/** A JSON object from key, value pairs; null values are left out. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				m.put((String) kv[i], kv[i + 1]);
			}
		}
		return m;
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(sb, o);
		return sb.toString();
	}

	static void json(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				json(sb, String.valueOf(e.getKey()));
				sb.append(':');
				json(sb, e.getValue());
				sep = ",";
			}
			sb.append(sep.equals("{") ? "{}" : "}");
		} else if (o instanceof Collection) {
			String sep = "[";
			for (Object item : (Collection<?>) o) {
				sb.append(sep);
				json(sb, item);
				sep = ",";
			}
			sb.append(sep.equals("[") ? "[]" : "]");
		} else if (o == null || o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			sb.append('"');
			for (char ch : o.toString().toCharArray()) {
				if (ch == '"' || ch == '\\') {
					sb.append('\\').append(ch);
				} else if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) {
					sb.append(String.format("\\u%04x", (int) ch));
				} else {
					sb.append(ch);
				}
			}
			sb.append('"');
		}
	}

	static int toInt(String s, int otherwise) {
		try {
			return s == null ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	static final String PROTOCOL = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>玩伴用户协议</title></head><body>"
			+ "<h3>玩伴用户协议</h3>"
			+ "<p>1. 注册时请填写真实的手机号码和昵称，并妥善保管密码及密码提示问题的答案。</p>"
			+ "<p>2. 发布的活动须真实、合法，活动信息变化时请及时修改，并通知参与者。</p>"
			+ "<p>3. 参与活动请遵守约定，注意自身安全；活动中的个人行为由个人负责。</p>"
			+ "<p>4. 请文明交流，不得发布违法、骚扰或侵犯他人权益的内容。</p>"
			+ "<p>5. 你的资料、评分和聊天记录只用于提供本服务。</p>"
			+ "</body></html>";

	static final String UPDATE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>玩伴 %s</title></head><body>"
			+ "<h3>玩伴最新版本：%s</h3><p>这是测试服务器，不提供安装包下载。</p></body></html>";
}
