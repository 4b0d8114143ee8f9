/*
 * Plain holder for one favorite row, with one field per table column. DatabaseHandler fills it
 * through the setters when reading rows and reads the getters when inserting. The id is set only
 * from a stored row.
 */
package com.teltera.favorite;

public class Pojo {
    /**
     * No constructor sets this, so a Pojo not read from the database keeps id 0.
     */
    private int id;
    /**
     * The lookup key used by getFavRow and RemoveFav to find matching rows.
     */
    private String SId;
    private String SChron;
    private String STitle;
    private String SSubTitle;
    /**
     * The four description and passage pairs map to columns 5 through 12, alternating description
     * then passage.
     */
    private String SDes;
    private String SPassages;
    private String SDes2;
    private String SPassages2;
    private String SDes3;
    private String SPassages3;
    private String SDes4;
    private String SPassages4;

    /**
     * Used by both readers, which then set every field from the cursor.
     */
    public Pojo() {
    }

    /**
     * Enough for RemoveFav, which deletes by sid alone; every other field stays null.
     */
    public Pojo(String SId) {
        this.SId = SId;
    }

    /**
     * Takes every column except id, for building a row to pass to AddtoFavorite.
     */
    public Pojo(String SId, String SChron, String STitle, String SSubTitle, String SDes, String SPassages,
                String SDes2, String SPassages2, String SDes3,String SPassages3, String SDes4, String SPassages4) {
        this.SId = SId;
        this.SChron = SChron;
        this.STitle = STitle;
        this.SSubTitle = SSubTitle;
        this.SDes = SDes;
        this.SPassages = SPassages;
        this.SDes2 = SDes2;
        this.SPassages2 = SPassages2;
        this.SDes3 = SDes3;
        this.SPassages3 = SPassages3;
        this.SDes4 = SDes4;
        this.SPassages4 = SPassages4;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSId() {
        return SId;
    }

    public void setSId(String SId) {
        this.SId = SId;
    }

    public String getSChron() {
        return SChron;
    }

    public void setSChron(String SChron) {
        this.SChron = SChron;
    }

    public String getSTitle() {
        return STitle;
    }

    public void setSTitle(String STitle) {
        this.STitle = STitle;
    }

    public String getSSubTitle() {
        return SSubTitle;
    }

    public void setSSubTitle(String SSubTitle) {
        this.SSubTitle = SSubTitle;
    }

    public String getSDes() {
        return SDes;
    }

    public void setSDes(String SDes) {
        this.SDes = SDes;
    }

    public String getSPassages() {
        return SPassages;
    }

    public void setSPassages(String SPassages) {
        this.SPassages = SPassages;
    }

    public String getSDes2() {
        return SDes2;
    }

    public void setSDes2(String SDes2) {
        this.SDes2 = SDes2;
    }

    public String getSPassages2() {
        return SPassages2;
    }

    public void setSPassages2(String SPassages2) {
        this.SPassages2 = SPassages2;
    }

    public String getSDes3() {
        return SDes3;
    }

    public void setSDes3(String SDes3) {
        this.SDes3 = SDes3;
    }

    public String getSPassages3() {
        return SPassages3;
    }

    public void setSPassages3(String SPassages3) {
        this.SPassages3 = SPassages3;
    }

    public String getSDes4() {
        return SDes4;
    }

    public void setSDes4(String SDes4) {
        this.SDes4 = SDes4;
    }

    /**
     * The last pair, read from column index 12 by the readers.
     */
    public String getSPassages4() {
        return SPassages4;
    }

    public void setSPassages4(String SPassages4) {
        this.SPassages4 = SPassages4;
    }
}
