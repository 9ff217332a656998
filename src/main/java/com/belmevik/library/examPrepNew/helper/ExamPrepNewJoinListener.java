/*
 * Callbacks through which a join request reports coin charges, success, errors and progress.
 */
package com.belmevik.library.examPrepNew.helper;

public interface ExamPrepNewJoinListener {

    void onSuccessResult();

    void onError(int code);

    void onUpdateCoin(int coin);

    void onApiError(Throwable e);
    
    void dismissProgress();

    void showProgress();


}
