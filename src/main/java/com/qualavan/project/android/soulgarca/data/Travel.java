/*
 * Read-only trip record holding a route, a date, a horaire, a price as text, a seat count and an
 * hour range. Values come in only through the full constructor and leave only through getters.
 */
package com.qualavan.project.android.soulgarca.data;

public class Travel {
    private Long id;
    private String code;
    private String depart;
    private String arrivee;
    private String date;
    private String horaire;
    private String price;
    /**
     * The only numeric field besides id. It is 0 when the empty constructor is used.
     */
    private int nbPlaces;
    private String startHour;
    private String endHour;

    public Travel() {
    }

    /**
     * Argument order matters here: horaire sits between date and price, and startHour and endHour
     * come after nbPlaces. All the String arguments can be swapped without a compile error.
     */
    public Travel(Long id, String code, String depart, String arrivee, String date, String horaire, String price, int nbPlaces, String startHour, String endHour) {
        this.id = id;
        this.code = code;
        this.depart = depart;
        this.arrivee = arrivee;
        this.date = date;
        this.horaire = horaire;
        this.price = price;
        this.nbPlaces = nbPlaces;
        this.startHour = startHour;
        this.endHour = endHour;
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

    public String getHoraire() {
        return horaire;
    }

    public String getPrice() {
        return price;
    }

    public int getNbPlaces() {
        return nbPlaces;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getEndHour() {
        return endHour;
    }
}
