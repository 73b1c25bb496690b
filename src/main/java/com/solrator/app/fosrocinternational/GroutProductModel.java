/*
 * Holds one grout product row of five strings: an id, title, category, value and a field named
 * Constant. Every field is set through the constructor, and the public fields can also be changed
 * directly or through the setters. Since a constructor is declared, Java provides no no-argument
 * one, so callers must pass all five values.
 */
package com.solrator.app.fosrocinternational;

public class GroutProductModel {

    public String ID;
    public String Title;
    public String Category;
    public String Value;
    public String Constant;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getConstant() {
        return Constant;
    }

    public void setConstant(String constant) {
        Constant = constant;
    }

    /**
     * The arguments are stored in the order ID, Title, Category, Value, Constant with no checks,
     * so nulls are kept as given.
     */
    public GroutProductModel(String ID, String Title, String Category, String Value, String Constant) {
        this.ID = ID;
        this.Title = Title;
        this.Category = Category;
        this.Value = Value;
        this.Constant = Constant;
    }
}
