// Small replacement for the SwipeMenuListView library: fills the menu that each row of the list slides open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
