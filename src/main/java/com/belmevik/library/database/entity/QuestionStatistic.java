package com.belmevik.library.database.entity;

/**
 * Statistics of one quiz question, the result type of QuestionStatisticDao. No table of the
 * database holds it and no caller reads a field of it, so it declares none.
 */
public class QuestionStatistic {
}
