/*
 * Declares IntroCard data access by parent id and language, as an Rx Maybe list and as a plain
 * list, along with bulk insert, update and a delete that returns an int.
 */
package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.IntroCard;

import io.reactivex.Maybe;

import java.util.List;

public interface IntroCardDao {

    Maybe<List<IntroCard>> getIntroCardList(long parentId, String cardLanguage);

    List<IntroCard> getIntroCards(long parentId, String cardLanguage);

    void insertAll(List<IntroCard> sections);

    int introCardDelete(long isExpired, String cardType);

    void updateIntroCard(IntroCard quests);
}
