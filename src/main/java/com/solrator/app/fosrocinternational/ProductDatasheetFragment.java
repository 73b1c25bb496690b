package com.solrator.app.fosrocinternational;

/**
 * The data sheet of the product in Constant.selected_product_id.
 */
public class ProductDatasheetFragment extends SheetFragment {
    public ProductDatasheetFragment() {
        super(false, false);
    }
}
