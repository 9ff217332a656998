package com.belmevik.library.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One intro card of a quiz, as the server sends it inside QuizIntroCard and as it is cached in the
 * IntroCard table. The same card id may be stored once per language.
 */
@Entity(tableName = "IntroCard", primaryKeys = {"_id", "cardLanguage"})
public class IntroCard {

    @Expose
    @SerializedName("id")
    @ColumnInfo(name = "_id")
    private long id;

    /**
     * Id of the QuizIntroCard this card belongs to; set locally.
     */
    @ColumnInfo(name = "parentId")
    private long parentId;

    @Expose
    @SerializedName("cardName")
    @ColumnInfo(name = "cardName")
    private String cardName;

    @Expose
    @SerializedName("cardImage")
    @ColumnInfo(name = "cardImage")
    private String cardImage;

    @Expose
    @SerializedName("lang")
    @NonNull
    @ColumnInfo(name = "cardLanguage")
    private String lang = "";

    /**
     * True once the card image is in Glide's cache; kept locally.
     */
    @ColumnInfo(name = "isCached")
    private boolean isCached;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    @NonNull
    public String getLang() {
        return lang;
    }

    public void setLang(@NonNull String lang) {
        this.lang = lang;
    }

    public boolean isCached() {
        return isCached;
    }

    public void setCached(boolean cached) {
        isCached = cached;
    }
}
