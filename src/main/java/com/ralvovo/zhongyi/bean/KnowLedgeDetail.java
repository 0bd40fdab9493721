/*
 * A plain holder for a knowledge article: ids, title, treatment text, author, digest, page URL,
 * cover image, dates, type and keyword. Every field is a String that is null until set, and each
 * setter stores its argument as given, with no checks.
 */
package com.ralvovo.zhongyi.bean;

public class KnowLedgeDetail {
    /**
     * ID and MEDIA_ID are separate identifiers, and both are kept as text.
     */
    private String ID;
    private String MEDIA_ID;
    private String TITLE;
    private String TREATMENT;
    private String TREATMENT_PLAN;
    private String AUTHOR;
    private String DIGEST;
    /**
     * PAGE_URL and COVER_PIC are stored unchecked; callers must handle null or malformed values.
     */
    private String PAGE_URL;
    /**
     * TOP_TIME and CREATE_TIME are raw strings in no enforced format, so ordering by them needs
     * parsing rather than string comparison.
     */
    private String TOP_TIME;
    private String SICK;
    private String COVER_PIC;
    private String CREATE_TIME;
    /**
     * The type is free text; no set of allowed values is enforced here.
     */
    private String KNOWLEDGE_TYPE;
    private String KEYWORD;

    public String getTITLE() {
        return TITLE;
    }

    /**
     * The setters take a parameter named value and assign it directly; none of them trims or
     * validates it.
     */
    public void setTITLE(String value) {
        this.TITLE = value;
    }

    public String getAUTHOR() {
        return AUTHOR;
    }

    public void setAUTHOR(String value) {
        this.AUTHOR = value;
    }

    public String getMEDIA_ID() {
        return MEDIA_ID;
    }
    public void setMEDIA_ID(String value) {
        this.MEDIA_ID = value;
    }

    public String getDIGEST() {
        return DIGEST;
    }

    public void setDIGEST(String value) {
        this.DIGEST = value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getTREATMENT_PLAN() {
        return TREATMENT_PLAN;
    }

    public void setTREATMENT_PLAN(String value) {
        this.TREATMENT_PLAN = value;
    }

    public String getTREATMENT() {
        return TREATMENT;
    }

    public void setTREATMENT(String value) {
        this.TREATMENT = value;
    }

    public String getTOP_TIME() {
        return TOP_TIME;
    }

    public void setTOP_TIME(String value) {
        this.TOP_TIME = value;
    }

    public String getPAGE_URL() {
        return PAGE_URL;
    }
    public void setPAGE_URL(String value) {
        this.PAGE_URL = value;
    }

    public String getSICK() {
        return SICK;
    }
    public void setSICK(String value) {
        this.SICK = value;
    }

    public String getCOVER_PIC() {
        return COVER_PIC;
    }

    public void setCOVER_PIC(String value) {
        this.COVER_PIC = value;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }


    public void setCREATE_TIME(String value) {
        this.CREATE_TIME = value;
    }

    public String getKNOWLEDGE_TYPE() {
        return KNOWLEDGE_TYPE;
    }
    public void setKNOWLEDGE_TYPE(String value) {
        this.KNOWLEDGE_TYPE = value;
    }

    public String getKEYWORD() {
        return KEYWORD;
    }
    public void setKEYWORD(String value) {
        this.KEYWORD = value;
    }
}
