/*
 * Maps a screen type string to an app wall unit id, rotating through a small pool of ids for most
 * types so that successive opens use different units. Each rotating type keeps a counter in
 * AppPreferenceManager. The counter is read, wrapped to a valid index, used to pick an id, and
 * stored back incremented, so every call moves the rotation on. SportsPrediction and HourlyQuiz
 * share the AllGame counter and pool, so opening any of those three advances one sequence. Exam
 * prep and cricket quiz both receive one fixed id and leave the counters unchanged.
 */
package com.belmevik.library.ad.mobvista;

import android.content.Context;

import com.belmevik.library.utils.AppPreferenceManager;

public class MobvistaAppWallIdHelper {
    private Context context;
    private AppPreferenceManager appPreferenceManager;

    public MobvistaAppWallIdHelper(Context context) {
        this.context = context;
        this.appPreferenceManager = AppPreferenceManager.getManager();
    }

    /**
     * Screen types passed to openAppWall. getType gives the string that getAppWallId compares with
     * case-sensitive equals, so "Quiz" would not match QuizDashboard's "quiz".
     */
    public enum AppWallType {
        QuizDashboard("quiz"),
        EarnCoin("earncoin"),
        Match("match"),
        BrainGame("braingame"),
        MatchCoin("matchcoin"),
        AllGame("allGame"),
        SportsPrediction("sportsPrediction"),
        HourlyQuiz("hourlyQuiz"),
        EXAMPREP("ExamPrep"),

        CRICKETQUIZ("CricketQuiz");

        String type;
        AppWallType(String type) {
            this.type = type;
        }



        public String getType() {
            return type;
        }
    }



    /**
     * Each branch chooses the id for one group of types, and the rotating branches update their
     * counter as a side effect, so calling this only to look up an id still advances the rotation.
     */
    public String getAppWallId(String type) {
        // Unknown or null types yield an empty id
        String id = "";
        int appWallKey = 0;
        if (type != null) {
            if (type.equals(AppWallType.Match.getType()) || type.equals(AppWallType.EarnCoin.getType()) || type.equals(AppWallType.BrainGame.getType())) {
                // Match, EarnCoin and BrainGame share the "appWallKey" counter over a pool of five
                // ids. For example, a stored 4 picks index 4 and stores 5; the next call reads 5,
                // wraps it to 0, picks index 0 and stores 1.
                appWallKey = AppPreferenceManager.getManager().getInt("appWallKey");
                if (appWallKey > 4) {
                    appWallKey = 0;
                }
                if (appWallKey == 0) {
                    id = "7asa6194";
                } else if (appWallKey == 1) {
                    id = "7sa6196";
                } else if (appWallKey == 2) {
                    id = "76s198";
                } else if (appWallKey == 3) {
                    id = "76s200";
                } else if (appWallKey == 4) {
                    id = "76as202";
                }
                // The stored value is one past the index just used, so it ranges from 1 to 5, and
                // the wrap check above brings 5 back to 0.
                appPreferenceManager.putInt("appWallKey", appWallKey + 1);
            }
            else if (type.equals(AppWallType.MatchCoin.getType())) {
                // MatchCoin rotates through three ids on its own "appCricketWallKey" counter. A
                // stored 3 wraps to index 0.
                appWallKey =  AppPreferenceManager.getManager().getInt("appCricketWallKey");
                if (appWallKey > 2) {
                    appWallKey = 0;
                }
                if (appWallKey == 0) {
                    id = "805s69";
                } else if (appWallKey == 1) {
                    id = "805ss71";
                } else if (appWallKey == 2) {
                    id = "805s73";
                }
                appPreferenceManager.putInt("appCricketWallKey", appWallKey + 1);
            }
            else if (type.equals(AppWallType.QuizDashboard.getType())) {
                // QuizDashboard rotates through three ids on its own "appQuizWallKey" counter,
                // using the same wrap rule as the other pools.
                appWallKey =  AppPreferenceManager.getManager().getInt("appQuizWallKey");
                if (appWallKey > 2) {
                    appWallKey = 0;
                }
                if (appWallKey == 0) {
                    id = "11575";
                } else if (appWallKey == 1) {
                    id = "11577";
                } else if (appWallKey == 2) {
                    id = "11579";
                }
                appPreferenceManager.putInt("appQuizWallKey", appWallKey + 1);
            }
            else if (type.equals(AppWallType.AllGame.getType())) {
                appWallKey =  AppPreferenceManager.getManager().getInt("appGameWallKey");
                if (appWallKey > 2) {
                    appWallKey = 0;
                }
                if (appWallKey == 0) {
                    id = "8s0583";
                } else if (appWallKey == 1) {
                    id = "8ss0581";
                } else if (appWallKey == 2) {
                    id = "8ss0585";
                }
                appPreferenceManager.putInt("appGameWallKey", appWallKey + 1);
            }

            else if (type.equals(AppWallType.SportsPrediction.getType())) {
                // This branch uses the same key and the same three ids as AllGame, so the two
                // types share one rotation.
                appWallKey =  AppPreferenceManager.getManager().getInt("appGameWallKey");
                if (appWallKey > 2) {
                    appWallKey = 0;
                }
                if (appWallKey == 0) {
                    id = "8s0583";
                } else if (appWallKey == 1) {
                    id = "8ss0581";
                } else if (appWallKey == 2) {
                    id = "8ss0585";
                }
                appPreferenceManager.putInt("appGameWallKey", appWallKey + 1);
            }
            else if (type.equals(AppWallType.HourlyQuiz.getType())) {
                // Hourly quiz also shares the "appGameWallKey" rotation. For example, opening
                // AllGame and then HourlyQuiz yields index 0 and then index 1.
                appWallKey =  AppPreferenceManager.getManager().getInt("appGameWallKey");
                if (appWallKey > 2) {
                    appWallKey = 0;
                }
                if (appWallKey == 0) {
                    id = "8s0583";
                } else if (appWallKey == 1) {
                    id = "8ss0581";
                } else if (appWallKey == 2) {
                    id = "8ss0585";
                }
                appPreferenceManager.putInt("appGameWallKey", appWallKey + 1);
            }


            else if (type.equals(AppWallType.EXAMPREP.getType())) {
                // Exam prep always gets the same id and writes no counter back.
                appWallKey =  AppPreferenceManager.getManager().getInt("examPrepWallKey");
                id = "146233";
            }

            else if (type.equals(AppWallType.CRICKETQUIZ.getType())) {
                // Cricket quiz uses the same fixed id as exam prep and reads no counter.
                id = "146233";
            }



        }
        return id;
    }

}
