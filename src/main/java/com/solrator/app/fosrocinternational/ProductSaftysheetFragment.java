package com.solrator.app.fosrocinternational;

/**
 * The safety sheet of the product in Constant.selected_product_id.
 */
public class ProductSaftysheetFragment extends SheetFragment {
    public ProductSaftysheetFragment() {
        super(true, false);
    }
}
