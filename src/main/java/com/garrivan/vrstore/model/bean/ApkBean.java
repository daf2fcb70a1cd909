package com.garrivan.vrstore.model.bean;

import android.graphics.drawable.Drawable;

/**
 * An install file found on the device, with its package and whether it is installed.
 */
public class ApkBean {

    /**
     * Held as a Drawable, so each bean keeps its icon in memory.
     */
    private Drawable icon;
    private String name;
    private String packageName;
    private String filePath;
    private String versionName;
    /**
     * The file's own version, as opposed to that of the installed package.
     */
    private int versionCode;
    /** 0 installed, 1 not installed, 2 an update of the installed one */
    private int installType;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getInstallType() {
        return installType;
    }

    /**
     * No range check: any int is stored as given.
     */
    public void setInstallType(int installType) {
        this.installType = installType;
    }
}
