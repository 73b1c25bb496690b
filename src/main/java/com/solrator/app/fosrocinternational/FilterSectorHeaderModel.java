package com.solrator.app.fosrocinternational;

import java.util.ArrayList;

/**
 * Top level of the sector filter tree: a heading with its categories.
 */
public class FilterSectorHeaderModel extends FilterCommonModel {

    private ArrayList<FilterSectorCategoryModel> categoryList = new ArrayList<>();

    public ArrayList<FilterSectorCategoryModel> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<FilterSectorCategoryModel> categoryList) {
        this.categoryList = categoryList;
    }
}
