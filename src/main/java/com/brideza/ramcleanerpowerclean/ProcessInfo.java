package com.brideza.ramcleanerpowerclean;

import android.graphics.drawable.Drawable;

/**
 * One scanned process: pid (0 when its service is not running), name, label, icon, selection
 * flag and memory in PSS units as reported by Debug.MemoryInfo.
 */
public class ProcessInfo {
    public int pid;
    public Drawable icon;
    boolean selected = false;
    private String processName, label;

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Zero until LoadingActivity.updateMemoryUsage fills it.
     */
    private float memoryUsage;

    public void setMemoryUsage(float memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public float getMemoryUsage() {
        return memoryUsage;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isSelected() {
        return selected;
    }
}
