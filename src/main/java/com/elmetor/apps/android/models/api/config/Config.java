/*
 * Holds settings mapped through Gson: several URL strings, two int fields, a list of region
 * entries and a string list, each with a getter and setter and no logic. Every field carries
 * @Expose, which only matters when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation; a plain Gson ignores the annotation and maps all fields
 * anyway. Since @Expose defaults to both serialize and deserialize, each field is handled in both
 * directions.
 */
package com.elmetor.apps.android.models.api.config;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Config {

  /**
   * Held as an int, so it stays 0 when the key is absent.
   */
  @Expose
  private int ChromeCast;

  @Expose
  private String PaymentUrl;

  @Expose
  private String PaymentAPIUrl;

  @Expose
  private String WebAPIUrl;

  @Expose
  private String PROFILEURL;

  @Expose
  private String INTROURL;

  /**
   * Defaults to 0 when absent, and nothing here checks its range.
   */
  @Expose
  private int Status;

  @Expose
  private String LinkUpdate;

  @Expose
  private String ForeignIP;

  /**
   * Both lists are stored and returned by reference rather than copied, and they stay null when
   * absent from the input.
   */
  @Expose
  private List<RegionsEntity> Regions;

  @Expose
  private List<String> GA;

  public void setChromeCast(int ChromeCast) {
    this.ChromeCast = ChromeCast;
  }

  public void setPaymentUrl(String PaymentUrl) {
    this.PaymentUrl = PaymentUrl;
  }

  public void setPaymentAPIUrl(String PaymentAPIUrl) {
    this.PaymentAPIUrl = PaymentAPIUrl;
  }

  public void setWebAPIUrl(String WebAPIUrl) {
    this.WebAPIUrl = WebAPIUrl;
  }

  public void setPROFILEURL(String PROFILEURL) {
    this.PROFILEURL = PROFILEURL;
  }

  public void setINTROURL(String INTROURL) {
    this.INTROURL = INTROURL;
  }

  public void setStatus(int Status) {
    this.Status = Status;
  }

  public void setLinkUpdate(String LinkUpdate) {
    this.LinkUpdate = LinkUpdate;
  }

  public void setForeignIP(String ForeignIP) {
    this.ForeignIP = ForeignIP;
  }

  public void setRegions(List<RegionsEntity> Regions) {
    this.Regions = Regions;
  }

  public void setGA(List<String> GA) {
    this.GA = GA;
  }

  public int getChromeCast() {
    return ChromeCast;
  }

  public String getPaymentUrl() {
    return PaymentUrl;
  }

  public String getPaymentAPIUrl() {
    return PaymentAPIUrl;
  }

  public String getWebAPIUrl() {
    return WebAPIUrl;
  }

  public String getPROFILEURL() {
    return PROFILEURL;
  }

  public String getINTROURL() {
    return INTROURL;
  }

  public int getStatus() {
    return Status;
  }

  public String getLinkUpdate() {
    return LinkUpdate;
  }

  public String getForeignIP() {
    return ForeignIP;
  }

  public List<RegionsEntity> getRegions() {
    return Regions;
  }

  public List<String> getGA() {
    return GA;
  }

  /**
   * Static, so it can be created without an outer Config instance; each region has a name, an int
   * id and a list of strings.
   */
  public static class RegionsEntity {

    @Expose
    private String name;

    @Expose
    private int id;

    @Expose
    private List<String> list;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setList(List<String> list) {
      this.list = list;
    }

    public int getId() {
      return id;
    }

    public List<String> getList() {
      return list;
    }
  }
}
