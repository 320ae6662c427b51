/*
 * One battery plan's settings plus two display flags: selected marks the plan whose radio button
 * is checked, and collapsed hides its detail panel. Only those two flags have setters. The
 * settings are fixed by the constructor, whose twelve parameters come in field order.
 * AppActions.applyBatterySaver writes them to the system, scaling brightness by 255 / 100 and
 * passing the timeout in ms.
 */
package com.sarabase.clearmaster.speedbooster.model;

/**
 * One battery saver plan. Brightness is 0-100, screenTimeout is in ms, mode is 0 super saving,
 * 1 normal, 2 custom.
 */
public class BatterySaver {
    private boolean selected;
    private String name;
    private boolean collapsed;
    private boolean autoBrightness;
    private int brightness;
    private int screenTimeout;
    /**
     * Applying the plan turns each switch into one system change: Wi-Fi on or off, Bluetooth
     * enable or disable, master sync, vibrate or normal ringer, and haptic feedback 1 or 0.
     */
    private boolean wifi, bluetooth, sync, vibrate, hapticFeedback;
    private int mode;

    public BatterySaver(boolean selected, String name, boolean collapsed, boolean autoBrightness,
                        int brightness, int screenTimeout, boolean wifi, boolean bluetooth,
                        boolean sync, boolean vibrate, boolean hapticFeedback, int mode) {
        this.selected = selected;
        this.name = name;
        this.collapsed = collapsed;
        this.autoBrightness = autoBrightness;
        this.brightness = brightness;
        this.screenTimeout = screenTimeout;
        this.wifi = wifi;
        this.bluetooth = bluetooth;
        this.sync = sync;
        this.vibrate = vibrate;
        this.hapticFeedback = hapticFeedback;
        this.mode = mode;
    }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getName() { return name; }
    public boolean isCollapsed() { return collapsed; }
    public void setCollapsed(boolean collapsed) { this.collapsed = collapsed; }
    public boolean isAutoBrightness() { return autoBrightness; }
    public int getBrightness() { return brightness; }
    public int getScreenTimeout() { return screenTimeout; }
    public boolean isWifi() { return wifi; }
    public boolean isBluetooth() { return bluetooth; }
    public boolean isSync() { return sync; }
    public boolean isVibrate() { return vibrate; }
    public boolean isHapticFeedback() { return hapticFeedback; }
    public int getMode() { return mode; }
}
