package com.solrator.app.fosrocinternational;

import java.util.ArrayList;

/**
 * Second level of the sector filter tree: a category with its sub-categories.
 */
public class FilterSectorCategoryModel extends FilterCommonModel {

    private ArrayList<FilterSectorSubCategoryModel> subCategoryList = new ArrayList<>();

    public ArrayList<FilterSectorSubCategoryModel> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(ArrayList<FilterSectorSubCategoryModel> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }
}
