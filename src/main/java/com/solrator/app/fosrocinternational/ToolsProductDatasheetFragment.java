package com.solrator.app.fosrocinternational;

/**
 * The data sheet of the product in Constant.selected_tools_product_id.
 */
public class ToolsProductDatasheetFragment extends SheetFragment {
    public ToolsProductDatasheetFragment() {
        super(false, true);
    }
}
