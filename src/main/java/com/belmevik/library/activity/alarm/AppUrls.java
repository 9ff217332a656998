/*
 * Holds a set of endpoint address strings as plain mutable properties, each with a getter that
 * returns its field and a setter that replaces it. No method validates, trims or derives anything,
 * so a value read back is exactly the last one written. Nothing here sets a default, so every
 * getter returns null until its setter has run, and callers must fill the object before reading
 * from it.
 */
package com.belmevik.library.activity.alarm;

public class AppUrls {

    /**
     * Each field is independent of the others, so setting one never changes another, and each must
     * be assigned by its own setter.
     */
    private String REGISTRATION_URL;
    private String ENCRYPTION_URL;
    private String BASE_URL;

    public String getREGISTRATION_URL() {
        return REGISTRATION_URL;
    }

    public void setREGISTRATION_URL(String REGISTRATION_URL) {
        this.REGISTRATION_URL = REGISTRATION_URL;
    }

    public String getENCRYPTION_URL() {
        return ENCRYPTION_URL;
    }

    public void setENCRYPTION_URL(String ENCRYPTION_URL) {
        this.ENCRYPTION_URL = ENCRYPTION_URL;
    }

    public String getBASE_URL() {
        return BASE_URL;
    }

    public void setBASE_URL(String BASE_URL) {
        this.BASE_URL = BASE_URL;
    }


    /**
     * These fields follow the same pattern as those above: no initializer and no checks, so each
     * stays null until its setter stores a value, and an empty string is kept as given rather than
     * treated as unset.
     */
    private String ENCRYPTION_VERSION_THIRD_URL;
    private String ENCRYPTION_VERSION_FOURTH_URL;
    private String BASE_URL_OLD;
    private String HOURLY_QUIZ_BASE_URL;
    private String HOURLY_QUIZ_V2_URL;
    private String BASE_URL_V4;
    private String BASE_URL_V5;
    private String HOURLY_QUIZ_V3_URL;

    public String getENCRYPTION_VERSION_THIRD_URL() {
        return ENCRYPTION_VERSION_THIRD_URL;
    }

    public void setENCRYPTION_VERSION_THIRD_URL(String ENCRYPTION_VERSION_THIRD_URL) {
        this.ENCRYPTION_VERSION_THIRD_URL = ENCRYPTION_VERSION_THIRD_URL;
    }

    public String getENCRYPTION_VERSION_FOURTH_URL() {
        return ENCRYPTION_VERSION_FOURTH_URL;
    }

    public void setENCRYPTION_VERSION_FOURTH_URL(String ENCRYPTION_VERSION_FOURTH_URL) {
        this.ENCRYPTION_VERSION_FOURTH_URL = ENCRYPTION_VERSION_FOURTH_URL;
    }

    public String getBASE_URL_OLD() {
        return BASE_URL_OLD;
    }

    public void setBASE_URL_OLD(String BASE_URL_OLD) {
        this.BASE_URL_OLD = BASE_URL_OLD;
    }

    public String getHOURLY_QUIZ_BASE_URL() {
        return HOURLY_QUIZ_BASE_URL;
    }

    public void setHOURLY_QUIZ_BASE_URL(String HOURLY_QUIZ_BASE_URL) {
        this.HOURLY_QUIZ_BASE_URL = HOURLY_QUIZ_BASE_URL;
    }

    public String getHOURLY_QUIZ_V2_URL() {
        return HOURLY_QUIZ_V2_URL;
    }

    public void setHOURLY_QUIZ_V2_URL(String HOURLY_QUIZ_V2_URL) {
        this.HOURLY_QUIZ_V2_URL = HOURLY_QUIZ_V2_URL;
    }

    public String getBASE_URL_V4() {
        return BASE_URL_V4;
    }

    public void setBASE_URL_V4(String BASE_URL_V4) {
        this.BASE_URL_V4 = BASE_URL_V4;
    }

    public String getBASE_URL_V5() {
        return BASE_URL_V5;
    }

    public void setBASE_URL_V5(String BASE_URL_V5) {
        this.BASE_URL_V5 = BASE_URL_V5;
    }

    public String getHOURLY_QUIZ_V3_URL() {
        return HOURLY_QUIZ_V3_URL;
    }

    public void setHOURLY_QUIZ_V3_URL(String HOURLY_QUIZ_V3_URL) {
        this.HOURLY_QUIZ_V3_URL = HOURLY_QUIZ_V3_URL;
    }
}
