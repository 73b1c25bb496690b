package com.solrator.app.fosrocinternational;

/**
 * One filter tag (a country, a solution heading or entry, or a brochure group): id, name and
 * product total, all strings.
 */
public class FilterCommonModel {

    private String id;
    private String name;
    private String total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The product count as the server sent it, e.g. "12".
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
