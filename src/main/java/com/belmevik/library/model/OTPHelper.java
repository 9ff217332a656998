/*
 * Pairs a mobile number with a numeric code, like OTP but without a time field; both start null or
 * zero until set.
 */
package com.belmevik.library.model;

public class OTPHelper {

    private String mobileNo;
    private long otp;

    @Override
    public String toString() {
        return "OTPHelper{" +
                "mobileNo='" + mobileNo + '\'' +
                ", otp=" + otp +
                '}';
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public long getOtp() {
        return otp;
    }

    public void setOtp(long otp) {
        this.otp = otp;
    }
}
