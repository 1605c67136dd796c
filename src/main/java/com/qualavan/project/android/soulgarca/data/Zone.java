/*
 * A zone read from the server's zone list; its id, code and libelle are fixed at construction.
 */
package com.qualavan.project.android.soulgarca.data;

/**
 * A zone of sites, shown as "code - libelle".
 */
public class Zone {
    private Long id;
    private String code;
    private String libelle;

    public Zone(Long id, String code, String libelle) {
        this.id = id;
        this.code = code;
        this.libelle = libelle;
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
}
