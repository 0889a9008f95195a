package com.belnevia.wisedu.entity;

import android.graphics.Bitmap;

/**
 * One entry of the theme chooser: its name and preview.
 */
public class ThemeEntity {

    private String name;
    /**
     * Null until set.
     */
    private Bitmap themeBg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getThemeBg() {
        return themeBg;
    }

    public void setThemeBg(Bitmap themeBg) {
        this.themeBg = themeBg;
    }
}
