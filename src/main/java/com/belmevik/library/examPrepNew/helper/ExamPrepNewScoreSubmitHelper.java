/*
 * Declares a helper class that has no fields or methods.
 */
package com.belmevik.library.examPrepNew.helper;

public class ExamPrepNewScoreSubmitHelper {
}
