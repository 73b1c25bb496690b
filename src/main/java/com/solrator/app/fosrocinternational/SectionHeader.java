package com.solrator.app.fosrocinternational;

import com.intrusoft.sectionedrecyclerview.Section;

import java.util.List;

/**
 * One section of the sectioned filter lists: the header text and the rows under it. index is the
 * section's place in the list it was built from.
 */
public class SectionHeader implements Section<Child> {

    private List<Child> childList;
    private String sectionText;
    private int index;

    public SectionHeader(List<Child> childList, String sectionText, int index) {
        this.childList = childList;
        this.sectionText = sectionText;
        this.index = index;
    }

    @Override
    public List<Child> getChildItems() {
        return childList;
    }

    public String getSectionText() {
        return sectionText;
    }
}
