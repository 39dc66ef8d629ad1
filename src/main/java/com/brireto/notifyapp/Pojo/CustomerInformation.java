/*
 * Holds one customer record as Gson maps it to and from JSON, with each field bound to an
 * upper-case or mixed-case key through @SerializedName. Every field also carries @Expose, so a
 * Gson built with excludeFieldsWithoutExposeAnnotation still maps all of them. Besides customer,
 * contact, website and renewal details, the same object carries StatusCode, DisplayMessage,
 * TotalCount and Messagestr keys. Any key absent from the JSON leaves its field null, because no
 * field has a default and every numeric field is boxed. The getters and setters only read and
 * write the fields and do no conversion or validation.
 */
package com.brireto.notifyapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerInformation {


    @SerializedName("DisplayMessage")
    @Expose
    private String displayMessage;
    /**
     * TotalCount is a String rather than a number, so a caller needing a count must parse it and
     * handle null or non-numeric text itself.
     */
    @SerializedName("TotalCount")
    @Expose
    private String TotalCount;
    /**
     * Integer rather than int, so a missing or null CUSTOMERID stays null instead of becoming 0.
     * Unboxing it without a null check throws NullPointerException.
     */
    @SerializedName("CUSTOMERID")
    @Expose
    private Integer customerid;
    @SerializedName("CUSTOMERNAME")
    @Expose
    private String customername;
    @SerializedName("WEBSITE")
    @Expose
    private String website;
    /**
     * Each renewal date arrives under two keys, a plain one and an MMDDYY-prefixed one, and both
     * are kept as raw Strings. Gson does no date parsing here, so comparing, sorting or
     * reformatting them is left to the caller.
     */
    @SerializedName("DOMAINRENEWALDATE")
    @Expose
    private String domainrenewaldate;
    @SerializedName("DOMAINDATE")
    @Expose
    private String domaindate;
    @SerializedName("HOSTRENEWALDATE")
    @Expose
    private String hostrenewaldate;
    @SerializedName("HOSTINGDATE")
    @Expose
    private String hostingdate;
    @SerializedName("MMDDYYDOMAINRENEWALDATE")
    @Expose
    private String mmddyydomainrenewaldate;
    @SerializedName("MMDDYYHOSTRENEWALDATE")
    @Expose
    private String mmddyyhostrenewaldate;
    /**
     * The JSON key is SERVERRENEALDATE exactly as written, and the field and accessors use the
     * same spelling. Gson matches keys case-sensitively, so changing this annotation string would
     * leave the field null on every read.
     */
    @SerializedName("SERVERRENEALDATE")
    @Expose
    private String SERVERRENEALDATE;
    @SerializedName("MMDDYYSERVERRENEALDATE")
    @Expose
    private String MMDDYYSERVERRENEALDATE;
    @SerializedName("CERTIFICATERENEWALDATE")
    @Expose
    private String CERTIFICATERENEWALDATE;
    @SerializedName("MMDDYYCERTIFICATERENEWALDATE")
    @Expose
    private String MMDDYYCERTIFICATERENEWALDATE;
    /**
     * Held as text, alongside CURRENCY below. Any arithmetic on it needs explicit parsing, with
     * null and malformed values handled by the caller.
     */
    @SerializedName("AMOUNT")
    @Expose
    private String AMOUNT;
    @SerializedName("CURRENCY")
    @Expose
    private String currency;
    @SerializedName("ROWCOLOUR")
    @Expose
    private String rowcolour;
    /**
     * Boxed for the same reason as customerid: a missing NOTIFYDAYS yields null, not 0.
     */
    @SerializedName("NOTIFYDAYS")
    @Expose
    private Integer notifydays;
    @SerializedName("MOBILENUMBER")
    @Expose
    private String mobilenumber;
    @SerializedName("EMAIL")
    @Expose
    private String email;
    @SerializedName("NOTIFYTIME")
    @Expose
    private String notifytime;
    @SerializedName("Messagestr")
    @Expose
    private String Messagestr;

    /**
     * Reads the statusCode field declared just below. Java resolves fields regardless of
     * declaration order inside a class, so the placement has no effect.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @SerializedName("StatusCode")
    @Expose
    private String statusCode;

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public Integer getCustomerid() {
        return customerid;
    }

    public void setCustomerid(Integer customerid) {
        this.customerid = customerid;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getDomainrenewaldate() {
        return domainrenewaldate;
    }

    public void setDomainrenewaldate(String domainrenewaldate) {
        this.domainrenewaldate = domainrenewaldate;
    }

    public String getDomaindate() {
        return domaindate;
    }

    public void setDomaindate(String domaindate) {
        this.domaindate = domaindate;
    }

    public String getHostrenewaldate() {
        return hostrenewaldate;
    }

    public void setHostrenewaldate(String hostrenewaldate) {
        this.hostrenewaldate = hostrenewaldate;
    }

    public String getHostingdate() {
        return hostingdate;
    }

    public void setHostingdate(String hostingdate) {
        this.hostingdate = hostingdate;
    }

    public String getMmddyydomainrenewaldate() {
        return mmddyydomainrenewaldate;
    }

    public void setMmddyydomainrenewaldate(String mmddyydomainrenewaldate) {
        this.mmddyydomainrenewaldate = mmddyydomainrenewaldate;
    }

    public String getMmddyyhostrenewaldate() {
        return mmddyyhostrenewaldate;
    }

    public void setMmddyyhostrenewaldate(String mmddyyhostrenewaldate) {
        this.mmddyyhostrenewaldate = mmddyyhostrenewaldate;
    }

    public String getSERVERRENEALDATE() {
        return SERVERRENEALDATE;
    }

    public void setSERVERRENEALDATE(String SERVERRENEALDATE) {
        this.SERVERRENEALDATE = SERVERRENEALDATE;
    }

    public String getMMDDYYSERVERRENEALDATE() {
        return MMDDYYSERVERRENEALDATE;
    }

    public void setMMDDYYSERVERRENEALDATE(String MMDDYYSERVERRENEALDATE) {
        this.MMDDYYSERVERRENEALDATE = MMDDYYSERVERRENEALDATE;
    }

    public String getCERTIFICATERENEWALDATE() {
        return CERTIFICATERENEWALDATE;
    }

    public void setCERTIFICATERENEWALDATE(String CERTIFICATERENEWALDATE) {
        this.CERTIFICATERENEWALDATE = CERTIFICATERENEWALDATE;
    }

    public String getMMDDYYCERTIFICATERENEWALDATE() {
        return MMDDYYCERTIFICATERENEWALDATE;
    }

    public void setMMDDYYCERTIFICATERENEWALDATE(String MMDDYYCERTIFICATERENEWALDATE) {
        this.MMDDYYCERTIFICATERENEWALDATE = MMDDYYCERTIFICATERENEWALDATE;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRowcolour() {
        return rowcolour;
    }

    public void setRowcolour(String rowcolour) {
        this.rowcolour = rowcolour;
    }

    public Integer getNotifydays() {
        return notifydays;
    }

    public void setNotifydays(Integer notifydays) {
        this.notifydays = notifydays;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNotifytime() {
        return notifytime;
    }

    public void setNotifytime(String notifytime) {
        this.notifytime = notifytime;
    }

    public String getMessagestr() {
        return Messagestr;
    }

    /**
     * The field name starts with a capital M while the parameter is lowercase, so the bare
     * assignment targets the field without needing this.
     */
    public void setMessagestr(String messagestr) {
        Messagestr = messagestr;
    }

}
