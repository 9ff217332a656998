/*
 * Holds three balances for a user: walletBalanec and referralBalance as doubles that allow
 * fractional amounts, and coinBalance as a whole count in a long. It has no JSON annotations or
 * Parcel support, and toString prints all three fields.
 */
package com.belmevik.library.model;

public class UserWallet {

    private double walletBalanec;
    private double referralBalance;
    private long coinBalance;

    public double getWalletBalanec() {
        return walletBalanec;
    }

    public void setWalletBalanec(double walletBalanec) {
        this.walletBalanec = walletBalanec;
    }

    public double getReferralBalance() {
        return referralBalance;
    }

    public void setReferralBalance(double referralBalance) {
        this.referralBalance = referralBalance;
    }

    public long getCoinBalance() {
        return coinBalance;
    }

    public void setCoinBalance(long coinBalance) {
        this.coinBalance = coinBalance;
    }

    @Override
    public String toString() {
        return "UserWallet{" +
                "walletBalanec=" + walletBalanec +
                ", referralBalance=" + referralBalance +
                ", coinBalance=" + coinBalance +
                '}';
    }
}
