/*
 * Wraps a Material Snackbar in a chainable builder. create makes the snackbar from a string
 * resource id, and the setters restyle its layout or message text, each returning the same
 * wrapper. show then displays it.
 */
package com.lanlaro.ct.widget;

import android.view.View;
import android.widget.TextView;

import com.lanlaro.ct.R;
import com.google.android.material.snackbar.Snackbar;

public class CustomSnackbar {

    private Snackbar snackbar;

    private Snackbar.SnackbarLayout snackbarLayout;

    /**
     * content is a string resource id and duration one of Snackbar's length values. The cast
     * expects the view that Snackbar.make returns to be a SnackbarLayout.
     */
    private CustomSnackbar(View view, int content, int duration) {
        this.snackbar = Snackbar.make(view, content, duration);
        this.snackbarLayout = (Snackbar.SnackbarLayout) this.snackbar.getView();
    }

    public static CustomSnackbar create(View view, int content, int duration) {
        return new CustomSnackbar(view, content, duration);
    }

    public void show() {
        this.snackbar.show();
    }

    /**
     * Applies to the whole snackbar view, background included, not just its text.
     */
    public CustomSnackbar setAlpha(float alpha) {
        this.snackbarLayout.setAlpha(alpha);
        return this;
    }

    /**
     * background is a resource id, not a colour value.
     */
    public CustomSnackbar setBackgroundRes(int background) {
        this.snackbarLayout.setBackgroundResource(background);
        return this;
    }

    public CustomSnackbar setTextColorRes(int color) {
        // Finds the message view by the id that the Material library gives the snackbar text.
        TextView textView = this.snackbarLayout.findViewById(R.id.snackbar_text);
        // color is a colour resource id; setTextColor takes the ARGB value it resolves to.
        textView.setTextColor(textView.getResources().getColor(color));
        return this;
    }

}
