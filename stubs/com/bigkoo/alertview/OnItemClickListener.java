// Small replacement for the AlertView library: hears which button of an AlertView was pressed (-1 is cancel).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
