/*
 * Holds one country or region record: an id, name, slug, image file name and product count, all
 * kept as strings. The fields are public and the getters and setters only read and write them, so
 * callers may use either.
 */
package com.solrator.app.fosrocinternational;

public class CountryModel
{

    public String RegionID;
    public String RegionName;
    public String RegionSlug;
    /**
     * The adapters append this to the site root to build the image URL.
     */
    public String Filename;
    /**
     * Kept as a String and shown as is, with no number parsing.
     */
    public String RegionCount;

    public String getRegionID() {
        return RegionID;
    }

    public void setRegionID(String regionID) {
        RegionID = regionID;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public String getRegionSlug() {
        return RegionSlug;
    }

    public void setRegionSlug(String regionSlug) {
        RegionSlug = regionSlug;
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public String getRegionCount() {
        return RegionCount;
    }

    public void setRegionCount(String regionCount) {
        RegionCount = regionCount;
    }

}
