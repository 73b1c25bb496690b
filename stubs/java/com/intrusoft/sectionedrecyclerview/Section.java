// Stand-in for com.intrusoft.sectionedrecyclerview.Section (the intrusoft sectioned-recyclerview
// library): not served by any registry here. Only the members the app calls are provided.
package com.intrusoft.sectionedrecyclerview;

import java.util.List;

/**
 * A section of a SectionRecyclerViewAdapter: one header row followed by its child rows.
 */
public interface Section<C> {

    List<C> getChildItems();
}
