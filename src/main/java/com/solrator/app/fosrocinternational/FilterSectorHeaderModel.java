package com.solrator.app.fosrocinternational;

import java.util.ArrayList;

/**
 * Top level of the sector filter tree: a heading with its categories.
 */
public class FilterSectorHeaderModel {

    private String id;
    private String name;
    private String total;
    private ArrayList<FilterSectorCategoryModel> categoryList = new ArrayList<>();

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

    public ArrayList<FilterSectorCategoryModel> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<FilterSectorCategoryModel> categoryList) {
        this.categoryList = categoryList;
    }
}
