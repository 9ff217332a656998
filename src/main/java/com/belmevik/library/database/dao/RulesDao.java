package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.Rule;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Quiz rules, keyed by rule id and language and grouped under the id of their rule set.
 */
public interface RulesDao {

    /**
     * A rule already stored under the same id and language is replaced.
     */
    void insertAll(List<Rule> rules);

    /**
     * Deferred Rx counterpart of getRuleList, filtered by the same two arguments.
     */
    Maybe<List<Rule>> getRules(long ruleParentId, String lang);

    List<Rule> getRuleList(long ruleParentId, String lang);
}
