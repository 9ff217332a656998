package com.belmevik.library.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rule of a quiz's rule set, as the server sends it inside QuizRule and as it is cached in the
 * Rule table. The same rule id may be stored once per language.
 */
@Entity(tableName = "Rule", primaryKeys = {"rule_id", "rule_lang"})
public class Rule {

    @Expose
    @SerializedName("id")
    @ColumnInfo(name = "rule_id")
    private long id;

    @Expose
    @SerializedName("rule")
    @ColumnInfo(name = "rule_str")
    private String rule;

    @Expose
    @SerializedName("lang")
    @NonNull
    @ColumnInfo(name = "rule_lang")
    private String lang = "";

    /**
     * Id of the rule set this rule belongs to; set locally from QuizRule.getId().
     */
    @ColumnInfo(name = "r_parent_id")
    private long ruleParentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    @NonNull
    public String getLang() {
        return lang;
    }

    public void setLang(@NonNull String lang) {
        this.lang = lang;
    }

    public long getRuleParentId() {
        return ruleParentId;
    }

    public void setRuleParentId(long ruleParentId) {
        this.ruleParentId = ruleParentId;
    }
}
