/*
 * Holds the fields of a login record as Gson maps them from JSON: user identity, password and
 * salt, account status, device and Firebase token, and parent and child ids. It also carries a
 * status code, a display message and FTP hostname and credentials. Each field is bound to its key
 * through @SerializedName and marked @Expose. The accessors only read and write the fields, with
 * no checks or conversion.
 */
package com.brireto.notifyapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginInformation {
    @SerializedName("DisplayMessage")
    @Expose
    private String displayMessage;
    @SerializedName("USERID")
    @Expose
    private Integer uSERID;
    @SerializedName("USERNAME")
    @Expose
    private String uSERNAME;
    @SerializedName("PASSWORD")
    @Expose
    private String pASSWORD;
    @SerializedName("PASSWORDSALT")
    @Expose
    private String pASSWORDSALT;
    @SerializedName("ENTITYID")
    @Expose
    private Integer eNTITYID;
    @SerializedName("USERTYPE")
    @Expose
    private String uSERTYPE;
    /**
     * A boxed Boolean, so a missing STATUS leaves it null. An unboxing test such as if
     * (getSTATUS()) would then throw NullPointerException.
     */
    @SerializedName("STATUS")
    @Expose
    private Boolean sTATUS;
    /**
     * Declared as Object, so Gson chooses the runtime type from the JSON value. A string becomes
     * String, a number Double, a boolean Boolean, an object a map, an array a list, and null stays
     * null. Callers must check the type before casting.
     */
    @SerializedName("LASTLOGIN")
    @Expose
    private Object lASTLOGIN;
    /**
     * Boxed Integer, so a missing FAILEDATTEMPT reads as null rather than 0.
     */
    @SerializedName("FAILEDATTEMPT")
    @Expose
    private Integer fAILEDATTEMPT;
    @SerializedName("DEVICEID")
    @Expose
    private String dEVICEID;
    @SerializedName("FIREBASETOKENID")
    @Expose
    private String fIREBASETOKENID;
    /**
     * Typed as Object like lASTLOGIN, so the same runtime-type rules and casting checks apply.
     */
    @SerializedName("FIRSTTIMELOGIN")
    @Expose
    private Object fIRSTTIMELOGIN;
    @SerializedName("EMAIL")
    @Expose
    private String eMAIL;
    @SerializedName("FULLNAME")
    @Expose
    private String fULLNAME;

    /**
     * CHILDID and PARENTID are Strings while USERID and ENTITYID are Integers, so comparing one
     * kind of id with the other needs an explicit conversion.
     */
    @SerializedName("CHILDID")
    @Expose
    private String CHILDID;
    @SerializedName("PARENTID")
    @Expose
    private String PARENTID;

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

    public Integer getUSERID() {
        return uSERID;
    }

    public void setUSERID(Integer uSERID) {
        this.uSERID = uSERID;
    }

    public String getUSERNAME() {
        return uSERNAME;
    }

    public void setUSERNAME(String uSERNAME) {
        this.uSERNAME = uSERNAME;
    }

    public String getPASSWORD() {
        return pASSWORD;
    }

    public void setPASSWORD(String pASSWORD) {
        this.pASSWORD = pASSWORD;
    }

    public String getPASSWORDSALT() {
        return pASSWORDSALT;
    }

    public void setPASSWORDSALT(String pASSWORDSALT) {
        this.pASSWORDSALT = pASSWORDSALT;
    }

    public Integer getENTITYID() {
        return eNTITYID;
    }

    public void setENTITYID(Integer eNTITYID) {
        this.eNTITYID = eNTITYID;
    }

    public String getUSERTYPE() {
        return uSERTYPE;
    }

    public void setUSERTYPE(String uSERTYPE) {
        this.uSERTYPE = uSERTYPE;
    }

    public Boolean getSTATUS() {
        return sTATUS;
    }

    public void setSTATUS(Boolean sTATUS) {
        this.sTATUS = sTATUS;
    }

    public Object getLASTLOGIN() {
        return lASTLOGIN;
    }

    public void setLASTLOGIN(Object lASTLOGIN) {
        this.lASTLOGIN = lASTLOGIN;
    }

    public Integer getFAILEDATTEMPT() {
        return fAILEDATTEMPT;
    }

    public void setFAILEDATTEMPT(Integer fAILEDATTEMPT) {
        this.fAILEDATTEMPT = fAILEDATTEMPT;
    }

    public String getDEVICEID() {
        return dEVICEID;
    }

    public void setDEVICEID(String dEVICEID) {
        this.dEVICEID = dEVICEID;
    }

    public String getFIREBASETOKENID() {
        return fIREBASETOKENID;
    }

    public void setFIREBASETOKENID(String fIREBASETOKENID) {
        this.fIREBASETOKENID = fIREBASETOKENID;
    }

    public Object getFIRSTTIMELOGIN() {
        return fIRSTTIMELOGIN;
    }

    public void setFIRSTTIMELOGIN(Object fIRSTTIMELOGIN) {
        this.fIRSTTIMELOGIN = fIRSTTIMELOGIN;
    }

    public String getEMAIL() {
        return eMAIL;
    }

    public void setEMAIL(String eMAIL) {
        this.eMAIL = eMAIL;
    }

    public String getFULLNAME() {
        return fULLNAME;
    }

    public void setFULLNAME(String fULLNAME) {
        this.fULLNAME = fULLNAME;
    }

    public String getCHILDID() {
        return CHILDID;
    }

    public void setCHILDID(String CHILDID) {
        this.CHILDID = CHILDID;
    }

    public String getPARENTID() {
        return PARENTID;
    }

    public void setPARENTID(String PARENTID) {
        this.PARENTID = PARENTID;
    }

    // FTP Configuration
    @SerializedName("ftpHostname")
    @Expose
    private String ftpHostname;
    /**
     * The FTP keys use camelCase, unlike the upper-case keys above. Because Gson matching is
     * case-sensitive, each annotation string must match the JSON key exactly or the field stays
     * null.
     */
    @SerializedName("ftpUsername")
    @Expose
    private String ftpUsername;
    @SerializedName("ftpPassword")
    @Expose
    private String ftpPassword;

    public String getFtpHostname() {
        return ftpHostname;
    }

    public void setFtpHostname(String ftpHostname) {
        this.ftpHostname = ftpHostname;
    }

    public String getFtpUsername() {
        return ftpUsername;
    }

    public void setFtpUsername(String ftpUsername) {
        this.ftpUsername = ftpUsername;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }
}
