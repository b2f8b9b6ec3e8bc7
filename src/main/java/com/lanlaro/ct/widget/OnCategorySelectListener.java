/*
 * Callback receiving the adapter position of a category the user selected.
 */
package com.lanlaro.ct.widget;

public interface OnCategorySelectListener {
    void onCategorySelected(int position);
}
