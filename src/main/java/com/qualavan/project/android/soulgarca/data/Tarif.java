/*
 * Read-only fare record: a route from depart to arrivee, a date, a price, an hour range and a
 * promotion flag. All values are set through the full constructor and exposed only through
 * getters.
 */
package com.qualavan.project.android.soulgarca.data;

public class Tarif {
    private Long id;
    private String code;
    private String depart;
    private String arrivee;
    private String date;
    /**
     * Price, date and hours are strings, so no numeric or time parsing happens here.
     */
    private String price;
    private String startHour;
    private String endHour;
    private boolean promotion;

    /**
     * With this constructor every field stays null and promotion stays false, and no setter exists
     * to fill them later.
     */
    public Tarif() {
    }

    public Tarif(Long id, String code, String depart, String arrivee, String date, String price, String startHour, String endHour, boolean promotion) {
        this.id = id;
        this.code = code;
        this.depart = depart;
        this.arrivee = arrivee;
        this.date = date;
        this.price = price;
        this.startHour = startHour;
        this.endHour = endHour;
        this.promotion = promotion;
    }

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDepart() {
        return depart;
    }

    public String getArrivee() {
        return arrivee;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getEndHour() {
        return endHour;
    }

    public boolean isPromotion() {
        return promotion;
    }
}
