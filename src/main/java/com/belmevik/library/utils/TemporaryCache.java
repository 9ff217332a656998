/*
 * Keeps app-wide data in one eagerly created shared instance, partly in memory fields and partly
 * as Gson JSON text and plain numbers in the AppPreferenceManager store. The storage-backed list
 * getters, apart from getExamPrepData, parse the stored JSON on every call and, for most lists,
 * overwrite the matching field with the result. The list setters, other than setExamPrepQuestions,
 * write nothing for a null or empty list. Quiz and exam lists go through config(), which encodes
 * Date as epoch milliseconds, so such a list must be read with the same Gson setup that wrote it.
 * Play and rating counters are single ints under fixed keys.
 */
package com.belmevik.library.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;
import com.belmevik.library.ExamPrep.Model.ExamPrepScore;
import com.belmevik.library.ExamPrep.leaderboard.winner.LeaderBoardAllCategoryWinner;
import com.belmevik.library.activity.wallet.recharge.model.RechargeMasterData;
import com.belmevik.library.activity.wallet.recharge.model.UserRedeemptionState;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.activity.winner.winnerAd.AdMobNativeAdHelper;
import com.belmevik.library.campaign.Campaign;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketQuiz.model.CricketQuizUserCount;
import com.belmevik.library.database.entity.Games;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.examPrepNew.model.ExamPrepNewUserCount;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizUserCount;
import com.belmevik.library.model.CoinHistory;
import com.belmevik.library.model.GameData;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.model.GameEarnning;
import com.belmevik.library.model.GameRankTodayData;
import com.belmevik.library.model.Match;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TemporaryCache {

    /**
     * Created when the class is initialised; with the private constructor, getInstance hands this
     * same object to every caller.
     */
    private static final TemporaryCache ourInstance = new TemporaryCache();
    /**
     * Preference key shared by setExamPrepNewCountData and getExamPrepNewUserCount; both must use
     * it for the counts to round-trip.
     */
    private static final String EXAM_PREP_NEW_LIST_COUNT = "EXAM_PREP_NEW_LIST_COUNT";
    public String gameName;
    public boolean comingFragment = false;
    public HashMap<String, Integer> gamesStartCount = new HashMap<>();

    public boolean isIncorrectTime = false;
    /**
     * Holds the last list loaded or set, but getMatches replaces it with a fresh parse of the
     * stored JSON on each call, so reads never come from this field alone.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    private ArrayList<GameEarnning> gameEarnnings = new ArrayList<>();
    private ArrayList<GameEarnning> referalEarning = new ArrayList<>();
    /**
     * Kept only in memory, so it starts at 0 each time the process starts.
     */
    private long lastCampaignUpdateTime = 0l;
    private String OTP = "";
    private ArrayList<CoinHistory> coinHistories = new ArrayList<>();
    private ArrayList<Campaign> campaigns = new ArrayList<>();
    private WinnerData winnerData;
    private RechargeMasterData masterDataRedemptions;
    private UserRedeemptionState userRedeemptionState;
    private List<GameData> gameDataList;
    private List<GameDetailData> gameContest = new ArrayList<>();
    private List<GameData> brainGame = new ArrayList<>();
    private List<GameRankTodayData> gameRankTodayData = new ArrayList<>();
    /**
     * Winner lists keyed by id; filled only through setWinnerTempHashList, which drops null and
     * empty lists.
     */
    private HashMap<Long, ArrayList<Winner>> winnerTempHashList = new HashMap<>();
    private String TAG = TemporaryCache.class.getSimpleName();
    private Quiz quiz;
    private AdMobNativeAdHelper adMobNativeAdHelper;
    private List<HourlyQuiz> hourlyQuizList;
    private List<CricketQuiz> cricketQuizList;
    private ExamPrepNew examPrepNew;
    private List<Games> bgames = new ArrayList<>();
    private List<HourlyQuizUserCount> hourlyQuizUserCounts = new ArrayList<>();
    private List<CricketQuizUserCount> cricketQuizUserCounts = new ArrayList<>();
    private List<ExamPrepData> examPrepDataList;
    public boolean showGameDownload;
    public boolean switchAllGameFragment;
    /**
     * In-memory paging flags; nothing persists them, so they start as false in each new process.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private ArrayList<LeaderBoardAllCategoryWinner> leaderBoardAllCategoryWinners = new ArrayList<>();

    /**
     * Private so that ourInstance stays the only instance.
     */
    private TemporaryCache() {
    }

    public static TemporaryCache getInstance() {
        return ourInstance;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public List<GameData> getGameDataList() {
        return gameDataList;
    }

    /**
     * Kept only in memory, by reference; nothing here persists it.
     */
    public void setGameDataList(List<GameData> gameDataList) {
        this.gameDataList = gameDataList;
    }

    /**
     * Parses the JSON stored under MATCHESLIST, stores the list in the field and returns it. When
     * the parse yields null, or any exception occurs, the field is set to a new empty list and
     * that list is returned, so callers never receive null.
     */
    public ArrayList<Match> getMatches() {

        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Match objects rather than untyped maps.
            Type type = new TypeToken<List<Match>>() {
            }.getType();
            String json = AppPreferenceManager.getManager().getString(AppConstant.MATCHESLIST);
            matches = gson.fromJson(json, type);
            if (matches != null) {
                return matches;
            } else {

                matches = new ArrayList<>();
            }

        } catch (NumberFormatException e) {
            // The specific catches come before RuntimeException and Exception because Java rejects
            // a catch for a subclass placed after its superclass; every branch only prints the
            // trace and then falls through to the empty-list return.
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matches = new ArrayList<>();
    }

    /**
     * Writes the list as JSON under MATCHESLIST and keeps it in the field. An empty list is not
     * written, so the stored JSON stays as it was and the next getMatches returns the earlier
     * stored matches.
     */
    public void setMatches(ArrayList<Match> matches) {
        // size() is called on the argument here, so a null list throws before anything is stored.
        Logger.e("MatchSize","setMatches Before size---->"+matches.size());

        if (matches.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(matches);
            AppPreferenceManager.getManager().putString(AppConstant.MATCHESLIST, json);
        }
        this.matches = matches;
    }

    /**
     * Stores the games as JSON under BGAMELIST only when there is at least one entry, and replaces
     * the field in every case; getbGames reads the stored JSON, not this field.
     */
    public void setGames(List<Games> bgames){
        if (bgames.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(bgames);
            AppPreferenceManager.getManager().putString(AppConstant.BGAMELIST, json);
        }

        this.bgames = bgames;

    }

    /**
     * Same read path as getMatches for BGAMELIST: a null parse result or any exception gives a new
     * empty list.
     */
    public List<Games> getbGames() {

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Games>>() {
            }.getType();
            String json = AppPreferenceManager.getManager().getString(AppConstant.BGAMELIST);

            bgames = gson.fromJson(json, type);
            if (bgames != null) {
                return bgames;
            } else {
                bgames = new ArrayList<>();
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bgames = new ArrayList<>();
    }

    /**
     * Stores contests per id under GAMECONTESTSLIST, an underscore and the id, so id 7 writes to
     * the key ending in _7 and a null id to the key ending in _null. Null or empty lists are not
     * written but still replace the field.
     */
    public void setGameContest(List<GameDetailData> gameContest, Long id) {


        if (gameContest != null) {
            if (gameContest.size() > 0) {
                Gson gson = new Gson();
                String json = gson.toJson(gameContest);
                AppPreferenceManager.getManager().putString(AppConstant.GAMECONTESTSLIST + "_" + id, json);
            }
        }

        this.gameContest = gameContest;

    }

    /**
     * Brain games use the fixed key BRAINGAMELIST plus a trailing underscore with no id;
     * getBrainGame reads the same key, so the two must change together.
     */
    public void setBrainGames(List<GameData> brainGame){
        if (brainGame.size()>0) {
            Gson gson=new Gson();
            String json=gson.toJson(brainGame);
            AppPreferenceManager.getManager().putString(AppConstant.BRAINGAMELIST+"_", json);
        }
        this.brainGame=brainGame;
    }

    /**
     * Returns the brain game list parsed from storage, or a new empty list when the parse yields
     * null or throws.
     */
    public List<GameData> getBrainGame() {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<GameData>>() {
            }.getType();
            String json = AppPreferenceManager.getManager().getString(AppConstant.BRAINGAMELIST+"_");
            brainGame = gson.fromJson(json, type);
            if (brainGame != null) {
                return brainGame;
            } else {
                brainGame = new ArrayList<>();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brainGame = new ArrayList<>();
    }

    /**
     * Reads the list written by setGameContest for the same id; when the parse yields null or
     * throws, a new empty list is returned rather than null.
     */
    public List<GameDetailData> getGameContests(Long id) {

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<GameDetailData>>() {
            }.getType();
            String json = AppPreferenceManager.getManager().getString(AppConstant.GAMECONTESTSLIST + "_" + id);
            gameContest = gson.fromJson(json, type);

            if (gameContest != null) {
                return gameContest;
            } else {

                gameContest = new ArrayList<>();
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameContest = new ArrayList<>();
    }

    /**
     * Ranks are stored per id under GAMERANKLIST, an underscore and the id, mirroring
     * setGameContest, and only when the list has entries.
     */
    public void setRankDataList(List<GameRankTodayData> gameRankTodayData, Long id) {


        if (gameRankTodayData != null) {
            if (gameRankTodayData.size() > 0) {
                Gson gson = new Gson();
                String json = gson.toJson(gameRankTodayData);
                AppPreferenceManager.getManager().putString(AppConstant.GAMERANKLIST + "_" + id, json);
            }
        }
        this.gameRankTodayData = gameRankTodayData;
    }

    /**
     * Reads the rank list for the id from storage; a null parse result or any exception gives a
     * new empty list.
     */
    public List<GameRankTodayData> getRankContestsList(Long id) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<GameRankTodayData>>() {
            }.getType();
            String json = AppPreferenceManager.getManager().getString(AppConstant.GAMERANKLIST + "_" + id);

            gameRankTodayData = gson.fromJson(json, type);
            if (gameRankTodayData != null) {
                return gameRankTodayData;
            } else {
                gameRankTodayData = new ArrayList<>();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameRankTodayData = new ArrayList<>();
    }

    public String getOTP() {
        return OTP;
    }

    /**
     * Held only in memory, so the value is lost when the process ends.
     */
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public ArrayList<CoinHistory> getCoinHistories() {
        return coinHistories;
    }

    /**
     * Clears the previous list before dropping the reference, so a caller still holding the old
     * list from getCoinHistories sees it emptied. The new list is kept by reference, not copied.
     */
    public void setCoinHistories(ArrayList<CoinHistory> coinHistories) {
        this.coinHistories.clear();
        this.coinHistories = coinHistories;
    }

    public ArrayList<GameEarnning> getGameEarnnings() {
        return gameEarnnings;
    }

    /**
     * Same pattern as setCoinHistories: the old list is cleared in place, then replaced by the
     * argument.
     */
    public void setGameEarnnings(ArrayList<GameEarnning> gameEarnnings) {
        this.gameEarnnings.clear();
        this.gameEarnnings = gameEarnnings;
    }

    public ArrayList<GameEarnning> getReferalEarning() {
        return referalEarning;
    }

    /**
     * The old referral list is emptied in place before the field points at the argument.
     */
    public void setReferalEarning(ArrayList<GameEarnning> referalEarning) {
        this.referalEarning.clear();
        this.referalEarning = referalEarning;
    }

    /**
     * Reads campaigns from the JSON under CAMPAIGNLISTID on each call; returns a new empty list
     * when the parse yields null or throws.
     */
    public ArrayList<Campaign> getCampaigns() {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Campaign>>() {
            }.getType();
            String json = AppPreferenceManager.getManager().getString(AppConstant.CAMPAIGNLISTID);
            campaigns = gson.fromJson(json, type);
            if (campaigns != null) {
                return campaigns;
            } else {
                campaigns = new ArrayList<Campaign>();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaigns = new ArrayList<Campaign>();
    }

    /**
     * Persists only a non-empty list, then keeps the argument in the field either way.
     */
    public void setCampaigns(ArrayList<Campaign> campaigns) {
        if (campaigns.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(campaigns);
            AppPreferenceManager.getManager().putString(AppConstant.CAMPAIGNLISTID, json);
        }
        this.campaigns = campaigns;
    }

    public long getLastCampaignUpdateTime() {
        return lastCampaignUpdateTime;
    }

    public void setLastCampaignUpdateTime(long lastCampaignUpdateTime) {
        this.lastCampaignUpdateTime = lastCampaignUpdateTime;
    }

    public WinnerData getWinnerData() {
        return winnerData;
    }

    public void setWinnerData(WinnerData winnerData) {
        this.winnerData = winnerData;
    }

    public HashMap<Long, ArrayList<Winner>> getWinnerTempHashList() {
        return winnerTempHashList;
    }

    /**
     * Adds or replaces the winner list for the id; a null or empty list leaves the map unchanged,
     * so an existing entry for that id survives.
     */
    public void setWinnerTempHashList(Long id, ArrayList<Winner> winnerList) {
        if (winnerList != null && winnerList.size() > 0)
            winnerTempHashList.put(id, winnerList);
    }

    public RechargeMasterData getMasterDataRedemptions() {
        return masterDataRedemptions;
    }

    public void setMasterDataRedemptions(RechargeMasterData masterDataRedemptions) {
        this.masterDataRedemptions = masterDataRedemptions;
    }

    public UserRedeemptionState getUserRedeemptionState() {
        return userRedeemptionState;
    }

    public void setUserRedeemptionState(UserRedeemptionState userRedeemptionState) {
        this.userRedeemptionState = userRedeemptionState;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public void setQuiz(Quiz quiz) {
        this.quiz = quiz;
    }

    public AdMobNativeAdHelper getAdMobNativeAdHelper() {
        return adMobNativeAdHelper;
    }

    /**
     * Keeps the helper in memory for later getAdMobNativeAdHelper calls; it is not persisted.
     */
    public void saveNativeAdHelper(AdMobNativeAdHelper adMobNativeAdHelper) {
        this.adMobNativeAdHelper = adMobNativeAdHelper;
    }

    /**
     * Parses HOURLY_QUIZ_LIST with the date-aware Gson from config(). On success the result, which
     * is null when the stored text yields null, also becomes hourlyQuizList; on any exception the
     * field is untouched and the initial empty list is returned.
     */
    public List<HourlyQuiz> getHourlyQuizData() {


        Gson gson = config();
        List<HourlyQuiz> hourlyQuizArrList = new ArrayList<>();
        Type type = new TypeToken<List<HourlyQuiz>>() {
        }.getType();
        String json = AppPreferenceManager.getManager().getString(AppConstant.HOURLY_QUIZ_LIST);
        try {
            hourlyQuizArrList = gson.fromJson(json, type);
            hourlyQuizList = hourlyQuizArrList;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return hourlyQuizArrList;
    }

    /**
     * Same approach as getHourlyQuizData for the EXAM_PREP_NEW_LIST key, but the result is kept in
     * no field; it returns null when the stored text yields null and an empty list when parsing
     * throws.
     */
    public List<ExamPrepNew> getExamPrepNewData() {
        Gson gson = config();
        List<ExamPrepNew> examPrepNewList = new ArrayList<>();
        Type type = new TypeToken<List<ExamPrepNew>>() {
        }.getType();
        String json = AppPreferenceManager.getManager().getString("EXAM_PREP_NEW_LIST");
        try {
            examPrepNewList = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return examPrepNewList;
    }

    /**
     * Only a non-null, non-empty list is written, and that write also records the current time
     * under hourlyQuizSyncTime, so the time marks the last successful store rather than the last
     * call.
     */
    public void setHourlyQuizData(List<HourlyQuiz> hourlyQuizList) {
        if (hourlyQuizList != null && hourlyQuizList.size() > 0) {
            String json = config().toJson(hourlyQuizList);
            AppPreferenceManager.getManager().putString(AppConstant.HOURLY_QUIZ_LIST, json);
            AppPreferenceManager.getManager().putLong("hourlyQuizSyncTime", System.currentTimeMillis());
            this.hourlyQuizList = hourlyQuizList;
        }
    }

    /**
     * Mirror of getHourlyQuizData for CRICKET_QUIZ_LIST: the parse result, possibly null, goes to
     * cricketQuizList, while a parse exception leaves the field alone and returns an empty list.
     */
    public List<CricketQuiz> getCricketQuizData() {

        Gson gson = config();
        List<CricketQuiz> cricketQuizArrList = new ArrayList<>();
        Type type = new TypeToken<List<CricketQuiz>>() {
        }.getType();
        String json = AppPreferenceManager.getManager().getString(AppConstant.CRICKET_QUIZ_LIST);
        try {
            cricketQuizArrList = gson.fromJson(json, type);
            cricketQuizList = cricketQuizArrList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cricketQuizArrList;
    }

    /**
     * Writes the list and stamps cricketQuizSyncTime only for a non-empty list; a null or empty
     * list changes neither storage nor the field.
     */
    public void setCricketQuizData(List<CricketQuiz> cricketQuiz) {
        if (cricketQuiz != null && cricketQuiz.size() > 0) {
            String json = config().toJson(cricketQuiz);
            AppPreferenceManager.getManager().putString(AppConstant.CRICKET_QUIZ_LIST, json);
            AppPreferenceManager.getManager().putLong("cricketQuizSyncTime", System.currentTimeMillis());
            this.cricketQuizList = cricketQuiz;
        }
    }

    /**
     * Persists the list with config() and stamps EXAM_PREP_NEW_SYNC_TIME; unlike the hourly and
     * cricket setters no field is updated, so reads always go through getExamPrepNewData.
     */
    public void setExamPrepNewData(List<ExamPrepNew> examPrepNewList) {
        if (examPrepNewList != null && examPrepNewList.size() > 0) {
            String json = config().toJson(examPrepNewList);
            AppPreferenceManager.getManager().putString("EXAM_PREP_NEW_LIST", json);
            AppPreferenceManager.getManager().putLong("EXAM_PREP_NEW_SYNC_TIME", System.currentTimeMillis());
        }
    }

    public long getExamPrepNewSyncTime() {
        // The current time is passed as the fallback, so a caller computing now minus this value
        // gets about zero before the first setExamPrepNewData.
        return AppPreferenceManager.getManager().getLong("EXAM_PREP_NEW_SYNC_TIME",System.currentTimeMillis());
    }

    public ExamPrepNew getExamPrepNewQuiz() {
        return examPrepNew;
    }

    public ArrayList<LeaderBoardAllCategoryWinner> getLeaderBoardAllCategoryWinners() {
        return leaderBoardAllCategoryWinners;
    }

    /**
     * Stores the reference only; the winners are not persisted.
     */
    public void setLeaderBoardAllCategoryWinners(ArrayList<LeaderBoardAllCategoryWinner> leaderBoardAllCategoryWinners) {
        this.leaderBoardAllCategoryWinners = leaderBoardAllCategoryWinners;
    }

    /**
     * Returns the in-memory list when it has entries, stamping examPrepSyncTime with the current
     * time on that path; otherwise parses EXAM_PREP_LIST with config() into the field. The result
     * can be null when the stored text yields null or when parsing fails while the field is still
     * null.
     */
    public List<ExamPrepData> getExamPrepData() {

        try {
            // A non-null but empty list counts as no cache, so storage is read again.
            if (examPrepDataList != null && examPrepDataList.size() > 0) {
                AppPreferenceManager.getManager().putLong("examPrepSyncTime", System.currentTimeMillis());
                return examPrepDataList;
            }

            Gson gson = config();
            Type type = new TypeToken<List<ExamPrepData>>() {
            }.getType();
            String json = AppPreferenceManager.getManager().getString(AppConstant.EXAM_PREP_LIST);
            // Parse errors are caught here, so the outer catches only see failures from the
            // preference lookup or the Gson setup.
            try {
                examPrepDataList = gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return examPrepDataList;

    }

    /**
     * Writes only a non-empty list, stamps examPrepSyncTime and caches the list, so later
     * getExamPrepData calls return it without reading storage.
     */
    public void setExamPrepData(List<ExamPrepData> examPrepDataList) {
        if (examPrepDataList != null && examPrepDataList.size() > 0) {
            String json = config().toJson(examPrepDataList);
            AppPreferenceManager.getManager().putString(AppConstant.EXAM_PREP_LIST, json);
            AppPreferenceManager.getManager().putLong("examPrepSyncTime", System.currentTimeMillis());
            this.examPrepDataList = examPrepDataList;
        }
    }

    // Gson that reads and writes dates as epoch milliseconds
    public Gson config() {
        // Writes a Date as the number from getTime(), so a Date one second after the epoch is
        // written as 1000.
        JsonSerializer<Date> ser = new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext
                    context) {
                return src == null ? null : new JsonPrimitive(src.getTime());
            }
        };
        // Reads the number back with getAsLong, so 1000 becomes a Date one second after the epoch;
        // a date stored as formatted text fails here, which is why lists written with this Gson
        // are read with it too.
        JsonDeserializer<Date> deser = new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
                    context) throws JsonParseException {
                return json == null ? null : new Date(json.getAsLong());
            }
        };

        // Both adapters are registered for Date.class, and a new Gson is built on every call.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, ser)
                .registerTypeAdapter(Date.class, deser)
                .create();
    }

    /**
     * Static flags, shared process-wide and reachable without getInstance.
     */
    public static boolean watchedVideo = false;
    public static boolean extractZip = false;
    public static boolean showInterstitial = false;

    /**
     * Stores the counts with plain Gson, not config(), so any Date fields use Gson's default
     * format; the field is updated only together with the write.
     */
    public void setHourlyQuizCountData(List<HourlyQuizUserCount> hourlyQuizArr) {
        if (hourlyQuizArr != null && hourlyQuizArr.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(hourlyQuizArr);
            AppPreferenceManager.getManager().putString(AppConstant.HOURLY_QUIZ_LIST_COUNT, json);
            hourlyQuizUserCounts = hourlyQuizArr;
        }
    }

    /**
     * Parses HOURLY_QUIZ_LIST_COUNT on every call and replaces hourlyQuizUserCounts with the
     * result. There is no try block, so malformed JSON throws JsonSyntaxException to the caller,
     * and a null parse result is returned as null.
     */
    public List<HourlyQuizUserCount> getHourlyQuizUserCount() {
        List<HourlyQuizUserCount> hourlyQuizUserCountList = new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken<List<HourlyQuizUserCount>>() {
        }.getType();
        String json = AppPreferenceManager.getManager().getString(AppConstant.HOURLY_QUIZ_LIST_COUNT);

        hourlyQuizUserCountList = gson.fromJson(json, type);
        hourlyQuizUserCounts = hourlyQuizUserCountList;

        return hourlyQuizUserCountList;
    }

    /**
     * Same as setHourlyQuizCountData, for CRICKET_QUIZ_LIST_COUNT.
     */
    public void setCricketQuizCountData(List<CricketQuizUserCount> cricketQuizArr) {
        if (cricketQuizArr != null && cricketQuizArr.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(cricketQuizArr);
            AppPreferenceManager.getManager().putString(AppConstant.CRICKET_QUIZ_LIST_COUNT, json);
            cricketQuizUserCounts = cricketQuizArr;
        }
    }

    /**
     * The local variable shadows the field of the same name, so this read leaves the field
     * unchanged; parse errors propagate and a null parse result is returned.
     */
    public List<CricketQuizUserCount> getCricketQuizUserCount() {
        List<CricketQuizUserCount> cricketQuizUserCounts = new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken<List<CricketQuizUserCount>>() {
        }.getType();
        String json = AppPreferenceManager.getManager().getString(AppConstant.CRICKET_QUIZ_LIST_COUNT);

        cricketQuizUserCounts = gson.fromJson(json, type);

        return cricketQuizUserCounts;
    }

    /**
     * Writes under the private EXAM_PREP_NEW_LIST_COUNT key; no in-memory copy is kept.
     */
    public void setExamPrepNewCountData(List<ExamPrepNewUserCount> examPrepNewUserCountsList) {
        if (examPrepNewUserCountsList != null && examPrepNewUserCountsList.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(examPrepNewUserCountsList);
            AppPreferenceManager.getManager().putString(EXAM_PREP_NEW_LIST_COUNT, json);

        }
    }

    /**
     * Returns the parsed counts or null; malformed JSON throws to the caller.
     */
    public List<ExamPrepNewUserCount> getExamPrepNewUserCount() {
        List<ExamPrepNewUserCount> examPrepNewUserCountList = new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken<List<ExamPrepNewUserCount>>() {
        }.getType();
        String json = AppPreferenceManager.getManager().getString(EXAM_PREP_NEW_LIST_COUNT);
        examPrepNewUserCountList = gson.fromJson(json, type);

        return examPrepNewUserCountList;
    }


    /**
     * Uses the one-argument getInt, while the counters below pass 0 as an explicit fallback.
     */
    public int getUserWordPowerPlayCount() {
        return AppPreferenceManager.getManager().getInt("WORD_POWER_PLAY_COUNT");
    }

    public void setUserWordPowerPlayCount(int playCount) {
        AppPreferenceManager.getManager().putInt("WORD_POWER_PLAY_COUNT", playCount);
    }

    /**
     * Reads EXAM_PREP_QUESTIONS; the initial empty list is replaced by the parse result, so the
     * return can be null and parse errors propagate.
     */
    public ArrayList<ExamPrepQuestions> getExamPrepQuestions() {
        ArrayList<ExamPrepQuestions> examPrepQuestions = new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken<List<ExamPrepQuestions>>() {
        }.getType();
        String json = AppPreferenceManager.getManager().getString("EXAM_PREP_QUESTIONS");
        examPrepQuestions = gson.fromJson(json, type);

        return examPrepQuestions;
    }

    /**
     * Writes any non-null list, including an empty one, so an empty list does overwrite earlier
     * questions.
     */
    public void setExamPrepQuestions(ArrayList<ExamPrepQuestions> questionsArrayList) {
        if (questionsArrayList != null) {
            Gson gson = new Gson();
            String json = gson.toJson(questionsArrayList);
            AppPreferenceManager.getManager().putString("EXAM_PREP_QUESTIONS", json);
        }
    }

    /**
     * The key ends with a space, matching setExamPrepScore exactly; the new ExamPrepScore is
     * replaced by the parse result, so null comes back when the stored text yields null.
     */
    public ExamPrepScore getExamPrepScore() {
        ExamPrepScore examPrepScore = new ExamPrepScore();
        Gson gson = new Gson();
        Type type = new TypeToken<ExamPrepScore>() {
        }.getType();
        String json = AppPreferenceManager.getManager().getString("EXAM_PREP_SCORE ");
        examPrepScore = gson.fromJson(json, type);

        return examPrepScore;
    }

    /**
     * Stores the caller's text unchanged, so it must be JSON that parses as ExamPrepScore or
     * getExamPrepScore will throw.
     */
    public void setExamPrepScore(String json) {
        AppPreferenceManager.getManager().putString("EXAM_PREP_SCORE ", json);
    }

    /**
     * Each counter below uses its own fixed key with 0 as the fallback; setters overwrite rather
     * than add, so raising a count means reading it, adding one and writing the sum back.
     */
    public int getExamPrepRatingTakenCount() {
        return AppPreferenceManager.getManager().getInt("EXAM_PREP_RATING_COUNT", 0);
    }

    public void setExamPrepRatingTakenCount(int playCount) {
        AppPreferenceManager.getManager().putInt("EXAM_PREP_RATING_COUNT", playCount);
    }

    public int getWordPowerRatingTakenCount() {
        return AppPreferenceManager.getManager().getInt("WORD_POWER_RATING_COUNT", 0);
    }

    public void setWordPowerRatingTakenCount(int playCount) {
        AppPreferenceManager.getManager().putInt("WORD_POWER_RATING_COUNT", playCount);
    }

    public void setExamPrepPlayCount(int playCount) {
        AppPreferenceManager.getManager().putInt("EXAM_PREP_NEW_PLAY_COUNT", playCount);
    }

    public int getExamPrepPlayCount() {
        return AppPreferenceManager.getManager().getInt("EXAM_PREP_NEW_PLAY_COUNT", 0);
    }

    public int getHourlyQuizPlayCount() {
        return AppPreferenceManager.getManager().getInt("HOURLY_QUIZ_PLAY_COUNT", 0);
    }

    public void setHourlyQuizPlayCount(int playCount) {
        AppPreferenceManager.getManager().putInt("HOURLY_QUIZ_PLAY_COUNT", playCount);
    }

    public void setCricketQuizPlayCount(int playCount) {
        AppPreferenceManager.getManager().putInt("CRICKET_QUIZ_PLAY_COUNT", playCount);
    }

    public int getCricketQuizPlayCount() {
        return AppPreferenceManager.getManager().getInt("CRICKET_QUIZ_PLAY_COUNT", 0);
    }

    public int getHourlyQuizRatingTakenCount() {
        return AppPreferenceManager.getManager().getInt("HOURLY_QUIZ_RATING_COUNT", 0);
    }

    public void setHourlyQuizRatingTakenCount(int counTaken) {
        AppPreferenceManager.getManager().putInt("HOURLY_QUIZ_RATING_COUNT", counTaken);
    }

    public int getCricketQuizRatingTakenCount() {
        return AppPreferenceManager.getManager().getInt("CRICKET_QUIZ_RATING_COUNT", 0);
    }

    public void setCricketQuizRatingTakenCount(int counTaken) {
        AppPreferenceManager.getManager().putInt("CRICKET_QUIZ_RATING_COUNT", counTaken);
    }

    public int getBrainGamePlayCount() {
        return AppPreferenceManager.getManager().getInt("BRAIN_GAME_PLAY_COUNT", 0);
    }

    public void setBrainGamePlayCount(int count) {
        AppPreferenceManager.getManager().putInt("BRAIN_GAME_PLAY_COUNT", count);
    }

    public int getBrainGameRatingTakenCount() {
        return AppPreferenceManager.getManager().getInt("BRAIN_GAME_RATING_COUNT", 0);
    }

    public void setBrainGameRatingTakenCount(int count) {
        AppPreferenceManager.getManager().putInt("BRAIN_GAME_RATING_COUNT", count);
    }

    public int getRatingTakenCount() {
        return AppPreferenceManager.getManager().getInt(AppConstant.RATING_TAKEN_COUNT, 0);
    }

    /**
     * Stores the current time under RATING_TAKEN_TIME before the count, so every count update also
     * refreshes that timestamp.
     */
    public void setRatingTakenCount(int counTaken) {
        long currentTime = System.currentTimeMillis();
        AppPreferenceManager.getManager().putLong("RATING_TAKEN_TIME",currentTime);
        AppPreferenceManager.getManager().putInt(AppConstant.RATING_TAKEN_COUNT, counTaken);
    }

}
