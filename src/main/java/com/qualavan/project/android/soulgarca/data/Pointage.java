/*
 * Plain holder for one pointage entry: an id, a date kept as a string, and int fields for periode,
 * presence, heuresupp, posture and the tenue values. The setters store whatever they are given,
 * with no range checks and no cross-field rules. Unlike Agent, choosing one value here does not
 * clear the others, so keeping tenue1 to tenue4 consistent with tenue is up to the caller.
 */
package com.qualavan.project.android.soulgarca.data;

public class Pointage {
    private Long id;
    /**
     * Stored as given; no date format is parsed or checked.
     */
    private String date;
    private int periode;
    private int presence;
    private int heuresupp;
    private int posture;
    private int tenue;
    /**
     * tenue1 to tenue4 are ints here rather than booleans, so any value can be stored.
     */
    private int tenue1;
    private int tenue2;
    private int tenue3;
    private int tenue4;

    public Pointage() {
    }

    /**
     * Arguments are assigned in declaration order. Nine of them are ints, so swapping two of them
     * compiles without any error.
     */
    public Pointage(Long id, String date, int periode, int presence, int heuresupp, int posture, int tenue, int tenue1, int tenue2, int tenue3, int tenue4) {
        this.id = id;
        this.date = date;
        this.periode = periode;
        this.presence = presence;
        this.heuresupp = heuresupp;
        this.posture = posture;
        this.tenue = tenue;
        this.tenue1 = tenue1;
        this.tenue2 = tenue2;
        this.tenue3 = tenue3;
        this.tenue4 = tenue4;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPeriode() {
        return periode;
    }

    public void setPeriode(int periode) {
        this.periode = periode;
    }

    public int getPresence() {
        return presence;
    }

    public void setPresence(int presence) {
        this.presence = presence;
    }

    public int getHeuresupp() {
        return heuresupp;
    }

    public void setHeuresupp(int heuresupp) {
        this.heuresupp = heuresupp;
    }

    public int getPosture() {
        return posture;
    }

    public void setPosture(int posture) {
        this.posture = posture;
    }

    public int getTenue() {
        return tenue;
    }

    public void setTenue(int tenue) {
        this.tenue = tenue;
    }

    public int getTenue1() {
        return tenue1;
    }

    public void setTenue1(int tenue1) {
        this.tenue1 = tenue1;
    }

    public int getTenue2() {
        return tenue2;
    }

    public void setTenue2(int tenue2) {
        this.tenue2 = tenue2;
    }

    public int getTenue3() {
        return tenue3;
    }

    public void setTenue3(int tenue3) {
        this.tenue3 = tenue3;
    }

    public int getTenue4() {
        return tenue4;
    }

    public void setTenue4(int tenue4) {
        this.tenue4 = tenue4;
    }
}
