/*
 * Carries a mobile number, a numeric one-time code and an otpTime value as plain mutable fields
 * with no validation.
 */
package com.belmevik.library.model;

public class OTP {

    private String mobileNo;
    private long otp;
    private long otpTime;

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

    @Override
    public String toString() {
        return "OTP{" +
                "mobileNo='" + mobileNo + '\'' +
                ", otp=" + otp +
                '}';
    }

    public long getOtpTime() {
        return otpTime;
    }

    public void setOtpTime(long otpTime) {
        this.otpTime = otpTime;
    }
}
