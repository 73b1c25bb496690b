package com.solrator.app.fosrocinternational;

/**
 * One row under a section header in the sectioned filter lists.
 */
public class Child {

    private String name;

    public Child(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
