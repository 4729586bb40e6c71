/**
 * Stand-in for NewbieGuide's Controller (not served by any registry): puts the guide over the
 * activity's content, one page at a time; a tap moves to the next page and after the last removes
 * the guide. A labelled guide is shown once: the label is remembered in SharedPreferences.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private GuideLayout guideLayout;
    private int current;

    Controller(Builder builder) {
        this.activity = builder.activity;
        this.label = builder.label;
        this.pages = builder.pages;
        this.listener = builder.onGuideChangedListener;
    }

    void show() {
        if (pages.isEmpty() || guideLayout != null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (label != null) {
            if (prefs.getBoolean(label, false)) {
                return;
            }
            prefs.edit().putBoolean(label, true).apply();
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        guideLayout = new GuideLayout(activity, this);
        content.addView(guideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    public void showPage(int position) {
        if (guideLayout != null && position >= 0 && position < pages.size()) {
            current = position;
            guideLayout.setPage(pages.get(position));
        }
    }

    /** The next page, or removal after the last. */
    void onGuideClicked() {
        if (current + 1 < pages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        if (guideLayout == null) {
            return;
        }
        ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        guideLayout = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
