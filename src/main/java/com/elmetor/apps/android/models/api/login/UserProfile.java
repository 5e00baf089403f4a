/*
 * Holds a user's profile as twenty String fields covering identity, contact details, account
 * state, dates, platform ids, time zone and an access token key. Each field has a matching setter
 * and getter that store and return the value as is, with no validation, trimming or copying. It
 * overlaps ForgetPassOTPResponse.UserinfoEntity but types every field as String and adds
 * AccessTokenKey.
 */
package com.elmetor.apps.android.models.api.login;

public class UserProfile {

    private String Phone;
    private String DisplayName;
    private String Password;
    /**
     * Status and Gender are free strings, and no set of allowed values is enforced here.
     */
    private String Status;
    private String Email;
    private String Address;
    /**
     * DateUpdate, BirthDay, DateCreate and LastLogin are Strings, so comparing or sorting them
     * needs parsing first. Both null and an empty string are accepted as is.
     */
    private String DateUpdate;
    private String BirthDay;
    private String Gender;
    private String OpenID;
    private String Avatar;
    private String Salt;
    private String DateCreate;
    private String SocialID;
    private String UUCode;
    private String UserID;
    private String LastLogin;
    /**
     * AccessTokenKey is the one field with no counterpart in UserinfoEntity, and it is set and
     * read like the others.
     */
    private String AccessTokenKey;
    private String PlatformID;
    private String TimeZone;

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setDateUpdate(String DateUpdate) {
        this.DateUpdate = DateUpdate;
    }

    public void setBirthDay(String BirthDay) {
        this.BirthDay = BirthDay;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public void setOpenID(String OpenID) {
        this.OpenID = OpenID;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public void setSalt(String Salt) {
        this.Salt = Salt;
    }

    public void setDateCreate(String DateCreate) {
        this.DateCreate = DateCreate;
    }

    public void setSocialID(String SocialID) {
        this.SocialID = SocialID;
    }

    public void setUUCode(String UUCode) {
        this.UUCode = UUCode;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setLastLogin(String LastLogin) {
        this.LastLogin = LastLogin;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public void setPlatformID(String PlatformID) {
        this.PlatformID = PlatformID;
    }

    public void setAccessTokenKey(String AccessTokenKey) {
        this.AccessTokenKey = AccessTokenKey;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getStatus() {
        return Status;
    }

    public String getEmail() {
        return Email;
    }

    public String getAddress() {
        return Address;
    }

    public String getDateUpdate() {
        return DateUpdate;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public String getGender() {
        return Gender;
    }

    public String getOpenID() {
        return OpenID;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getSalt() {
        return Salt;
    }

    public String getDateCreate() {
        return DateCreate;
    }

    public String getSocialID() {
        return SocialID;
    }

    public String getUUCode() {
        return UUCode;
    }

    public String getUserID() {
        return UserID;
    }

    public String getPhone() {
        return Phone;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getPlatformID() {
        return PlatformID;
    }

    public String getAccessTokenKey() {
        return AccessTokenKey;
    }

    public String getPassword() {
        return Password;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    /**
     * The same plain assignment as the other setters, written without "this" because the parameter
     * name differs from the field by case.
     */
    public void setTimeZone(String timeZone) {
        TimeZone = timeZone;
    }
}
