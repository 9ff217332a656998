/*
 * Pairs a mobile number with a newAppUserId String in a plain mutable holder with no checks;
 * toString prints both quoted, mobileNumber first.
 */
package com.belmevik.library.model;

public class OldUserData {

    private String newAppUserId;
    private String mobileNumber;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getNewAppUserId() {
        return newAppUserId;
    }

    public void setNewAppUserId(String newAppUserId) {
        this.newAppUserId = newAppUserId;
    }

    @Override
    public String toString() {
        return "OldUserData{" +
                "mobileNumber='" + mobileNumber + '\'' +
                ", newAppUserId='" + newAppUserId + '\'' +
                '}';
    }
}
