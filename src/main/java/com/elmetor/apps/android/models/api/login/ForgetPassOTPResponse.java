/*
 * Holds a one-time-code record (its id, phone, IP, an int creation value, and SMS status and id)
 * plus a nested record of the matching user. Values go in and out through setters and getters with
 * no checks, and userinfo is the only link between the outer record and the user record. Unlike
 * OTPResponse, it has no code field, and it types UserID as Object rather than String.
 */
package com.elmetor.apps.android.models.api.login;

public class ForgetPassOTPResponse {
    private String OTPID;
    private String Phone;
    private String IP;
    /**
     * Typed as Object, so it holds whatever is set, of any type or null. Callers must check the
     * runtime type before casting, unlike the String UserID in UserinfoEntity.
     */
    private Object UserID;
    /**
     * CreatedDate is an int, so it holds at most 2,147,483,647, and no conversion to a date
     * happens here.
     */
    private int CreatedDate;
    private String SMSStatus;
    private String SMSID;
    /**
     * Null until setUserinfo runs. getUserinfo then returns the last reference set, with no copy.
     */
    private UserinfoEntity userinfo;

    public void setOTPID(String OTPID) {
        this.OTPID = OTPID;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setUserID(Object UserID) {
        this.UserID = UserID;
    }

    public void setCreatedDate(int CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public void setSMSStatus(String SMSStatus) {
        this.SMSStatus = SMSStatus;
    }

    public void setSMSID(String SMSID) {
        this.SMSID = SMSID;
    }

    public void setUserinfo(UserinfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    public String getOTPID() {
        return OTPID;
    }

    public String getPhone() {
        return Phone;
    }

    public String getIP() {
        return IP;
    }

    public Object getUserID() {
        return UserID;
    }

    public int getCreatedDate() {
        return CreatedDate;
    }

    public String getSMSStatus() {
        return SMSStatus;
    }

    public String getSMSID() {
        return SMSID;
    }

    public UserinfoEntity getUserinfo() {
        return userinfo;
    }

    /**
     * A static nested class, so unlike the inner classes in the livetv models it can be created
     * without an outer instance, as in new ForgetPassOTPResponse.UserinfoEntity().
     */
    public static class UserinfoEntity {
        private String UserID;
        private String Phone;
        /**
         * Email, BirthDay, Avatar, DateUpdate, Salt and SocialID are typed as Object here, while
         * UserProfile types the same names as String. A caller reading them here gets an Object
         * and must cast it or call toString.
         */
        private Object Email;
        private String DisplayName;
        private Object BirthDay;
        private String Password;
        private Object Avatar;
        private String Status;
        private String Gender;
        private String Address;
        /**
         * LastLogin and DateCreate are Strings, not date types, so ordering or comparing them
         * needs parsing first.
         */
        private String LastLogin;
        private String OpenID;
        private String PlatformID;
        private String UUCode;
        private String DateCreate;
        private Object DateUpdate;
        private Object Salt;
        private Object SocialID;
        /**
         * TimeZone is a plain string with no parsing or validation in this class.
         */
        private String TimeZone;

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public void setEmail(Object Email) {
            this.Email = Email;
        }

        public void setDisplayName(String DisplayName) {
            this.DisplayName = DisplayName;
        }

        public void setBirthDay(Object BirthDay) {
            this.BirthDay = BirthDay;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public void setAvatar(Object Avatar) {
            this.Avatar = Avatar;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public void setGender(String Gender) {
            this.Gender = Gender;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setLastLogin(String LastLogin) {
            this.LastLogin = LastLogin;
        }

        public void setOpenID(String OpenID) {
            this.OpenID = OpenID;
        }

        public void setPlatformID(String PlatformID) {
            this.PlatformID = PlatformID;
        }

        public void setUUCode(String UUCode) {
            this.UUCode = UUCode;
        }

        public void setDateCreate(String DateCreate) {
            this.DateCreate = DateCreate;
        }

        public void setDateUpdate(Object DateUpdate) {
            this.DateUpdate = DateUpdate;
        }

        public void setSalt(Object Salt) {
            this.Salt = Salt;
        }

        public void setSocialID(Object SocialID) {
            this.SocialID = SocialID;
        }

        public void setTimeZone(String TimeZone) {
            this.TimeZone = TimeZone;
        }

        public String getUserID() {
            return UserID;
        }

        public String getPhone() {
            return Phone;
        }

        public Object getEmail() {
            return Email;
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public Object getBirthDay() {
            return BirthDay;
        }

        public String getPassword() {
            return Password;
        }

        public Object getAvatar() {
            return Avatar;
        }

        public String getStatus() {
            return Status;
        }

        public String getGender() {
            return Gender;
        }

        public String getAddress() {
            return Address;
        }

        public String getLastLogin() {
            return LastLogin;
        }

        public String getOpenID() {
            return OpenID;
        }

        public String getPlatformID() {
            return PlatformID;
        }

        public String getUUCode() {
            return UUCode;
        }

        public String getDateCreate() {
            return DateCreate;
        }

        public Object getDateUpdate() {
            return DateUpdate;
        }

        public Object getSalt() {
            return Salt;
        }

        public Object getSocialID() {
            return SocialID;
        }

        public String getTimeZone() {
            return TimeZone;
        }
    }
}
