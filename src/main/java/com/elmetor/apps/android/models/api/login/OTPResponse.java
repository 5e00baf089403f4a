/*
 * Holds a one-time-code record: its id, the code itself, phone, user id, IP, an int creation
 * value, and SMS status and id. Each field is set and read through plain accessors with no checks.
 */
package com.elmetor.apps.android.models.api.login;

public class OTPResponse {
    private String OTPID;
    /**
     * The code is kept as a String so leading zeros survive: "0123" stays "0123", where an int
     * would turn it into 123.
     */
    private String OTPCode;
    private String Phone;
    private String UserID;
    private String IP;
    /**
     * An int, so values above 2,147,483,647 cannot be held, and nothing here converts it to a
     * date.
     */
    private int CreatedDate;
    private String SMSStatus;
    private String SMSID;

    public void setOTPCode(String OTPCode) {
        this.OTPCode = OTPCode;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setSMSStatus(String SMSStatus) {
        this.SMSStatus = SMSStatus;
    }

    public void setSMSID(String SMSID) {
        this.SMSID = SMSID;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setCreatedDate(int CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setOTPID(String OTPID) {
        this.OTPID = OTPID;
    }

    public String getOTPCode() {
        return OTPCode;
    }

    public String getPhone() {
        return Phone;
    }

    public String getSMSStatus() {
        return SMSStatus;
    }

    public String getSMSID() {
        return SMSID;
    }

    public String getIP() {
        return IP;
    }

    public int getCreatedDate() {
        return CreatedDate;
    }

    public String getUserID() {
        return UserID;
    }

    public String getOTPID() {
        return OTPID;
    }
}
