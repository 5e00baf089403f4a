/*
 * Holds one country's record: names in two languages, several code strings, capital, region,
 * subregion, currencies, time zones and flag, plus two int fields. Every field is private and has
 * a plain getter that returns the stored value as is. All fields except CountryCode also have a
 * setter, and no setter checks or converts what it is given.
 */
package com.elmetor.apps.android.models.api.login;

public class Country {

    private String Flag;
    /**
     * Timezones and Currencies are each held as a single String rather than a collection.
     */
    private String Timezones;
    private String alpha3Code;
    private String Capital;
    private String CountryNameVi;
    private String SubRegion;
    private String alpha2Code;
    private String CountryNameEn;
    private String IsoCode;
    private String Currencies;
    private String Region;
    private String CountryID;
    /**
     * CountryCode is an int with a getter but no setter, so the shown code never assigns it and it
     * reads 0 unless written straight to the field.
     */
    private int CountryCode;
    /**
     * isDefault is an int rather than a boolean, and setIsDefault accepts any int without checking
     * its range.
     */
    private int isDefault;

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public void setTimezones(String Timezones) {
        this.Timezones = Timezones;
    }

    public void setAlpha3Code(String alpha3Code) {
        this.alpha3Code = alpha3Code;
    }

    public void setCapital(String Capital) {
        this.Capital = Capital;
    }

    public void setCountryNameVi(String CountryNameVi) {
        this.CountryNameVi = CountryNameVi;
    }

    public void setSubRegion(String SubRegion) {
        this.SubRegion = SubRegion;
    }

    public void setAlpha2Code(String alpha2Code) {
        this.alpha2Code = alpha2Code;
    }

    public void setCountryNameEn(String CountryNameEn) {
        this.CountryNameEn = CountryNameEn;
    }

    public void setIsoCode(String IsoCode) {
        this.IsoCode = IsoCode;
    }

    public void setCurrencies(String Currencies) {
        this.Currencies = Currencies;
    }

    public void setRegion(String Region) {
        this.Region = Region;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public String getFlag() {
        return Flag;
    }

    public String getTimezones() {
        return Timezones;
    }

    public String getAlpha3Code() {
        return alpha3Code;
    }

    public String getCapital() {
        return Capital;
    }

    public String getCountryNameVi() {
        return CountryNameVi;
    }

    public String getSubRegion() {
        return SubRegion;
    }

    public String getAlpha2Code() {
        return alpha2Code;
    }

    public String getCountryNameEn() {
        return CountryNameEn;
    }

    public String getIsoCode() {
        return IsoCode;
    }

    public String getCurrencies() {
        return Currencies;
    }

    public String getRegion() {
        return Region;
    }

    public String getCountryID() {
        return CountryID;
    }

    public int getCountryCode() {
        return CountryCode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
