package com.solrator.app.fosrocinternational;

/**
 * The safety sheet of the product in Constant.selected_tools_product_id.
 */
public class ToolsProductSaftysheetFragment extends SheetFragment {
    public ToolsProductSaftysheetFragment() {
        super(true, true);
    }
}
