package com.belmevik.library;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
