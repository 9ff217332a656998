package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * In-memory state and request handling of the backend stand-in (stubs/server), seeded from
 * stubs/server/backend-data.json. It registers and verifies users (the OTP goes to System.out),
 * keeps coin and wallet balances with their histories, records joins, answers and scores, and
 * ranks scores into results and winners. Paths and reply shapes follow the app's own callers.
 */
public final class Backend {

    static final String API_PREFIX = "/api/v1/";
    private static final long LIVE_QUIZ_LENGTH_MS = 30 * 60 * 1000L;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final long startedAt = System.currentTimeMillis();
    private final JsonObject seed;
    private final Keys keys;

    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, JsonObject> pendingSignUps = new HashMap<>();
    private final Map<String, JsonObject> legacyUsers = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> appEvents = new ArrayList<>();
    private final Map<String, Integer> installs = new HashMap<>();
    private volatile long clockOffset;
    private final Map<String, Integer> launches = new HashMap<>();
    private final Map<String, String> emailTokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> served = new HashMap<>();
    private int nextUserId = 5001;

    private final Map<Long, LiveQuiz> liveQuizzes = new LinkedHashMap<>();
    private final Map<String, TimedKind> timedKinds = new LinkedHashMap<>();
    private final Map<Long, JsonObject> examCategories = new LinkedHashMap<>();
    private final List<Score> examCategoryScores = new ArrayList<>();
    private final Map<Long, Game> games = new LinkedHashMap<>();
    private final Map<Long, Contest> contests = new LinkedHashMap<>();
    private final Map<Long, Match> matches = new LinkedHashMap<>();
    private final Map<Long, JsonObject> campaigns = new LinkedHashMap<>();

    // ------------------------------------------------------------------ state types

    static final class User {
        String id;
        String firstName = "";
        String lastName = "";
        String mobile;
        String email = "";
        String city = "";
        String lang = "en";
        String pan = "";
        String profileImage = "";
        String referenceCode;
        String referredBy;
        String fcmid;
        String gaid;
        String deviceid;
        String serialno;
        String manufacturer;
        String model;
        String appVersion;
        String addedOn;
        boolean imported;
        boolean blocked;
        boolean emailVerified;
        boolean migrated;
        long coins;
        double wallet;
        double referral;
        int redemptions;
        String lastRedemptionDate;
        final List<JsonObject> coinHistory = new ArrayList<>();
        final List<JsonObject> walletHistory = new ArrayList<>();
        final List<JsonObject> referralHistory = new ArrayList<>();
        final List<Long> completedCampaigns = new ArrayList<>();
    }

    static final class Score {
        String userId;
        long itemId;
        long score;
        long time;
        String userName;
        String profileUrl;
        long rank;
        double money;
        long coins;
    }

    static final class Timed {
        JsonObject item;
        final Map<String, Long> joins = new LinkedHashMap<>();
        final Map<String, Score> scores = new LinkedHashMap<>();
        boolean settled;
    }

    /** hourly quiz, cricket quiz or exam: the three kinds share one shape. */
    static final class TimedKind {
        final String name;
        final String idField;
        final String resultsField;
        final String joinKey;
        final String questionKey;
        final String scoreKey;
        final String joinLiteral;
        final String questionLiteral;
        final String scoreLiteral;
        final Map<Long, Timed> items = new LinkedHashMap<>();

        TimedKind(String name, String idField, String resultsField, String joinKey, String questionKey, String scoreKey,
                  String joinLiteral, String questionLiteral, String scoreLiteral) {
            this.name = name;
            this.idField = idField;
            this.resultsField = resultsField;
            this.joinKey = joinKey;
            this.questionKey = questionKey;
            this.scoreKey = scoreKey;
            this.joinLiteral = joinLiteral;
            this.questionLiteral = questionLiteral;
            this.scoreLiteral = scoreLiteral;
        }
    }

    static final class LiveQuiz {
        JsonObject item;
        final Map<String, JsonObject> joins = new LinkedHashMap<>();
        final Map<String, JsonObject> finals = new LinkedHashMap<>();
        final Map<Long, long[]> answerStats = new HashMap<>();
        boolean settled;
    }

    static final class Game {
        JsonObject item;
        byte[] zip;
        JsonArray securityFiles;
        String zipPath;
    }

    static final class Contest {
        JsonObject item;
        long gameId;
        final Map<String, Long> joins = new LinkedHashMap<>();
        final Map<String, Score> scores = new LinkedHashMap<>();
        boolean settled;
    }

    static final class Match {
        JsonObject item;
        final Map<Long, String> correct = new HashMap<>();
        final Map<Long, Long> questionSetOf = new HashMap<>();
        /** userId -> questionId -> option */
        final Map<String, Map<Long, String>> answers = new LinkedHashMap<>();
        final Map<String, Long> firstAnswerAt = new HashMap<>();
    }

    // ------------------------------------------------------------------ seed

    static JsonObject loadSeed() {
        String override = System.getProperty("backend.data");
        File[] candidates = {
                override == null ? null : new File(override),
                new File("stubs/server/backend-data.json"),
                new File("../stubs/server/backend-data.json")
        };
        for (File f : candidates) {
            if (f != null && f.isFile()) {
                try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                    return new JsonParser().parse(r).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
        }
        InputStream in = Backend.class.getResourceAsStream("/backend-data.json");
        if (in == null) {
            throw new IllegalStateException("backend-data.json not found (set -Dbackend.data=<file>)");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend-data.json", e);
        }
    }

    Backend(JsonObject seedData) {
        this.seed = seedData;
        resolveTimes(seed);
        List<String> keyNames = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("dynamicKeyNames")) {
            keyNames.add(e.getAsString());
        }
        keys = new Keys(keyNames);

        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.firstName = str(o, "firstName");
            u.lastName = str(o, "lastName");
            u.mobile = str(o, "mobile");
            u.email = str(o, "email");
            u.city = str(o, "city");
            u.lang = str(o, "lang");
            u.pan = str(o, "pan");
            u.referenceCode = str(o, "referenceCode");
            u.imported = bool(o, "imported");
            u.coins = num(o, "coins");
            u.wallet = dbl(o, "wallet");
            u.referral = dbl(o, "referral");
            u.referredBy = str(o, "referredBy");
            u.addedOn = iso(startedAt);
            u.emailVerified = false;
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("legacyUsers")) {
            JsonObject o = e.getAsJsonObject();
            legacyUsers.put(str(o, "mobile"), o);
        }
        for (JsonElement e : seed.getAsJsonArray("liveQuizzes")) {
            LiveQuiz q = new LiveQuiz();
            q.item = e.getAsJsonObject();
            q.item.addProperty("noOfQuestions", q.item.getAsJsonArray("questions").size());
            q.item.addProperty("endTime", iso(time(q.item, "startTime") + LIVE_QUIZ_LENGTH_MS));
            // a finished quiz's winning submissions, paid out before the stand-in started
            JsonElement finals = q.item.remove("finals");
            if (finals != null) {
                for (JsonElement f : finals.getAsJsonArray()) {
                    q.finals.put(str(f.getAsJsonObject(), "userId"), f.getAsJsonObject());
                }
                q.settled = true;
            }
            liveQuizzes.put(num(q.item, "id"), q);
        }
        timedKinds.put("hourly", new TimedKind("hourly", "quizId", "quizResultPojos",
                "ques_bank_joining_key", "ques_bank_key", "ques_bank_score_key",
                "YOUR_JOIN_ENCRYPTION_KEY", "ENCRYPTION_KEY_PLACEHOLDER", "<SCORE_ENCRYPTION_KEY>"));
        timedKinds.put("cricket", new TimedKind("cricket", "cricketId", "cricketResultPojos",
                "cricket_joining_key", "cricket_ques_bank_key", "cricket_score_key", null, null, "<SCORE_ENCRYPTION_KEY>"));
        timedKinds.put("exam", new TimedKind("exam", "examId", "examResultPojos",
                "exam_key", "exam_que_key", "exam_score_key",
                "<JOIN_ENCRYPTION_KEY>", "YOUR_EXAM_QUESTION_KEY", "<SCORE_ENCRYPTION_KEY>"));
        seedTimed("hourly", "hourlyQuizzes");
        seedTimed("cricket", "cricketQuizzes");
        seedTimed("exam", "exams");
        for (JsonElement e : seed.getAsJsonArray("examCategories")) {
            examCategories.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("games")) {
            seedGame(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("matches")) {
            Match m = new Match();
            m.item = e.getAsJsonObject();
            for (JsonElement s : m.item.getAsJsonArray("questionSets")) {
                for (JsonElement qe : s.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject q = qe.getAsJsonObject();
                    JsonElement c = q.remove("correct");
                    if (c != null) {
                        m.correct.put(num(q, "id"), c.getAsString());
                    }
                    m.questionSetOf.put(num(q, "id"), num(s.getAsJsonObject(), "id"));
                }
            }
            // answers given before the stand-in started (a finished match's players)
            JsonElement given = m.item.remove("answers");
            if (given != null) {
                for (Map.Entry<String, JsonElement> u : given.getAsJsonObject().entrySet()) {
                    Map<Long, String> mine = m.answers.computeIfAbsent(u.getKey(), k -> new LinkedHashMap<>());
                    for (Map.Entry<String, JsonElement> a : u.getValue().getAsJsonObject().entrySet()) {
                        mine.put(Long.parseLong(a.getKey()), a.getValue().getAsString());
                    }
                }
            }
            matches.put(num(m.item, "id"), m);
        }
        for (JsonElement e : seed.getAsJsonArray("campaigns")) {
            campaigns.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
    }

    private void seedTimed(String kind, String section) {
        for (JsonElement e : seed.getAsJsonArray(section)) {
            Timed t = new Timed();
            t.item = e.getAsJsonObject();
            timedKinds.get(kind).items.put(num(t.item, "id"), t);
            // scores users sent before the start (optional "scores": [{"userId", "score"}])
            JsonArray played = t.item.has("scores") ? t.item.getAsJsonArray("scores") : new JsonArray();
            for (JsonElement pe : played) {
                Score sc = new Score();
                sc.userId = str(pe.getAsJsonObject(), "userId");
                sc.itemId = num(t.item, "id");
                sc.score = num(pe.getAsJsonObject(), "score");
                sc.time = startedAt;
                sc.userName = str(pe.getAsJsonObject(), "userName");
                t.joins.put(sc.userId, startedAt);
                t.scores.put(sc.userId, sc);
            }
        }
    }

    private void seedGame(JsonObject o) {
        Game g = new Game();
        g.item = o;
        long gameId = num(o, "id");
        JsonObject files = o.getAsJsonObject("files");
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        g.securityFiles = new JsonArray();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        g.zip = zipBytes.toByteArray();
        for (JsonElement name : o.getAsJsonArray("securityFileNames")) {
            JsonObject sf = new JsonObject();
            sf.addProperty("fileName", name.getAsString());
            sf.addProperty("checkSum", md5(files.get(name.getAsString()).getAsString().getBytes(StandardCharsets.UTF_8)));
            g.securityFiles.add(sf);
        }
        g.zipPath = pathOf(str(o, "zipUrl"));
        games.put(gameId, g);
        for (JsonElement ce : o.getAsJsonArray("contests")) {
            Contest c = new Contest();
            c.item = ce.getAsJsonObject();
            c.item.addProperty("gameId", gameId);
            c.gameId = gameId;
            JsonElement scores = c.item.remove("scores");
            for (JsonElement se : scores == null ? new JsonArray() : scores.getAsJsonArray()) {
                // scores played before the start, ranked and paid out when the contest is settled
                Score sc = new Score();
                sc.userId = str(se.getAsJsonObject(), "userId");
                sc.itemId = num(c.item, "id");
                sc.score = num(se.getAsJsonObject(), "score");
                sc.userName = users.get(sc.userId).firstName;
                c.joins.put(sc.userId, 0L);
                c.scores.put(sc.userId, sc);
            }
            contests.put(num(c.item, "id"), c);
        }
    }

    /** Replaces "@+30m"-style strings by ISO dates relative to the start. */
    private void resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String s = v.getAsString();
                    if (s.matches("@[+-]\\d+[mhd]")) {
                        long n = Long.parseLong(s.substring(2, s.length() - 1)) * (s.charAt(1) == '-' ? -1 : 1);
                        char unit = s.charAt(s.length() - 1);
                        long ms = n * (unit == 'm' ? 60000L : unit == 'h' ? 3600000L : 86400000L);
                        f.setValue(new JsonPrimitive(iso(startedAt + ms)));
                    }
                } else {
                    resolveTimes(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement a : e.getAsJsonArray()) {
                resolveTimes(a);
            }
        }
    }

    // ------------------------------------------------------------------ public state access

    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized long coins(String userId) {
        User u = users.get(userId);
        return u == null ? -1 : u.coins;
    }

    public synchronized double wallet(String userId) {
        User u = users.get(userId);
        return u == null ? -1 : u.wallet;
    }

    public synchronized double referralWallet(String userId) {
        User u = users.get(userId);
        return u == null ? -1 : u.referral;
    }

    /** The id of the user with this mobile number, or null. */
    public synchronized String userIdByMobile(String mobile) {
        User u = userByMobile(mobile);
        return u == null ? null : u.id;
    }

    /** The value of a dynamic key handed out by dynamicApikey. */
    public String dynamicKey(String name) {
        return keys.dynamicKey(name);
    }

    public synchronized boolean isEmailVerified(String userId) {
        User u = users.get(userId);
        return u != null && u.emailVerified;
    }

    /** The user's record as the server keeps it (JSON), or null. */
    public synchronized String profile(String userId) {
        User u = users.get(userId);
        return u == null ? null : oldUserJson(u, u.imported ? "OLD_USER" : "NEW_USER").toString();
    }

    /** The token of the verification link last mailed to the user, or null. */
    public synchronized String emailToken(String userId) {
        for (Map.Entry<String, String> e : emailTokens.entrySet()) {
            if (e.getValue().equals(userId)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The score a user sent for an hourly, cricket or exam item ("hourly", "cricket", "exam"), or null. */
    public synchronized Long timedScore(String kind, long itemId, String userId) {
        Score sc = timedKinds.get(kind).items.get(itemId).scores.get(userId);
        return sc == null ? null : sc.score;
    }

    public synchronized boolean timedJoined(String kind, long itemId, String userId) {
        return timedKinds.get(kind).items.get(itemId).joins.containsKey(userId);
    }

    /** The option a user gave to a prediction question, or null. */
    public synchronized String predictionAnswer(long matchId, String userId, long questionId) {
        Match m = matches.get(matchId);
        Map<Long, String> mine = m == null ? null : m.answers.get(userId);
        return mine == null ? null : mine.get(questionId);
    }

    /** The user's exam-practice score of this week in a category. */
    public synchronized long examCategoryTotal(String userId, long categoryId) {
        return weeklyTotal(userId, categoryId);
    }

    public synchronized int feedbackCount() {
        return feedback.size();
    }

    /**
     * Places a live quiz's start (its end follows) and entry coins, as a new show: earlier joins and submissions are
     * dropped. Returns the start it had.
     */
    public synchronized long placeLiveQuiz(long quizId, long startMillis, long entryAmount) {
        LiveQuiz q = liveQuizzes.get(quizId);
        long before = time(q.item, "startTime");
        q.item.addProperty("startTime", iso(startMillis));
        q.item.addProperty("entryAmount", entryAmount);
        q.item.addProperty("endTime", iso(startMillis + LIVE_QUIZ_LENGTH_MS));
        q.joins.clear();
        q.finals.clear();
        q.settled = false;
        return before;
    }

    /** The user's join of a live quiz, or (with finals) their final submission, as the app sent it (JSON); or null. */
    public synchronized String liveQuizEntry(long quizId, String userId, boolean finals) {
        LiveQuiz q = liveQuizzes.get(quizId);
        JsonObject o = (finals ? q.finals : q.joins).get(userId);
        return o == null ? null : o.toString();
    }

    /** How often the app asked for a path ("GET /api/v1/rules"), whatever the reply. */
    public synchronized int served(String methodAndPath) {
        return served.getOrDefault(methodAndPath, 0);
    }

    /** How many answers each option (A, B, C) of a live quiz's question has had. */
    public synchronized long[] liveAnswerCounts(long quizId, long questionId) {
        return liveQuizzes.get(quizId).answerStats.getOrDefault(questionId, new long[3]).clone();
    }

    // ------------------------------------------------------------------ dispatch

    synchronized HttpReply handle(HttpRequest req) {
        settle(System.currentTimeMillis());
        String path = req.path;
        served.merge(req.method + " " + path, 1, Integer::sum);
        if (req.host.contains("worldclockapi")) {
            JsonObject o = new JsonObject();
            o.addProperty("currentDateTime", iso(System.currentTimeMillis()));
            return ok(o);
        }
        if (path.contains("/maps/api/geocode/json")) {
            return geocode(req);
        }
        if (path.startsWith(API_PREFIX)) {
            String p = path.substring(API_PREFIX.length()).trim();
            while (p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            HttpReply r = api(req, req.method, p);
            if (r != null) {
                return r;
            }
        }
        for (Game g : games.values()) {
            if (path.equals(g.zipPath)) {
                return new HttpReply(200, "application/zip", g.zip);
            }
        }
        byte[] upload = uploads.get(path);
        if (upload != null) {
            return new HttpReply(200, "image/jpeg", upload);
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")
                || lower.endsWith(".webp")) {
            return new HttpReply(200, "image/png", placeholderImage(path));
        }
        return HttpReply.text(404, "Not found: " + req.method + " " + req.host + path);
    }

    private HttpReply api(HttpRequest r, String m, String p) {
        boolean get = m.equals("GET");
        boolean post = m.equals("POST");
        // start-up and config
        if (get && p.equals("master_data")) return ok(seed.get("masterData"));
        if (get && p.equals("getAppVersionList")) return ok(seed.get("appVersions"));
        if (post && p.equals("install")) return install(r);
        if (post && p.equals("launch")) return launch(r);
        if (post && p.equals("dynamicApikey")) return ok(keys.exchangeReply());
        if (get && p.equals("time")) return HttpReply.text(200, String.valueOf(System.currentTimeMillis() + clockOffset));
        if (get && p.equals("now")) {
            JsonObject o = new JsonObject();
            o.addProperty("currentDateTime", iso(System.currentTimeMillis()));
            return ok(o);
        }
        // registration
        if (post && p.equals("user/register")) return register(r);
        if (post && p.equals("user/verify")) return verify(r);
        if (post && p.equals("user/addVerifiedUser")) return addVerifiedUser(r);
        if (post && p.equals("oldquerkauser")) return isOldUser(r);
        if (post && p.equals("molduser")) return mergeOldUser(r);
        if (post && p.equals("user/referral")) return applyInviteCode(r);
        // live quiz ("quiz" is also the hourly list: same path)
        if (get && p.equals("quiz")) return quizList();
        if (post && p.equals("quiz")) return liveQuizData(r);
        if (get && p.equals("quiz/winners")) return finishedLiveQuizzes();
        if (get && p.equals("quiz/userCount")) return userCounts(timedKinds.get("hourly"));
        if (get && p.startsWith("quiz/") && p.indexOf('/', 5) < 0) return quizStatus(p.substring(5));
        if (get && p.equals("introCards")) return byId("introCards", r.param("id"));
        if (get && p.equals("rules")) return byId("rules", r.param("id"));
        if (post && p.equals("user_quiz/join")) return liveJoin(r);
        if (post && p.equals("user_quiz/un_join")) return liveUnJoin(r);
        if (post && p.equals("user_quiz/count")) return liveCount(r);
        if (get && p.equals("quiz_answer/stats")) return liveStats(r);
        if (post && p.equals("quiz_answer")) return liveAnswer(r);
        if (post && p.equals("quiz_final_data")) return liveFinal(r);
        if (get && (p.equals("quiz_final_data") || p.equals("quiz_final_data/getWinners"))) return liveWinners(r.param("quizId"), false);
        if (get && p.equals("quiz_final_data/all_winners")) return allLiveWinners();
        if (post && p.equals("referral/winners")) return liveWinners(r.param("quizId"), true);
        if (get && p.equals("lollipop")) return lollipop(r);
        if (post && p.equals("user/addCoins")) return addCoins(r);
        if (post && p.equals("user/minusCoins")) return minusCoins(r);
        // hourly quiz, cricket quiz, exams
        if (post && p.equals("question")) return timedQuestions(timedKinds.get("hourly"), r);
        if (post && p.equals("quiz/joinning")) return timedJoin(timedKinds.get("hourly"), r);
        if (post && p.equals("userScore")) return timedScore(timedKinds.get("hourly"), r);
        if (post && p.equals("userScore/getRank")) return timedRank(timedKinds.get("hourly"), r);
        if (get && p.equals("prizeMatrix")) return timedMatrix(timedKinds.get("hourly"), r.param("quizId"));
        if (get && p.equals("result")) return timedRecent(timedKinds.get("hourly"));
        if (get && p.startsWith("result/")) return timedWinners(timedKinds.get("hourly"), p.substring(7));
        for (String kindName : new String[]{"cricket", "exam"}) {
            TimedKind k = timedKinds.get(kindName);
            String base = kindName.equals("cricket") ? "hourlycricket" : "exam";
            String scorePath = kindName.equals("cricket") ? base + "/score" : base + "/userscore";
            String matrixParam = kindName.equals("cricket") ? "cricketId" : "examId";
            if (get && p.equals(base)) return timedList(k);
            if (post && p.equals(base + "/question")) return timedQuestions(k, r);
            if (post && p.equals(base + "/joinning")) return timedJoin(k, r);
            if (post && p.equals(scorePath)) return timedScore(k, r);
            if (post && p.equals(scorePath + "/getRank")) return timedRank(k, r);
            if (get && p.equals(base + "/userCount")) return userCounts(k);
            if (get && p.equals(base + "/prizematrix")) return timedMatrix(k, r.param(matrixParam));
            if (get && p.equals(base + "/result")) return timedRecent(k);
            if (get && p.startsWith(base + "/result/")) return timedWinners(k, p.substring(base.length() + 8));
        }
        // exam practice by category
        if (get && p.equals("competitive/category")) return examCategoryList();
        if (post && p.equals("competitiveQuestion")) return examCategoryQuestions(r);
        if (post && p.equals("competitive/score")) return examCategoryScore(r);
        if (get && p.equals("competitive/leaderBoard")) {
            return ok(examLeaderBoard());
        }
        if (get && p.equals("competitive/currentWeekLeaderBoard")) {
            return ok(examWeekTopWinners());
        }
        // brain games
        if (get && p.equals("game")) return gameList();
        if (get && p.equals("gameContest")) return contestList(r);
        if (get && p.equals("game/userCount")) return contestUserCounts(r);
        if (post && p.equals("gameContest/joining")) return contestJoin(r);
        if (post && p.equals("userContestScore")) return contestScore(r);
        if (post && p.equals("userContestScore/getRank")) return contestRank(r);
        if (get && p.equals("gameRankMatrix")) return contestMatrix(r);
        if (post && p.equals("game/user_winning")) return gameUserWinning(r);
        if (post && p.equals("game/user_game_winning")) return gameTotalWinning(r);
        if (get && p.equals("contest/winners/all")) return contestWinners(r, false);
        if (get && p.equals("contest/winners/today")) return contestWinners(r, true);
        if (post && p.equals("userContestScore/myRecentGame")) return myGames(r, false);
        if (post && (p.equals("userContestScore/myCompletedGame") || p.equals("userContestScore/mygame"))) {
            return myGames(r, true);
        }
        // cricket prediction
        if (get && p.equals("matches")) return matchList();
        if (post && p.equals("answer")) return recordAnswer(r);
        if (post && p.equals("answer/userAnswers")) return userAnswers(r);
        if (get && p.startsWith("answer/stats/")) return answerStats(p.substring(13));
        if (post && p.equals("answer/correct")) return correctAnswers(r);
        if (get && p.equals("prize_matrix")) return matchPrizeMatrix(r);
        if (get && p.equals("rank/result")) return matchResult(r);
        // wallets and redemption
        if (post && p.equals("user/wallets")) return wallets(r);
        if (post && p.equals("user/walletDetails")) return history(r, "wallet");
        if (post && p.equals("user/referralWalletDetails")) return history(r, "referral");
        if (post && p.equals("user/coinWalletDetails")) return history(r, "coins");
        if (post && p.equals("user/redeemAmount")) return redeem(r, false);
        if (post && p.equals("user/redeemRefAmount")) return redeem(r, true);
        if (get && p.equals("redemption/master")) return ok(seed.get("redemptionMaster"));
        if (post && p.equals("redemption/details")) return redemptionDetails(r);
        // earning
        if (get && p.equals("campaign")) return ok(campaignList());
        if (get && p.startsWith("campaign/getCampaigns/")) return completedCampaigns(p.substring(22));
        if (post && p.equals("campaign/save")) return saveCampaign(r);
        if (post && p.equals("appEvent")) return appEvent(r);
        // profile, email, feedback
        if (post && p.equals("user/updateUserDetail")) return updateUserDetail(r);
        if (post && p.equals("user/updateProfile")) return uploadProfileImage(r);
        if (post && p.equals("email_verification/request")) return emailRequest(r);
        if (post && p.equals("email_verification/status")) return ok(new JsonPrimitive(emailStatus(r)));
        if (get && p.equals("email_verification/confirm")) return emailConfirm(r);
        if (post && p.equals("saveFeedback")) return saveFeedback(r);
        return null;
    }

    // ------------------------------------------------------------------ start-up

    private HttpReply install(HttpRequest r) {
        String gaId = r.param("gaId");
        if (gaId == null || gaId.isEmpty()) {
            return HttpReply.text(400, "gaId missing");
        }
        installs.merge(gaId, 1, Integer::sum);
        return HttpReply.text(200, "Install recorded");
    }

    private HttpReply launch(HttpRequest r) {
        String userId = r.param("userId");
        if (userId == null || !users.containsKey(userId)) {
            return HttpReply.text(404, "Unknown user");
        }
        launches.merge(userId, 1, Integer::sum);
        return HttpReply.text(200, "Launch " + launches.get(userId));
    }

    /** Moves the server's clock (the time endpoint) by the given offset, for the app's time check. */
    public void setClockOffset(long millis) {
        clockOffset = millis;
    }

    public synchronized int installs(String gaId) {
        Integer n = installs.get(gaId);
        return n == null ? 0 : n;
    }

    public synchronized String fcmId(String userId) {
        return users.get(userId).fcmid;
    }

    public synchronized int launches(String userId) {
        Integer n = launches.get(userId);
        return n == null ? 0 : n;
    }

    // ------------------------------------------------------------------ registration

    private HttpReply register(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), "register_key", "register api key");
        JsonObject o = parseObject(d);
        String mobile = o == null ? null : str(o, "mobileNo");
        if (mobile == null || !mobile.matches("\\d{10}")) {
            return HttpReply.text(400, "Invalid request");
        }
        pendingSignUps.put(mobile, o);
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        return HttpReply.text(200, "OTP Sent");
    }

    private HttpReply verify(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), "otpverify_key", "otpverify by api");
        JsonObject o = parseObject(d);
        if (o == null || str(o, "mobileNo") == null || !o.has("otp")) {
            return HttpReply.text(400, "Invalid request");
        }
        String mobile = str(o, "mobileNo");
        String expected = otps.get(mobile);
        long otp;
        try {
            otp = o.get("otp").getAsLong();
        } catch (RuntimeException e) {
            return HttpReply.text(400, "Invalid OTP");
        }
        if (expected == null || Long.parseLong(expected) != otp) {
            return HttpReply.text(401, "Invalid OTP");
        }
        otps.remove(mobile);
        User u = userByMobile(mobile);
        boolean old = u != null;
        JsonObject signUp = pendingSignUps.remove(mobile);
        if (u == null) {
            u = newUser(mobile);
        }
        if (signUp != null) {
            if (!old || u.firstName.isEmpty()) {
                u.firstName = orDefault(str(signUp, "firstName"), u.firstName);
                u.lastName = orDefault(str(signUp, "lastName"), u.lastName);
            }
            u.email = orDefault(str(signUp, "email"), u.email);
            u.lang = orDefault(str(signUp, "lang"), u.lang);
            copyDevice(u, signUp);
        }
        return ok(userJson(u, old || u.imported ? "OLD_USER" : "NEW_USER"));
    }

    private HttpReply addVerifiedUser(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), "sdk_regi_key", "REGISTER_KEY_000");
        JsonObject o = parseObject(d);
        String mobile = o == null ? null : str(o, "mobile");
        if (mobile == null || mobile.isEmpty()) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = userByMobile(mobile);
        boolean old = u != null;
        if (u == null) {
            u = newUser(mobile);
            u.firstName = orDefault(str(o, "firstName"), "");
        }
        u.email = orDefault(str(o, "email"), u.email);
        copyDevice(u, o);
        return ok(oldUserJson(u, old || u.imported ? "OLD_USER" : "NEW_USER"));
    }

    private static void copyDevice(User u, JsonObject o) {
        u.appVersion = str(o, "appVersion");
        u.deviceid = str(o, "deviceid");
        u.serialno = str(o, "serialno");
        u.manufacturer = str(o, "manufacturer");
        u.model = str(o, "model");
        u.gaid = str(o, "gaid");
    }

    private HttpReply isOldUser(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), null, "OLDUSER_KEY_0000");
        if (d == null) {
            return HttpReply.text(400, "Invalid request");
        }
        String mobile;
        try {
            mobile = gson.fromJson(d.text, String.class);
        } catch (RuntimeException e) {
            return HttpReply.text(400, "Invalid request");
        }
        JsonObject legacy = legacyUsers.get(mobile);
        return HttpReply.text(200, legacy != null && !bool(legacy, "merged") ? "true" : "false");
    }

    private HttpReply mergeOldUser(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), null, "ADDOLD_KEY_00000");
        JsonObject o = parseObject(d);
        if (o == null) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = users.get(str(o, "newAppUserId"));
        JsonObject legacy = legacyUsers.get(str(o, "mobileNumber"));
        if (u == null || legacy == null) {
            return HttpReply.text(404, "Unknown user");
        }
        if (bool(legacy, "merged")) {
            return HttpReply.text(208, "Already merged");
        }
        legacy.addProperty("merged", true);
        u.migrated = true;
        u.imported = true;
        creditCoins(u, num(legacy, "coins"), "OLD_USER_BALANCE", "Balance from the old app");
        creditWallet(u, dbl(legacy, "wallet"), "OLD_USER_BALANCE", "Balance from the old app");
        return HttpReply.text(200, "Merged");
    }

    private HttpReply applyInviteCode(HttpRequest r) {
        User u = users.get(r.param("userId"));
        String code = r.param("code");
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        if (u.referredBy != null) {
            return HttpReply.text(208, "Invite code already applied");
        }
        User referrer = null;
        for (User other : users.values()) {
            if (other.referenceCode != null && other.referenceCode.equalsIgnoreCase(code == null ? "" : code.trim())) {
                referrer = other;
            }
        }
        if (referrer == null || referrer == u) {
            return HttpReply.text(400, "Invalid invite code");
        }
        u.referredBy = referrer.id;
        double bonus = seed.get("referralBonus").getAsDouble();
        referrer.referral += bonus;
        referrer.referralHistory.add(entry("amount", bonus, "Cr", "REFERRAL", "Invited " + u.firstName));
        return HttpReply.text(200, "Invite code applied");
    }

    private User newUser(String mobile) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.addedOn = iso(System.currentTimeMillis());
        u.referenceCode = "INV" + u.id;
        users.put(u.id, u);
        return u;
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userJson(User u, String tag) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("firstName", u.firstName);
        o.addProperty("email", u.email);
        o.addProperty("mobileno", u.mobile);
        o.addProperty("deviceid", u.deviceid);
        o.addProperty("status", u.blocked ? "BLOCKED" : "ACTIVE");
        o.addProperty("addedOn", u.addedOn);
        o.addProperty("active", !u.blocked);
        o.addProperty("appVersion", u.appVersion);
        o.addProperty("lastUpdateOn", iso(System.currentTimeMillis()));
        o.addProperty("fcmid", u.fcmid);
        o.addProperty("displayName", u.referenceCode);
        o.addProperty("gaid", u.gaid);
        o.addProperty("city", u.city);
        o.addProperty("lang", u.lang);
        o.addProperty("profile_image", u.profileImage);
        o.addProperty("imported", u.imported);
        o.addProperty("userTag", tag);
        o.addProperty("pan", u.pan);
        return o;
    }

    private JsonObject oldUserJson(User u, String tag) {
        JsonObject o = userJson(u, tag);
        o.remove("mobileno");
        o.addProperty("mobile", u.mobile);
        o.addProperty("lastName", u.lastName);
        o.addProperty("wallet", u.wallet);
        o.addProperty("coinWallet", u.coins);
        o.addProperty("referralWallet", u.referral);
        o.addProperty("referenceCode", u.referenceCode);
        o.addProperty("version", u.appVersion);
        o.addProperty("serialno", u.serialno);
        o.addProperty("manufacturer", u.manufacturer);
        o.addProperty("model", u.model);
        o.addProperty("blocked", u.blocked);
        o.addProperty("notification", true);
        return o;
    }

    // ------------------------------------------------------------------ coins and wallets

    private HttpReply addCoins(HttpRequest r) {
        return changeCoins(r, false);
    }

    private HttpReply minusCoins(HttpRequest r) {
        return changeCoins(r, true);
    }

    private HttpReply changeCoins(HttpRequest r, boolean debit) {
        User u = users.get(r.param("userId"));
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        long coins = parseLong(r.param("coins"), -1);
        if (coins < 0) {
            return HttpReply.text(400, "Invalid coins");
        }
        if (debit && u.coins < coins) {
            return HttpReply.text(400, "Not enough coins");
        }
        if (debit) {
            debitCoins(u, coins, orDefault(r.param("reason"), "COINS"), r.param("appName"));
        } else {
            creditCoins(u, coins, orDefault(r.param("reason"), "COINS"), r.param("appName"));
        }
        return HttpReply.text(200, String.valueOf(u.coins));
    }

    private void creditCoins(User u, long coins, String reason, String details) {
        if (coins == 0) {
            return;
        }
        u.coins += coins;
        u.coinHistory.add(entry("coins", coins, "Cr", reason, details));
    }

    private void debitCoins(User u, long coins, String reason, String details) {
        if (coins == 0) {
            return;
        }
        u.coins -= coins;
        u.coinHistory.add(entry("coins", coins, "Dr", reason, details));
    }

    private void creditWallet(User u, double amount, String reason, String details) {
        if (amount == 0) {
            return;
        }
        u.wallet += amount;
        u.walletHistory.add(entry("amount", amount, "Cr", reason, details));
    }

    private JsonObject entry(String amountField, Number amount, String mode, String reason, String details) {
        JsonObject o = new JsonObject();
        o.addProperty("date", iso(System.currentTimeMillis()));
        o.addProperty(amountField, amount);
        o.addProperty("mode", mode);
        o.addProperty("reason", reason);
        o.addProperty("activityDetails", details);
        return o;
    }

    private HttpReply wallets(HttpRequest r) {
        User u = users.get(r.param("userId"));
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        JsonObject o = new JsonObject();
        o.addProperty("walletBalanec", u.wallet);
        o.addProperty("referralBalance", u.referral);
        o.addProperty("coinBalance", u.coins);
        return ok(o);
    }

    private HttpReply history(HttpRequest r, String which) {
        User u = users.get(r.param("userId"));
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        List<JsonObject> list = which.equals("wallet") ? u.walletHistory
                : which.equals("referral") ? u.referralHistory : u.coinHistory;
        JsonArray a = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            a.add(list.get(i));
        }
        return ok(a);
    }

    private HttpReply redeem(HttpRequest r, boolean referral) {
        User u = users.get(r.param("userId"));
        if (u == null) {
            return HttpReply.text(401, "Unknown user");
        }
        if (u.blocked) {
            return HttpReply.text(401, "User blocked");
        }
        long amount = parseLong(r.param("amount"), -1);
        long minimum = seed.get("minimumRedeemAmount").getAsLong();
        if (amount < minimum) {
            return HttpReply.text(400, "Minimum redemption is " + minimum);
        }
        double balance = referral ? u.referral : u.wallet;
        if (balance < amount) {
            return HttpReply.text(400, "Not enough balance");
        }
        if (referral) {
            u.referral -= amount;
            u.referralHistory.add(entry("amount", amount, "Dr", "REDEEM", "Transfer of " + amount));
        } else {
            u.wallet -= amount;
            u.walletHistory.add(entry("amount", amount, "Dr", "REDEEM", "Recharge of " + amount));
        }
        u.redemptions++;
        u.lastRedemptionDate = iso(System.currentTimeMillis());
        return HttpReply.text(200, "Your request of " + amount + " is received and will be processed shortly.");
    }

    private HttpReply redemptionDetails(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), "redemption_key", "REPLACE_WITH_KEY");
        if (d == null) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = users.get(d.text.trim());
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        long gameCount = 0;
        for (Contest c : contests.values()) {
            if (c.joins.containsKey(u.id)) {
                gameCount++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("blocked", u.blocked);
        o.addProperty("gameCount", gameCount);
        o.addProperty("totalRedemptions", (long) u.redemptions);
        o.addProperty("lastRedemptionDate", u.lastRedemptionDate);
        o.addProperty("redemptionBlocked", false);
        return HttpReply.text(200, keys.encryptLike(d, o.toString()));
    }

    // ------------------------------------------------------------------ live quiz

    /** GET quiz serves both the live list and the hourly list (same URL): items carry both shapes. */
    private HttpReply quizList() {
        JsonArray a = new JsonArray();
        for (LiveQuiz q : liveQuizzes.values()) {
            JsonObject o = without(q.item, "questions", "lollipop");
            o.addProperty("entry", num(q.item, "entryAmount"));
            o.addProperty("prize", num(q.item, "prizeMoney"));
            o.addProperty("totalCoin", 0);
            o.addProperty("timeOut", 10);
            a.add(o);
        }
        for (Timed t : timedKinds.get("hourly").items.values()) {
            JsonObject o = without(t.item, "questions", "prizeMatrix");
            o.addProperty("prizeMoney", num(t.item, "prize"));
            o.addProperty("entryAmount", num(t.item, "entry"));
            o.addProperty("quizType", "REGULAR");
            o.addProperty("noOfQuestions", t.item.getAsJsonArray("questions").size());
            o.addProperty("isCoinOnly", num(t.item, "prize") == 0);
            o.addProperty("deleted", false);
            o.addProperty("videoLength", "0");
            o.addProperty("videoLengthTwo", "0");
            o.addProperty("videoLengthThree", "0");
            o.addProperty("videoLengthFour", "0");
            a.add(o);
        }
        return ok(a);
    }

    private HttpReply timedList(TimedKind k) {
        JsonArray a = new JsonArray();
        for (Timed t : k.items.values()) {
            a.add(without(t.item, "questions", "prizeMatrix"));
        }
        return ok(a);
    }

    private HttpReply liveQuizData(HttpRequest r) {
        String data = r.param("data");
        String[] parts = data == null ? new String[0] : data.split(",");
        if (parts.length != 2) {
            return HttpReply.text(400, "Invalid request");
        }
        long id = parseLong(parts[1].trim(), -1);
        JsonArray questions = new JsonArray();
        LiveQuiz q = liveQuizzes.get(id);
        Timed t = timedKinds.get("hourly").items.get(id);
        if (q != null) {
            questions = q.item.getAsJsonArray("questions");
        } else if (t != null) {
            long seq = 1;
            for (JsonElement e : t.item.getAsJsonArray("questions")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("sequence", seq++);
                o.addProperty("isActive", true);
                questions.add(o);
            }
        } else {
            return HttpReply.text(404, "Unknown quiz");
        }
        String cipher = Keys.encryptLiteral(questions.toString(), "QUIZ_KEY_HERE_01");
        return HttpReply.json(200, gson.toJson(cipher));
    }

    private HttpReply quizStatus(String idText) {
        long id = parseLong(idText, -1);
        LiveQuiz q = liveQuizzes.get(id);
        if (q != null) {
            JsonObject o = without(q.item, "questions", "lollipop");
            o.addProperty("isActive", bool(q.item, "isActive") && System.currentTimeMillis() < time(q.item, "endTime"));
            return ok(o);
        }
        Timed t = timedKinds.get("hourly").items.get(id);
        if (t != null) {
            return ok(without(t.item, "questions", "prizeMatrix"));
        }
        return HttpReply.text(404, "Unknown quiz");
    }

    private HttpReply byId(String section, String idText) {
        long id = parseLong(idText, -1);
        for (JsonElement e : seed.getAsJsonArray(section)) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return ok(e);
            }
        }
        return HttpReply.text(404, "Unknown id");
    }

    /** A live quiz request whose body names a known user and quiz: 400 for no body, 404 for an unknown one. */
    private HttpReply liveCall(HttpRequest r, LiveAction action) {
        JsonObject o = parseBody(r);
        if (o == null) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = users.get(str(o, "userId"));
        LiveQuiz q = liveQuizzes.get(num(o, "quizId"));
        if (u == null || q == null) {
            return HttpReply.text(404, "Unknown user or quiz");
        }
        return action.run(o, u, q);
    }

    private interface LiveAction {
        HttpReply run(JsonObject o, User u, LiveQuiz q);
    }

    private HttpReply liveJoin(HttpRequest r) {
        return liveCall(r, (o, u, q) -> {
            if (q.joins.containsKey(u.id)) {
                return HttpReply.text(208, "Already joined");
            }
            if (System.currentTimeMillis() > time(q.item, "endTime")) {
                return HttpReply.text(400, "Quiz is over");
            }
            long entry = Math.max(0, num(o, "entryCoins"));
            if (u.coins < entry) {
                return HttpReply.text(400, "Not enough coins");
            }
            debitCoins(u, entry, "QUIZ_JOINED-" + num(o, "quizId"), str(q.item, "name"));
            o.addProperty("charged", entry);
            q.joins.put(u.id, o);
            return HttpReply.text(200, "Joined");
        });
    }

    private HttpReply liveUnJoin(HttpRequest r) {
        return liveCall(r, (o, u, q) -> {
            JsonObject join = q.joins.remove(u.id);
            if (join == null) {
                return HttpReply.text(400, "Not joined");
            }
            creditCoins(u, num(join, "charged"), "QUIZ_UNJOINED-" + num(o, "quizId"), str(q.item, "name"));
            return HttpReply.text(200, "Left");
        });
    }

    private HttpReply liveCount(HttpRequest r) {
        LiveQuiz q = liveQuizzes.get(parseLong(r.param("quizId"), -1));
        if (q == null) {
            return HttpReply.text(404, "Unknown quiz");
        }
        return HttpReply.text(200, String.valueOf(q.joins.size()));
    }

    private HttpReply liveAnswer(HttpRequest r) {
        JsonObject o = parseBody(r);
        LiveQuiz q = o == null ? null : liveQuizzes.get(num(o, "quizId"));
        if (q == null) {
            return HttpReply.text(404, "Unknown quiz");
        }
        String answer = str(o, "givenAnswer");
        int index = answer == null ? -1 : "ABC".indexOf(answer.trim().toUpperCase(Locale.ROOT));
        if (index < 0) {
            return HttpReply.text(400, "Invalid answer");
        }
        q.answerStats.computeIfAbsent(num(o, "quizQuestionId"), k -> new long[3])[index]++;
        return HttpReply.text(200, "Recorded");
    }

    private HttpReply liveStats(HttpRequest r) {
        long quizId = parseLong(r.param("quizId"), -1);
        long questionId = parseLong(r.param("questionId"), -1);
        LiveQuiz q = liveQuizzes.get(quizId);
        if (q == null) {
            return HttpReply.text(404, "Unknown quiz");
        }
        long[] counts = q.answerStats.getOrDefault(questionId, new long[3]);
        JsonObject o = new JsonObject();
        o.addProperty("questionId", questionId);
        o.addProperty("quizId", quizId);
        o.addProperty("optionA", counts[0]);
        o.addProperty("optionB", counts[1]);
        o.addProperty("optionC", counts[2]);
        return ok(o);
    }

    private HttpReply liveFinal(HttpRequest r) {
        return liveCall(r, (o, u, q) -> {
            if (!q.joins.containsKey(u.id)) {
                return HttpReply.text(400, "Not joined");
            }
            if (q.finals.containsKey(u.id)) {
                return HttpReply.text(208, "Already submitted");
            }
            long questions = q.item.getAsJsonArray("questions").size();
            if (!bool(o, "isLastAnsweredCorrect") || num(o, "totalCorrectAnsweres") <= 0
                    || ("MINI".equals(str(q.item, "quizType")) && num(o, "totalCorrectAnsweres") < questions)) {
                return HttpReply.text(400, "Not a winner");
            }
            q.finals.put(u.id, o);
            return HttpReply.text(200, "Submitted");
        });
    }

    /** Winners of a live quiz: every final submission shares the prize money. */
    private JsonArray liveWinnerRows(LiveQuiz q, boolean referredOnly) {
        JsonArray winners = new JsonArray();
        int n = q.finals.size();
        double share = n == 0 ? 0 : Math.floor(num(q.item, "prizeMoney") * 100.0 / n) / 100.0;
        for (JsonObject f : q.finals.values()) {
            User u = users.get(str(f, "userId"));
            if (u == null || (referredOnly && u.referredBy == null)) {
                continue;
            }
            JsonObject w = new JsonObject();
            w.addProperty("money", share);
            w.addProperty("coins", num(f, "totalCoinEarned"));
            w.add("user", winnerUser(u, str(f, "profile_image")));
            winners.add(w);
        }
        return winners;
    }

    private JsonObject winnerUser(User u, String image) {
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("firstName", u.firstName);
        user.addProperty("city", u.city);
        user.addProperty("profileImage", orDefault(image, u.profileImage));
        return user;
    }

    private HttpReply liveWinners(String quizIdText, boolean referredOnly) {
        LiveQuiz q = liveQuizzes.get(parseLong(quizIdText, -1));
        if (q == null) {
            return HttpReply.text(404, "Unknown quiz");
        }
        JsonObject o = new JsonObject();
        JsonArray winners = liveWinnerRows(q, referredOnly);
        o.add("winners", winners);
        o.addProperty("users", winners.size());
        o.addProperty("quizType", str(q.item, "quizType"));
        o.addProperty("startTime", str(q.item, "startTime"));
        return ok(o);
    }

    private HttpReply allLiveWinners() {
        JsonArray all = new JsonArray();
        for (LiveQuiz q : liveQuizzes.values()) {
            all.addAll(liveWinnerRows(q, false));
        }
        return ok(all);
    }

    private HttpReply finishedLiveQuizzes() {
        JsonArray a = new JsonArray();
        long now = System.currentTimeMillis();
        for (LiveQuiz q : liveQuizzes.values()) {
            if (time(q.item, "endTime") > now) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("quizId", num(q.item, "id"));
            o.addProperty("prizeMoney", num(q.item, "prizeMoney"));
            o.addProperty("questions", q.item.getAsJsonArray("questions").size());
            o.addProperty("winners", q.finals.size());
            o.addProperty("quizType", str(q.item, "quizType"));
            o.addProperty("startTime", str(q.item, "startTime"));
            JsonArray urls = new JsonArray();
            for (JsonObject f : q.finals.values()) {
                urls.add(orDefault(str(f, "profile_image"), ""));
            }
            o.add("urls", urls);
            a.add(o);
        }
        return ok(a);
    }

    private HttpReply lollipop(HttpRequest r) {
        LiveQuiz q = liveQuizzes.get(parseLong(r.param("quizId"), -1));
        if (q == null) {
            return HttpReply.text(404, "Unknown quiz");
        }
        JsonObject o = new JsonObject();
        o.addProperty("text", orDefault(str(q.item, "lollipop"), ""));
        return ok(o);
    }

    // ------------------------------------------------------------------ hourly, cricket, exam

    private Timed timedFromData(TimedKind k, String text, boolean userFirst) {
        // "<id>-<lang>" or "<userId>-<id>"
        if (text == null) {
            return null;
        }
        int dash = userFirst ? text.lastIndexOf('-') : text.indexOf('-');
        String id = dash < 0 ? text : userFirst ? text.substring(dash + 1) : text.substring(0, dash);
        return k.items.get(parseLong(id.trim(), -1));
    }

    private HttpReply timedQuestions(TimedKind k, HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), k.questionKey, k.questionLiteral);
        if (d == null) {
            return HttpReply.text(400, "Invalid request");
        }
        Timed t = timedFromData(k, d.text, false);
        if (t == null) {
            return HttpReply.text(404, "Unknown quiz");
        }
        return ok(t.item.getAsJsonArray("questions"));
    }

    private HttpReply timedJoin(TimedKind k, HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), k.joinKey, k.joinLiteral);
        if (d == null || d.text.lastIndexOf('-') <= 0) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = users.get(d.text.substring(0, d.text.lastIndexOf('-')));
        Timed t = timedFromData(k, d.text, true);
        if (u == null || t == null) {
            return HttpReply.text(404, "Unknown user or quiz");
        }
        if (u.blocked) {
            return HttpReply.text(403, "User blocked");
        }
        if (t.joins.containsKey(u.id)) {
            return HttpReply.text(208, String.valueOf(t.scores.containsKey(u.id)));
        }
        if (System.currentTimeMillis() > time(t.item, "endTime")) {
            return HttpReply.text(400, "Quiz is over");
        }
        t.joins.put(u.id, System.currentTimeMillis());
        return HttpReply.text(200, "true");
    }

    private HttpReply timedScore(TimedKind k, HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), k.scoreKey, k.scoreLiteral);
        JsonObject o = parseObject(d);
        if (o == null) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = users.get(str(o, "userId"));
        Timed t = k.items.get(num(o, k.idField));
        if (u == null || t == null) {
            return HttpReply.text(404, "Unknown user or quiz");
        }
        if (t.scores.containsKey(u.id)) {
            return HttpReply.text(208, String.valueOf(t.scores.get(u.id).score));
        }
        long score = parseLong(str(o, "score"), Long.MIN_VALUE);
        if (!t.joins.containsKey(u.id) || score == Long.MIN_VALUE || t.settled) {
            return HttpReply.text(400, "Score not accepted");
        }
        Score s = new Score();
        s.userId = u.id;
        s.itemId = num(t.item, "id");
        s.score = score;
        s.time = System.currentTimeMillis();
        s.userName = orDefault(str(o, "userName"), u.firstName);
        s.profileUrl = orDefault(str(o, "profileUrl"), u.profileImage);
        t.scores.put(u.id, s);
        return HttpReply.text(200, String.valueOf(score));
    }

    private HttpReply timedRank(TimedKind k, HttpRequest r) {
        Timed t = k.items.get(parseLong(r.param(k.idField), -1));
        String userId = r.param("userId");
        if (t == null || !users.containsKey(userId)) {
            return HttpReply.text(404, "Unknown user or quiz");
        }
        JsonArray a = new JsonArray();
        for (Score s : ranked(t.scores.values(), t.item.getAsJsonArray("prizeMatrix"))) {
            if (s.userId.equals(userId)) {
                JsonObject o = new JsonObject();
                o.addProperty("score", s.score);
                o.addProperty("userRank", s.rank);
                a.add(o);
            }
        }
        return ok(a);
    }

    private HttpReply userCounts(TimedKind k) {
        JsonArray a = new JsonArray();
        for (Timed t : k.items.values()) {
            JsonObject o = new JsonObject();
            o.addProperty(k.idField, num(t.item, "id"));
            o.addProperty("userJoinedCount", t.joins.size());
            a.add(o);
        }
        return ok(a);
    }

    private HttpReply timedMatrix(TimedKind k, String idText) {
        Timed t = k.items.get(parseLong(idText, -1));
        if (t == null) {
            return HttpReply.text(404, "Unknown quiz");
        }
        JsonObject o = new JsonObject();
        o.addProperty("hQuizId", num(t.item, "id"));
        o.add("matrices", matrixRows(t.item.getAsJsonArray("prizeMatrix"), num(t.item, "id")));
        return ok(o);
    }

    private JsonArray matrixRows(JsonArray matrix, long itemId) {
        JsonArray rows = new JsonArray();
        long rowId = 1;
        for (JsonElement e : matrix) {
            JsonObject m = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", rowId++);
            row.addProperty("hQuizId", itemId);
            row.addProperty("contestId", itemId);
            row.addProperty("moneyPool", num(m, "moneyPool"));
            row.addProperty("coin", m.has("coin") ? num(m, "coin") : num(m, "coins"));
            row.addProperty("coins", m.has("coin") ? num(m, "coin") : num(m, "coins"));
            row.addProperty("isActive", true);
            row.addProperty("active", true);
            row.addProperty("rank", str(m, "rank"));
            rows.add(row);
        }
        return rows;
    }

    private HttpReply timedRecent(TimedKind k) {
        JsonArray a = new JsonArray();
        for (Timed t : k.items.values()) {
            if (!t.settled) {
                continue;
            }
            List<Score> ranked = ranked(t.scores.values(), t.item.getAsJsonArray("prizeMatrix"));
            long money = 0;
            long coins = 0;
            int winners = 0;
            JsonArray urls = new JsonArray();
            for (Score s : ranked) {
                if (s.money > 0 || s.coins > 0) {
                    winners++;
                    money += (long) s.money;
                    coins += s.coins;
                    urls.add(orDefault(s.profileUrl, ""));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("prizeMoney", money);
            o.addProperty("coins", coins);
            o.addProperty("winners", winners);
            o.addProperty("endTime", str(t.item, "endTime"));
            o.addProperty(k.idField, num(t.item, "id"));
            o.addProperty("quizName", str(t.item, "name"));
            o.add("urls", urls);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add(k.resultsField, a);
        return ok(o);
    }

    private HttpReply timedWinners(TimedKind k, String idText) {
        Timed t = k.items.get(parseLong(idText, -1));
        if (t == null) {
            return HttpReply.text(404, "Unknown quiz");
        }
        JsonArray winners = new JsonArray();
        for (Score s : ranked(t.scores.values(), t.item.getAsJsonArray("prizeMatrix"))) {
            if (s.money <= 0 && s.coins <= 0) {
                continue;
            }
            User u = users.get(s.userId);
            JsonObject w = new JsonObject();
            w.addProperty("money", s.money);
            w.addProperty("coins", s.coins);
            w.addProperty("rank", s.rank);
            w.addProperty("score", s.score);
            w.add("user", winnerUser(u, s.profileUrl));
            winners.add(w);
        }
        JsonObject o = new JsonObject();
        o.add("winners", winners);
        o.addProperty("users", winners.size());
        o.addProperty("quizType", k.name);
        o.addProperty("startTime", str(t.item, "startTime"));
        // 208: results are provisional while the quiz still runs
        return HttpReply.json(t.settled ? 200 : 208, o.toString());
    }

    /** Sorts by score (desc), then by submission time, and assigns ranks and prizes (none for a zero score). */
    private List<Score> ranked(Iterable<Score> scores, JsonArray matrix) {
        List<Score> list = new ArrayList<>();
        for (Score s : scores) {
            list.add(s);
        }
        Collections.sort(list, (a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.time, b.time));
        long rank = 0;
        for (Score s : list) {
            s.rank = ++rank;
            s.money = 0;
            s.coins = 0;
            if (matrix == null || s.score <= 0) {
                continue;
            }
            for (JsonElement e : matrix) {
                JsonObject m = e.getAsJsonObject();
                String[] range = str(m, "rank").split("-");
                long from = parseLong(range[0].trim(), 0);
                long to = range.length > 1 ? parseLong(range[1].trim(), from) : from;
                if (rank >= from && rank <= to) {
                    s.money = m.has("moneyPool") ? dbl(m, "moneyPool") : dbl(m, "winningAmt");
                    s.coins = m.has("coin") ? num(m, "coin") : num(m, "coins");
                }
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ exam practice by category

    private HttpReply examCategoryList() {
        JsonArray a = new JsonArray();
        for (JsonObject c : examCategories.values()) {
            a.add(without(c, "questions"));
        }
        return ok(a);
    }

    private HttpReply examCategoryQuestions(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), "competitive_que_key", "YOUR_COMPETITIVE_QUESTION_KEY");
        if (d == null) {
            return HttpReply.text(400, "Invalid request");
        }
        JsonObject c = examCategories.get(parseLong(d.text.trim(), -1));
        if (c == null) {
            return HttpReply.text(404, "Unknown category");
        }
        return ok(c.getAsJsonArray("questions"));
    }

    private HttpReply examCategoryScore(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), "competitive_question_score_key", "YOUR_COMPETITIVE_SCORE_KEY");
        JsonObject o = parseObject(d);
        if (o == null) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = users.get(str(o, "userId"));
        long categoryId = num(o, "categoryId");
        long score = parseLong(str(o, "score"), -1);
        if (u == null || !examCategories.containsKey(categoryId)) {
            return HttpReply.text(404, "Unknown user or category");
        }
        if (score < 0) {
            return HttpReply.text(400, "Invalid score");
        }
        Score s = new Score();
        s.userId = u.id;
        s.itemId = categoryId;
        s.score = score;
        s.time = System.currentTimeMillis();
        s.userName = orDefault(str(o, "userName"), u.firstName);
        s.profileUrl = orDefault(str(o, "profileUrl"), u.profileImage);
        examCategoryScores.add(s);
        return HttpReply.text(200, String.valueOf(weeklyTotal(u.id, categoryId)));
    }

    private long weeklyTotal(String userId, long categoryId) {
        return weekTotal(userId, categoryId, week(System.currentTimeMillis()));
    }

    private long weekTotal(String userId, long categoryId, int week) {
        long total = 0;
        for (Score s : examCategoryScores) {
            if (s.userId.equals(userId) && s.itemId == categoryId && week(s.time) == week) {
                total += s.score;
            }
        }
        return total;
    }

    /** The calendar week of a time as week-year * 100 + week of year, as the app's Calendar counts weeks. */
    private static int week(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.getWeekYear() * 100 + c.get(Calendar.WEEK_OF_YEAR);
    }

    /** Each week's totals per category and user, ranked, with the weekly prizes; "weekly" is the week of year. */
    private JsonArray examLeaderBoard() {
        JsonArray a = new JsonArray();
        long row = 1;
        for (Long categoryId : examCategories.keySet()) {
            Map<Integer, Map<String, Score>> weeks = new LinkedHashMap<>();
            for (Score s : examCategoryScores) {
                if (s.itemId != categoryId) {
                    continue;
                }
                int week = week(s.time);
                Map<String, Score> totals = weeks.computeIfAbsent(week, w -> new LinkedHashMap<>());
                Score t = totals.get(s.userId);
                if (t == null) {
                    t = new Score();
                    t.userId = s.userId;
                    t.itemId = categoryId;
                    t.userName = s.userName;
                    t.profileUrl = s.profileUrl;
                    totals.put(s.userId, t);
                }
                t.score = weekTotal(s.userId, categoryId, week);
                t.time = s.time;
            }
            for (Map.Entry<Integer, Map<String, Score>> w : weeks.entrySet()) {
                for (Score s : ranked(w.getValue().values(), seed.getAsJsonArray("examWeeklyPrize"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", row++);
                    o.addProperty("categoryId", categoryId);
                    o.addProperty("userId", s.userId);
                    o.addProperty("userName", s.userName);
                    o.addProperty("score", s.score);
                    o.addProperty("createdOn", iso(s.time));
                    o.addProperty("updateOn", iso(s.time));
                    o.addProperty("profileUrl", s.profileUrl);
                    o.addProperty("winningAmt", String.valueOf((long) s.money));
                    o.addProperty("coin", s.coins);
                    o.addProperty("weekly", w.getKey() % 100);
                    a.add(o);
                }
            }
        }
        return a;
    }

    /** This week's best three per category, keyed by category id. */
    private JsonObject examWeekTopWinners() {
        int thisWeek = week(System.currentTimeMillis());
        JsonObject o = new JsonObject();
        for (JsonElement e : examLeaderBoard()) {
            JsonObject w = e.getAsJsonObject();
            if (week(time(w, "createdOn")) != thisWeek) {
                continue;
            }
            String key = String.valueOf(num(w, "categoryId"));
            if (!o.has(key)) {
                o.add(key, new JsonArray());
            }
            if (o.getAsJsonArray(key).size() < 3) {
                o.getAsJsonArray(key).add(w);
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ brain games

    private HttpReply gameList() {
        JsonArray a = new JsonArray();
        for (Game g : games.values()) {
            JsonObject o = without(g.item, "files", "securityFileNames", "contests");
            long prize = 0;
            long players = 0;
            for (Contest c : contests.values()) {
                if (c.gameId == num(g.item, "id")) {
                    prize += num(c.item, "prizeMoney");
                    players += c.joins.size();
                }
            }
            o.addProperty("totalPrizeMoney", prize);
            o.addProperty("userCount", players);
            o.add("securityFiles", g.securityFiles);
            a.add(o);
        }
        return ok(a);
    }

    private HttpReply contestList(HttpRequest r) {
        return gameContests(r, c -> {
            JsonObject o = without(c.item, "rankMatrix");
            o.addProperty("userCount", c.joins.size());
            return o;
        });
    }

    private HttpReply contestUserCounts(HttpRequest r) {
        return gameContests(r, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("contestId", num(c.item, "id"));
            o.addProperty("userJoinedCount", c.joins.size());
            return o;
        });
    }

    /** One row a contest of the game named by the "gameId" parameter; 404 for an unknown game. */
    private HttpReply gameContests(HttpRequest r, Function<Contest, JsonObject> row) {
        long gameId = parseLong(r.param("gameId"), -1);
        if (!games.containsKey(gameId)) {
            return HttpReply.text(404, "Unknown game");
        }
        JsonArray a = new JsonArray();
        for (Contest c : contests.values()) {
            if (c.gameId == gameId) {
                a.add(row.apply(c));
            }
        }
        return ok(a);
    }

    private HttpReply contestJoin(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), "game_joining_key", "REPLACE_WITH_KEY", "YOUR_16CHAR_KEY_");
        if (d == null || d.text.lastIndexOf('-') <= 0) {
            return HttpReply.text(400, "Invalid request");
        }
        int dash = d.text.lastIndexOf('-');
        User u = users.get(d.text.substring(0, dash));
        Contest c = contests.get(parseLong(d.text.substring(dash + 1).trim(), -1));
        if (u == null || c == null) {
            return HttpReply.text(404, "Unknown user or contest");
        }
        if (u.blocked || totalGameWinning(u.id) >= seed.getAsJsonObject("masterData").getAsJsonObject("game")
                .get("brainGameBlockAmount").getAsDouble()) {
            return HttpReply.text(403, "User blocked from contests");
        }
        if (c.joins.containsKey(u.id)) {
            return HttpReply.text(208, "Already joined");
        }
        long now = System.currentTimeMillis();
        if (now > time(c.item, "endDate") || c.joins.size() >= num(c.item, "maxUserJoin")) {
            return HttpReply.text(400, "Contest closed");
        }
        c.joins.put(u.id, now);
        return HttpReply.text(200, "Joined");
    }

    private HttpReply contestScore(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), "game_user_score_key",
                "SCORE_ENCRYPTION_KEY_PLACEHOLDER", "YOUR_GAME_SCORE_KEY");
        JsonObject o = parseObject(d);
        if (o == null) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = users.get(str(o, "userId"));
        Contest c = contests.get(parseLong(str(o, "contestId"), -1));
        if (u == null || c == null) {
            return HttpReply.text(404, "Unknown user or contest");
        }
        long score = parseLong(str(o, "score"), -1);
        if (score < 0) {
            return HttpReply.text(400, "Invalid score");
        }
        if (!c.joins.containsKey(u.id) || c.settled) {
            // practice play: accepted, not ranked
            return HttpReply.text(208, "Practice score " + score);
        }
        Score s = c.scores.get(u.id);
        if (s != null && s.score >= score) {
            return HttpReply.text(208, "Best score " + s.score);
        }
        if (s == null) {
            s = new Score();
            s.userId = u.id;
            s.itemId = num(c.item, "id");
            c.scores.put(u.id, s);
        }
        s.score = score;
        s.time = System.currentTimeMillis();
        s.userName = orDefault(orDefault(str(o, "userName"), str(o, "firstName")), u.firstName);
        s.profileUrl = orDefault(orDefault(str(o, "profileImage"), str(o, "profileUrl")), u.profileImage);
        return HttpReply.text(200, "Score " + score);
    }

    private HttpReply contestRank(HttpRequest r) {
        Contest c = contests.get(parseLong(r.param("contestId"), -1));
        if (c == null) {
            return HttpReply.text(404, "Unknown contest");
        }
        JsonArray a = new JsonArray();
        for (Score s : ranked(c.scores.values(), c.item.getAsJsonArray("rankMatrix"))) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", s.userId);
            o.addProperty("userName", s.userName);
            o.addProperty("profileImage", s.profileUrl);
            o.addProperty("score", s.score);
            o.addProperty("userRank", s.rank);
            a.add(o);
        }
        return ok(a);
    }

    private HttpReply contestMatrix(HttpRequest r) {
        long contestId = parseLong(r.param("contestId"), -1);
        Contest c = contests.get(contestId);
        if (c == null) {
            return HttpReply.text(404, "Unknown contest");
        }
        return ok(matrixRows(c.item.getAsJsonArray("rankMatrix"), contestId));
    }

    private double totalGameWinning(String userId) {
        double total = 0;
        for (Contest c : contests.values()) {
            if (c.settled && c.scores.containsKey(userId)) {
                total += c.scores.get(userId).money;
            }
        }
        return total;
    }

    private HttpReply gameTotalWinning(HttpRequest r) {
        String userId = r.param("userId");
        if (!users.containsKey(userId)) {
            return HttpReply.text(404, "Unknown user");
        }
        return HttpReply.text(200, String.valueOf(totalGameWinning(userId)));
    }

    /** Whether the user joined the contest. */
    public synchronized boolean contestJoined(long contestId, String userId) {
        Contest c = contests.get(contestId);
        return c != null && c.joins.containsKey(userId);
    }

    /** The user's best ranked score in the contest, or -1 when none was recorded. */
    public synchronized long contestScore(long contestId, String userId) {
        Contest c = contests.get(contestId);
        Score s = c == null ? null : c.scores.get(userId);
        return s == null ? -1 : s.score;
    }

    private HttpReply gameUserWinning(HttpRequest r) {
        User u = users.get(r.param("userId"));
        long gameId = parseLong(r.param("gameId"), -1);
        if (u == null || !games.containsKey(gameId)) {
            return HttpReply.text(404, "Unknown user or game");
        }
        double totalAmount = 0;
        long totalCoins = 0;
        double recentAmount = 0;
        long recentCoins = 0;
        long recentEnd = -1;
        for (Contest c : contests.values()) {
            Score s = c.scores.get(u.id);
            if (c.gameId != gameId || !c.settled || s == null) {
                continue;
            }
            totalAmount += s.money;
            totalCoins += s.coins;
            if (time(c.item, "endDate") > recentEnd) {
                recentEnd = time(c.item, "endDate");
                recentAmount = s.money;
                recentCoins = s.coins;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", u.firstName);
        o.addProperty("profileImage", u.profileImage);
        o.addProperty("recentAmount", recentAmount);
        o.addProperty("recentCoins", recentCoins);
        o.addProperty("totalAmount", totalAmount);
        o.addProperty("totalCoins", totalCoins);
        return ok(o);
    }

    private HttpReply contestWinners(HttpRequest r, boolean today) {
        long gameId = parseLong(r.param("gameId"), -1);
        if (!games.containsKey(gameId)) {
            return HttpReply.text(404, "Unknown game");
        }
        long dayAgo = System.currentTimeMillis() - 86400000L;
        Map<String, JsonObject> byUser = new LinkedHashMap<>();
        for (Contest c : contests.values()) {
            if (c.gameId != gameId || !c.settled || (today && time(c.item, "endDate") < dayAgo)) {
                continue;
            }
            for (Score s : c.scores.values()) {
                if (s.money <= 0 && s.coins <= 0) {
                    continue;
                }
                JsonObject o = byUser.get(s.userId);
                if (o == null) {
                    o = new JsonObject();
                    o.addProperty("userName", s.userName);
                    o.addProperty("profileImage", s.profileUrl);
                    o.addProperty("amount", 0.0);
                    o.addProperty("coins", 0L);
                    byUser.put(s.userId, o);
                }
                o.addProperty("amount", o.get("amount").getAsDouble() + s.money);
                o.addProperty("coins", o.get("coins").getAsLong() + s.coins);
            }
        }
        if (byUser.isEmpty()) {
            return new HttpReply(204, "application/json", new byte[0]);
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : byUser.values()) {
            a.add(o);
        }
        return ok(a);
    }

    private HttpReply myGames(HttpRequest r, boolean completed) {
        User u = users.get(r.param("userId"));
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        JsonArray a = new JsonArray();
        for (Contest c : contests.values()) {
            if (!c.joins.containsKey(u.id) || c.settled != completed) {
                continue;
            }
            Score mine = null;
            for (Score s : ranked(c.scores.values(), c.item.getAsJsonArray("rankMatrix"))) {
                if (s.userId.equals(u.id)) {
                    mine = s;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("contestId", num(c.item, "id"));
            o.addProperty("contestName", str(c.item, "contestName"));
            o.addProperty("contestImage", str(c.item, "imageUrl"));
            o.addProperty("gameName", str(games.get(c.gameId).item, "gameName"));
            o.addProperty("startDate", str(c.item, "startDate"));
            o.addProperty("endDate", str(c.item, "endDate"));
            o.addProperty("entryFees", num(c.item, "entryFees"));
            o.addProperty("prizeMoney", num(c.item, "prizeMoney"));
            o.addProperty("userCount", c.joins.size());
            o.addProperty("score", mine == null ? 0 : mine.score);
            o.addProperty("rank", mine == null ? 0 : mine.rank);
            o.addProperty("coin", mine == null ? 0 : mine.coins);
            o.addProperty("winnerAmt", mine == null ? 0 : mine.money);
            a.add(o);
        }
        return ok(a);
    }

    // ------------------------------------------------------------------ cricket prediction

    private HttpReply matchList() {
        JsonArray a = new JsonArray();
        for (Match m : matches.values()) {
            JsonObject o = without(m.item, "prizeMatrix");
            o.addProperty("user_count", m.answers.size());
            a.add(o);
        }
        return ok(a);
    }

    private JsonObject questionSet(Match m, long setId) {
        for (JsonElement s : m.item.getAsJsonArray("questionSets")) {
            if (num(s.getAsJsonObject(), "id") == setId) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private HttpReply recordAnswer(HttpRequest r) {
        JsonObject o = parseBody(r);
        if (o == null) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = users.get(str(o, "appUserId"));
        Match m = matches.get(num(o, "matchId"));
        long questionId = num(o, "questionId");
        if (u == null || m == null || !m.questionSetOf.containsKey(questionId)) {
            return HttpReply.text(404, "Unknown user, match or question");
        }
        String option = str(o, "givenOption");
        if (option == null || !option.trim().toUpperCase(Locale.ROOT).matches("[ABCD]")) {
            return HttpReply.text(400, "Invalid option");
        }
        Map<Long, String> mine = m.answers.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        if (mine.containsKey(questionId)) {
            return HttpReply.text(208, "Already answered");
        }
        JsonObject set = questionSet(m, m.questionSetOf.get(questionId));
        if (set != null && System.currentTimeMillis() > time(set, "end_on")) {
            return HttpReply.text(400, "Answers closed");
        }
        mine.put(questionId, option.trim().toUpperCase(Locale.ROOT));
        m.firstAnswerAt.putIfAbsent(u.id, System.currentTimeMillis());
        return HttpReply.text(200, "Answer recorded");
    }

    private HttpReply userAnswers(HttpRequest r) {
        Match m = matches.get(parseLong(r.param("matchid"), -1));
        User u = users.get(r.param("userid"));
        if (m == null || u == null) {
            return HttpReply.text(404, "Unknown user or match");
        }
        return ok(answerRows(m, m.answers.getOrDefault(u.id, Collections.emptyMap())));
    }

    private static JsonArray answerRows(Match m, Map<Long, String> answers) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Long, String> e : answers.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("matchEventId", m.questionSetOf.get(e.getKey()));
            o.addProperty("answer", e.getValue());
            o.addProperty("questionId", e.getKey());
            a.add(o);
        }
        return a;
    }

    private HttpReply answerStats(String matchIdText) {
        Match m = matches.get(parseLong(matchIdText, -1));
        if (m == null) {
            return HttpReply.text(404, "Unknown match");
        }
        JsonArray a = new JsonArray();
        for (Long questionId : m.questionSetOf.keySet()) {
            long[] counts = new long[4];
            for (Map<Long, String> answers : m.answers.values()) {
                String option = answers.get(questionId);
                if (option != null) {
                    counts[option.charAt(0) - 'A']++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("question_id", questionId);
            o.addProperty("optionA", counts[0]);
            o.addProperty("optionB", counts[1]);
            o.addProperty("optionC", counts[2]);
            o.addProperty("optionD", counts[3]);
            a.add(o);
        }
        return ok(a);
    }

    /** Correct answers are announced once a question set has ended. */
    private Map<Long, String> announced(Match m) {
        Map<Long, String> result = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<Long, String> e : m.correct.entrySet()) {
            JsonObject set = questionSet(m, m.questionSetOf.get(e.getKey()));
            if (bool(m.item, "matchCompleted") || (set != null && now > time(set, "end_on"))) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    private HttpReply correctAnswers(HttpRequest r) {
        Match m = matches.get(parseLong(r.param("matchId"), -1));
        if (m == null) {
            return HttpReply.text(404, "Unknown match");
        }
        return ok(answerRows(m, announced(m)));
    }

    private HttpReply matchPrizeMatrix(HttpRequest r) {
        Match m = matches.get(parseLong(r.param("matchId"), -1));
        if (m == null) {
            return HttpReply.text(404, "Unknown match");
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : m.item.getAsJsonArray("prizeMatrix")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("matchId", num(m.item, "id"));
            a.add(row);
        }
        return ok(a);
    }

    private HttpReply matchResult(HttpRequest r) {
        Match m = matches.get(parseLong(r.param("matchId"), -1));
        if (m == null) {
            return HttpReply.text(404, "Unknown match");
        }
        Map<Long, String> correct = announced(m);
        List<Score> scores = new ArrayList<>();
        Map<String, long[]> tallies = new HashMap<>();
        for (Map.Entry<String, Map<Long, String>> e : m.answers.entrySet()) {
            long right = 0;
            long wrong = 0;
            long streak = 0;
            long best = 0;
            long points = 0;
            for (Map.Entry<Long, String> a : e.getValue().entrySet()) {
                String c = correct.get(a.getKey());
                if (c == null) {
                    continue;
                }
                if (c.equalsIgnoreCase(a.getValue())) {
                    right++;
                    streak++;
                    best = Math.max(best, streak);
                    points += markOf(m, a.getKey());
                } else {
                    wrong++;
                    streak = 0;
                }
            }
            Score s = new Score();
            s.userId = e.getKey();
            s.score = points;
            s.time = m.firstAnswerAt.getOrDefault(e.getKey(), 0L);
            scores.add(s);
            tallies.put(e.getKey(), new long[]{right, wrong, e.getValue().size(), best});
        }
        JsonArray a = new JsonArray();
        // prizes only once the match is completed
        JsonArray matrix = bool(m.item, "matchCompleted") ? m.item.getAsJsonArray("prizeMatrix") : null;
        for (Score s : ranked(scores, matrix)) {
            long[] t = tallies.get(s.userId);
            User u = users.get(s.userId);
            JsonObject o = new JsonObject();
            o.addProperty("coin", s.coins);
            o.addProperty("matchId", num(m.item, "id"));
            o.addProperty("time", s.time);
            o.addProperty("score", s.score);
            o.addProperty("rank", s.rank);
            o.addProperty("money", (long) s.money);
            o.addProperty("correctAnswers", t[0]);
            o.addProperty("wrongAnswers", t[1]);
            o.addProperty("totalAnswers", t[2]);
            o.addProperty("totalQuestions", m.questionSetOf.size());
            o.addProperty("streaks", t[3]);
            o.add("user", winnerUser(u, null));
            a.add(o);
        }
        return ok(a);
    }

    private long markOf(Match m, long questionId) {
        JsonObject set = questionSet(m, m.questionSetOf.get(questionId));
        for (JsonElement q : set.getAsJsonArray("questions")) {
            if (num(q.getAsJsonObject(), "id") == questionId) {
                return num(q.getAsJsonObject(), "mark");
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ campaigns

    private JsonArray campaignList() {
        JsonArray a = new JsonArray();
        for (JsonObject c : campaigns.values()) {
            a.add(c);
        }
        return a;
    }

    private HttpReply completedCampaigns(String userId) {
        User u = users.get(userId);
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        JsonArray a = new JsonArray();
        for (Long id : u.completedCampaigns) {
            a.add(campaigns.get(id));
        }
        return ok(a);
    }

    private HttpReply saveCampaign(HttpRequest r) {
        User u = users.get(r.param("userId"));
        long campaignId = parseLong(r.param("campaignId"), -1);
        if (u == null || !campaigns.containsKey(campaignId)) {
            return HttpReply.text(404, "Unknown user or campaign");
        }
        if (u.completedCampaigns.contains(campaignId)) {
            return HttpReply.text(200, "Already user completed this campaign.");
        }
        u.completedCampaigns.add(campaignId);
        return HttpReply.text(200, "Campaign saved for " + orDefault(r.param("mappedBy"), "app"));
    }

    private HttpReply appEvent(HttpRequest r) {
        JsonObject o = parseBody(r);
        if (o == null) {
            return HttpReply.text(400, "Invalid request");
        }
        appEvents.add(o);
        return HttpReply.text(200, "Event recorded");
    }

    public synchronized int appEventCount() {
        return appEvents.size();
    }

    // ------------------------------------------------------------------ profile and email

    private HttpReply updateUserDetail(HttpRequest r) {
        Keys.Decoded d = keys.decrypt(r.param("data"), "update_profi_key", "AES_KEY_PLACEHLD", "PROFILE_KEY_PLACEHOLDER");
        JsonObject o = parseObject(d);
        if (o == null) {
            return HttpReply.text(400, "Invalid request");
        }
        User u = users.get(str(o, "id"));
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        String name = str(o, "name");
        if (name != null && !name.trim().isEmpty()) {
            u.firstName = name.trim();
        }
        u.pan = orDefault(str(o, "pan"), u.pan);
        u.city = orDefault(str(o, "city"), u.city);
        u.fcmid = orDefault(str(o, "fcmid"), u.fcmid);
        u.lang = orDefault(str(o, "lang"), u.lang);
        u.appVersion = orDefault(str(o, "version"), u.appVersion);
        return HttpReply.text(200, keys.encryptLike(d, oldUserJson(u, u.imported ? "OLD_USER" : "NEW_USER").toString()));
    }

    private HttpReply uploadProfileImage(HttpRequest r) {
        Map<String, String> parts = r.multipart();
        User u = users.get(parts.get("userId") == null ? null : parts.get("userId").trim());
        String file = parts.get("file");
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        if (file == null || file.isEmpty()) {
            return HttpReply.text(400, "No image");
        }
        String path = API_PREFIX + "images/profile/" + u.id + "-" + System.currentTimeMillis() + ".jpg";
        uploads.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
        u.profileImage = "http://" + r.host + path;
        return ok(userJson(u, u.imported ? "OLD_USER" : "NEW_USER"));
    }

    private HttpReply emailRequest(HttpRequest r) {
        User u = users.get(r.param("data"));
        String email = r.param("email");
        if (u == null) {
            return HttpReply.text(404, "Unknown user");
        }
        if (u.emailVerified) {
            return HttpReply.json(208, gson.toJson("Email already verified"));
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return HttpReply.json(400, gson.toJson("Invalid email"));
        }
        u.email = email;
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        emailTokens.put(token, u.id);
        System.out.println("Email verification link for " + email + ": http://api.quizapp.example"
                + API_PREFIX + "email_verification/confirm?token=" + token);
        return HttpReply.json(200, gson.toJson("Verification mail sent"));
    }

    private boolean emailStatus(HttpRequest r) {
        User u = users.get(r.param("data"));
        return u != null && u.emailVerified;
    }

    private HttpReply emailConfirm(HttpRequest r) {
        String userId = emailTokens.remove(orDefault(r.param("token"), ""));
        User u = userId == null ? null : users.get(userId);
        if (u == null) {
            return HttpReply.text(404, "Unknown or used link");
        }
        u.emailVerified = true;
        long reward = parseLong(str(seed.getAsJsonObject("masterData").getAsJsonObject("quiz"), "emailVerificationAmount"), 0);
        creditCoins(u, reward, "EMAIL_VERIFIED", u.email);
        return HttpReply.text(200, "Email verified");
    }

    private HttpReply saveFeedback(HttpRequest r) {
        JsonObject o = parseBody(r);
        if (o == null || str(o, "text") == null || str(o, "text").trim().isEmpty()) {
            return HttpReply.text(400, "Empty feedback");
        }
        if (!users.containsKey(str(o, "userId"))) {
            return HttpReply.text(404, "Unknown user");
        }
        feedback.add(o);
        return HttpReply.text(200, "Feedback saved");
    }

    // ------------------------------------------------------------------ geocode, images

    private HttpReply geocode(HttpRequest r) {
        String latlng = r.param("latlng");
        String[] parts = latlng == null ? new String[0] : latlng.split(",");
        if (parts.length != 2) {
            return HttpReply.json(400, "{\"results\":[],\"status\":\"INVALID_REQUEST\"}");
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return HttpReply.json(400, "{\"results\":[],\"status\":\"INVALID_REQUEST\"}");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double dist = Math.pow(dbl(c, "lat") - lat, 2) + Math.pow(dbl(c, "lng") - lng, 2);
            if (dist < best) {
                best = dist;
                nearest = c;
            }
        }
        JsonObject component = new JsonObject();
        component.addProperty("long_name", str(nearest, "name"));
        component.addProperty("short_name", str(nearest, "name"));
        JsonArray types = new JsonArray();
        types.add("locality");
        types.add("political");
        component.add("types", types);
        JsonArray components = new JsonArray();
        components.add(component);
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", str(nearest, "name"));
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject o = new JsonObject();
        o.add("results", results);
        o.addProperty("status", "OK");
        return ok(o);
    }

    /** A small solid image whose colour follows the path, so different images tell apart. */
    private static byte[] placeholderImage(String path) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ settling ended items

    /** Pays out quizzes and contests whose time is over, once, from the ranked scores. */
    private void settle(long now) {
        for (TimedKind k : timedKinds.values()) {
            for (Timed t : k.items.values()) {
                if (t.settled || now < time(t.item, "endTime")) {
                    continue;
                }
                t.settled = true;
                for (Score s : ranked(t.scores.values(), t.item.getAsJsonArray("prizeMatrix"))) {
                    payOut(s, k.name.toUpperCase(Locale.ROOT) + "_WINNING-" + num(t.item, "id"), str(t.item, "name"));
                }
            }
        }
        for (Contest c : contests.values()) {
            if (c.settled || now < time(c.item, "endDate")) {
                continue;
            }
            c.settled = true;
            for (Score s : ranked(c.scores.values(), c.item.getAsJsonArray("rankMatrix"))) {
                payOut(s, "GAME_WINNING-" + c.gameId, str(c.item, "contestName"));
            }
        }
        for (LiveQuiz q : liveQuizzes.values()) {
            if (q.settled || now < time(q.item, "endTime")) {
                continue;
            }
            q.settled = true;
            for (JsonElement e : liveWinnerRows(q, false)) {
                JsonObject w = e.getAsJsonObject();
                User u = users.get(str(w.getAsJsonObject("user"), "id"));
                creditWallet(u, dbl(w, "money"), "QUIZ_WINNING-" + num(q.item, "id"), str(q.item, "name"));
            }
        }
    }

    private void payOut(Score s, String reason, String details) {
        User u = users.get(s.userId);
        if (u == null) {
            return;
        }
        creditWallet(u, s.money, reason, details);
        creditCoins(u, s.coins, reason, details);
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject parseObject(Keys.Decoded d) {
        if (d == null) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(d.text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject parseBody(HttpRequest r) {
        try {
            JsonElement e = new JsonParser().parse(r.bodyText());
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static HttpReply ok(JsonElement e) {
        return HttpReply.json(200, e.toString());
    }

    private static JsonObject without(JsonObject o, String... fields) {
        JsonObject copy = o.deepCopy();
        for (String f : fields) {
            copy.remove(f);
        }
        return copy;
    }

    static String str(JsonObject o, String field) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String field) {
        String s = str(o, field);
        if (s == null) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String field) {
        String s = str(o, field);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    private static long parseLong(String s, long fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static long time(JsonObject o, String field) {
        String s = str(o, field);
        if (s == null) {
            return 0;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(s).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String pathOf(String url) {
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return slash < 0 ? "/" : url.substring(slash);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
