package com.solrator.app.fosrocinternational;

/**
 * Third level of the sector filter tree: id, name and product total.
 */
public class FilterSectorSubCategoryModel extends FilterCommonModel {
}
