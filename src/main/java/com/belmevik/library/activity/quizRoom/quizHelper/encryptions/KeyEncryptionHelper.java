/*
 * Looks up dynamic encryption keys by name from a JSON list stored in app preferences.
 * getDynamicKeyMap parses the stored string with Gson into EncryptionModel entries and flattens
 * them into a name-to-value map. getDynamicKey queries that map, so every lookup re-reads and
 * re-parses the preference. The nested AESCrypto interface groups string constants named for the
 * app's features.
 */
package com.belmevik.library.activity.quizRoom.quizHelper.encryptions;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belmevik.library.utils.AppPreferenceManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class KeyEncryptionHelper {
    public KeyEncryptionHelper() {
    }
    /**
     * Returns null when nothing is stored or keyName is absent. A name that is stored with a null
     * value also yields null.
     */
    public String getDynamicKey(String keyName) {
        HashMap<String, String> keyMap = getDynamicKeyMap();

        if (keyMap != null && keyMap.size() > 0 && keyMap.containsKey(keyName)) {
            return keyMap.get(keyName);
        }

        return null;
    }



    /**
     * A missing preference passes a null string to Gson, whose fromJson then returns null. The
     * loop is skipped and an empty map comes back rather than null.
     */
    public HashMap<String, String> getDynamicKeyMap() {


        List<EncryptionModel> entries = null;
        HashMap<String, String> keyMap = new HashMap<>();
        String storedKeyList = AppPreferenceManager.getManager().getString("noqxcasldffcca", null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<EncryptionModel>>(){}.getType();
        entries = gson.fromJson(storedKeyList, type);
        if (entries != null && entries.size() > 0) {
            for (EncryptionModel entry : entries) {
                // If two entries share a key, the later one wins because put overwrites the
                // earlier value.
                keyMap.put(entry.getKey(), entry.getValue());
            }
        }
        return keyMap;
    }


    public interface AESCrypto {
        String OLD_USER_ENCRYPTION_KEY = "olduser exist ap";
        String MOLD_USER_ENRYPTION_KEY = "mold user key ap";
        String OTP_ENCRYPT_KEY = "otpverify_key";
        String BETA_OTP_ENCRYPT_KEY = "betavrify_key";
        String QUES_BANK_JOINNING_ENCRYPT_KEY = "ques_bank_joining_key";
        String CRICKET_QUES_BANK_JOINNING_ENCRYPT_KEY = "cricket_joining_key";
        String EXAM_PREP_JOIN_KEY = "exam_key";
        String GAME_JOINING_KEY = "game_joining_key";
        String COMPETITIVE_QUE_KEY = "competitive_que_key";
        String REGISTER_ENCRYPT_KEY = "register_key";
        String UPDATE_PROFILE_ENCRYPTION_KEY = "update_profi_key";
        String REDEMPTION_ENCRYPTION_KEY = "redemption_key";
        String SDK_REGISTER_KEY = "sdk_regi_key";

        String GAME_QUESTIONS_KEY = "ques_bank_key";
        String GAME_QUESTIONS_SUBMIT = "ques_bank_score_key";
        String COMPETITIVE_QUES_SCORE_KEY = "competitive_question_score_key";
        String CRIC_GAME_QUESTION_KEY = "cricket_ques_bank_key";
        String CRIC_QUIZ_SCORE = "cricket_score_key";
        String QUIZ_KEY = "old macdonald ha";
        String QUIZ_DATA_MARY = "quiz_key";
        String WORD_POWER_QUESTION = "word-power_key";
        String WORD_POWER_QUESTION_DATA ="word-power_que_key";

       String EXAM_PREP_NEW_SCORE_KEY ="exam_score_key";
       String EXAM_PREP_NEW_QUESTION_KEY ="exam_que_key";

       String GAME_USER_SCORE_KEY ="game_user_score_key";

    }
}
