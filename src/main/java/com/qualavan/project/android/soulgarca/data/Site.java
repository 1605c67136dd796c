package com.qualavan.project.android.soulgarca.data;

/**
 * A guarded site. Latitude and longitude stay Strings as the server sends them, "null" included;
 * zone is only set by the screens, as the text of the site's zone.
 */
public class Site {
    private Long id;
    private String code;
    private String libelle;
    private String latitude;
    private String longitude;
    private String zone;

    public Site(Long id, String code, String libelle, String latitude, String longitude) {
        this.id = id;
        this.code = code;
        this.libelle = libelle;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getLibelle() {
        return libelle;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
