package com.belmevik.library;

public interface BasePresenter {

    void start();
}
