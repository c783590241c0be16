// Small replacement for the ConvenientBanner library: hears which banner page was clicked.
package com.bigkoo.convenientbanner;

public interface OnItemClickListener {
    void onItemClick(int position);
}
