package com.solrator.app.fosrocinternational;

import java.util.ArrayList;

/**
 * Second level of the sector filter tree: a category with its sub-categories.
 */
public class FilterSectorCategoryModel {

    private String id;
    private String name;
    private String total;
    private ArrayList<FilterSectorSubCategoryModel> subCategoryList = new ArrayList<>();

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

    public ArrayList<FilterSectorSubCategoryModel> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(ArrayList<FilterSectorSubCategoryModel> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }
}
