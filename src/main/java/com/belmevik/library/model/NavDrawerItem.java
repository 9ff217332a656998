package com.belmevik.library.model;

/**
 * One entry of the drawer menu: the id MenuClickController handles, its title and icon.
 */
public class NavDrawerItem {

    private int id;
    private String title;
    private int imageRes;

    public NavDrawerItem(int id, String title, int imageRes) {
        this.id = id;
        this.title = title;
        this.imageRes = imageRes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }
}
