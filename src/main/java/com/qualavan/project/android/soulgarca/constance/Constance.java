/*
 * Holds string keys for travel details and search fields; each constant's value equals its own
 * name.
 */
package com.qualavan.project.android.soulgarca.constance;

public interface Constance {
     String TRAVEL_INFOS="TRAVEL_INFOS";
     String TRAVEL_PRICE="TRAVEL_PRICE";
     String TRAVEL_PLACES="TRAVEL_PLACES";

     String FROM_TOWN="FROM_TOWN";
     String TO_TOWN="TO_TOWN";
     String TRAVEL_DATE="TRAVEL_DATE";
     String TRAVEL_HOUR="TRAVEL_HOUR";
}
