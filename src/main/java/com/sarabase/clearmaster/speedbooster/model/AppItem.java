/*
 * One app row's package name, label and icon, fixed at construction, plus a checked flag that the
 * white-list screen changes through setChecked. The icon drawable is kept as given and drawn
 * directly by the row holder.
 */
package com.sarabase.clearmaster.speedbooster.model;

import android.graphics.drawable.Drawable;

public class AppItem {
    private String packageName;
    private String label;
    private Drawable icon;
    private boolean checked;

    public AppItem(String packageName, String label, Drawable icon, boolean checked) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.checked = checked;
    }

    public String getPackageName() { return packageName; }
    public String getLabel() { return label; }
    public Drawable getIcon() { return icon; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
