/*
 * Holds one product record as five public string fields (group name, ID, title, summary,
 * filename), each with a getter and setter that read or replace it without checks.
 */
package com.solrator.app.fosrocinternational;

public class ProductModel {

    /**
     * The fields are public and also have accessors, and both routes read and write the same
     * value.
     */
    public String GroupName;

    public String ID;

    public String Title;

    public String Summary;

    public String Filename;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }
}
