/*
 * One app manager group: its title, its type, the ApplicationInfo list shown as child rows, and a
 * count shown in the group row. The count is a separate field, not derived from the list, so
 * whoever fills the group sets both. getApps returns the stored list itself.
 */
package com.sarabase.clearmaster.speedbooster.model;

import android.content.pm.ApplicationInfo;

import java.util.List;

/**
 * A group of the app manager: type 0 third-party apps, type 1 system apps.
 */
public class AppGroup {
    private String title;
    private int type;
    private List<ApplicationInfo> apps;
    private int count;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public List<ApplicationInfo> getApps() { return apps; }
    public void setApps(List<ApplicationInfo> apps) { this.apps = apps; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
