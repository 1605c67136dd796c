/*
 * Models one agent's attendance record: an id, matricule and name, plus three groups of booleans
 * whose setters keep each group mutually exclusive. Each setter also copies the chosen flag into
 * an int code: present, absent, conge, maladie and repos feed presence, eveille and endormi feed
 * posture, and tenue1 to tenue4 feed tenue. heureSupp and sansrepos stand alone. Setting a flag
 * true clears its siblings. Setting it false changes only that flag, so the code keeps its last
 * value.
 */
package com.qualavan.project.android.soulgarca.data;

public class Agent {
    private Long id;
    private String matricule;
    private String name;

    private boolean present;
    private boolean absent;
    private boolean conge;
    private boolean maladie;
    private boolean repos;
    private boolean heureSupp;
    private boolean sansrepos;
    private boolean eveille;
    private boolean endormi;
    /**
     * Stays 0 until a tenueN setter is called with true. After that it holds 1 to 4, and no setter
     * brings it back to 0.
     */
    private int tenue = 0;
    private boolean tenue1;
    private boolean tenue2;
    private boolean tenue3;
    private boolean tenue4;
    /**
     * Codes are 1 present, 2 absent, 3 conge, 4 maladie and 5 repos. 0 means none of them has been
     * set true yet.
     */
    private int presence=0;
    /**
     * Is 1 after setEveille(true) and 2 after setEndormi(true), and 0 before either call.
     */
    private int posture=0;
    private Site site;

    public Agent() {
    }

    /**
     * Leaves every flag false, every code 0 and site null.
     */
    public Agent(Long id, String matricule, String name) {
        this.id = id;
        this.matricule = matricule;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMatricule() {
        return matricule;
    }

    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
        // Only a true value clears the other four attendance flags and sets presence to 1. For
        // example, setPresent(true) followed by setPresent(false) leaves all five flags false
        // while presence is still 1.
        if(present){
            this.absent=false;
            this.conge=false;
            this.maladie=false;
            this.repos=false;
            this.presence=1;
        }
    }

    public boolean isAbsent() {
        return absent;
    }

    public void setAbsent(boolean absent) {
        this.absent = absent;
        // Follows the setPresent pattern with code 2. Passing false leaves presence unchanged.
        if(absent){
            this.present=false;
            this.conge=false;
            this.maladie=false;
            this.repos=false;
            this.presence=2;
        }
    }

    public boolean isConge() {
        return conge;
    }

    public void setConge(boolean conge) {
        this.conge = conge;
        // Follows the same pattern with code 3.
        if(conge){
            this.present=false;
            this.absent=false;
            this.maladie=false;
            this.repos=false;
            this.presence=3;
        }
    }

    public boolean isMaladie() {
        return maladie;
    }

    public void setMaladie(boolean maladie) {
        this.maladie = maladie;
        // Follows the same pattern with code 4.
        if(maladie){
            this.present=false;
            this.absent=false;
            this.conge=false;
            this.repos=false;
            this.presence=4;
        }
    }

    public boolean isRepos() {
        return repos;
    }

    public void setRepos(boolean repos) {
        this.repos = repos;
        // Follows the same pattern with code 5.
        if(repos){
            this.present=false;
            this.absent=false;
            this.conge=false;
            this.maladie=false;
            this.presence=5;
        }
    }

    public boolean isHeureSupp() {
        return heureSupp;
    }

    public void setHeureSupp(boolean heureSupp) {
        // Independent of the attendance group: no other flag or code changes.
        this.heureSupp = heureSupp;
    }

    public boolean isSansrepos() {
        return sansrepos;
    }

    public void setSansrepos(boolean sansrepos) {
        this.sansrepos = sansrepos;
    }

    public boolean isEveille() {
        return eveille;
    }

    public void setEveille(boolean eveille) {
        this.eveille = eveille;
        // Mirrors setEndormi: true clears endormi and sets posture to 1. False leaves posture as
        // it was.
        if (eveille) {
            this.endormi=false;
            this.posture=1;

        }
    }

    public boolean isEndormi() {
        return endormi;
    }

    public void setEndormi(boolean endormi) {
        this.endormi = endormi;
        if(endormi){
            this.eveille=false;
            this.posture=2;
        }
    }

    public boolean isTenue1() {
        return tenue1;
    }

    public void setTenue1(boolean tenue1) {
        this.tenue1 = tenue1;
        // Each tenueN setter clears the other three and sets tenue to N, but only on true. For
        // example, setTenue3(true) gives tenue 3, and a later setTenue3(false) leaves tenue at 3
        // with all four flags false.
        if(tenue1){
            this.tenue2=false;
            this.tenue3=false;
            this.tenue4=false;
            this.tenue=1;
        }
    }

    public boolean isTenue2() {
        return tenue2;
    }

    public void setTenue2(boolean tenue2) {
        this.tenue2 = tenue2;
        if(tenue2){
            this.tenue1=false;
            this.tenue3=false;
            this.tenue4=false;
            this.tenue=2;
        }
    }

    public boolean isTenue3() {
        return tenue3;
    }

    public void setTenue3(boolean tenue3) {
        this.tenue3 = tenue3;
        if (tenue3){
            this.tenue1=false;
            this.tenue2=false;
            this.tenue4=false;
            this.tenue=3;
        }
    }

    public boolean isTenue4() {
        return tenue4;
    }

    public void setTenue4(boolean tenue4) {
        this.tenue4 = tenue4;
        if (tenue4){
            this.tenue1=false;
            this.tenue2=false;
            this.tenue3=false;
            this.tenue=4;
        }
    }

    /**
     * The three int codes have no setters, so they change only through the boolean setters above.
     */
    public int getTenue() {
        return tenue;
    }


    public int getPresence() {
        return presence;
    }

    public int getPosture() {
        return posture;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    @Override
    public String toString() {
        // Lists every field except site.
        return "Agent{" +
                "id=" + id +
                ", matricule='" + matricule + '\'' +
                ", name='" + name + '\'' +
                ", present=" + present +
                ", absent=" + absent +
                ", conge=" + conge +
                ", maladie=" + maladie +
                ", repos=" + repos +
                ", heureSupp=" + heureSupp +
                ", sansrepos=" + sansrepos +
                ", eveille=" + eveille +
                ", endormi=" + endormi +
                ", tenue=" + tenue +
                ", tenue1=" + tenue1 +
                ", tenue2=" + tenue2 +
                ", tenue3=" + tenue3 +
                ", tenue4=" + tenue4 +
                ", presence=" + presence +
                ", posture=" + posture +
                '}';
    }
}
