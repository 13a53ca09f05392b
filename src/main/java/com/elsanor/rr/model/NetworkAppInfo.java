/*
 * Mutable record of one app's network traffic: name, uid, package, app type, an enabled flag, and
 * byte counts for received, sent, upload, download and total. Every counter is set directly, and
 * nothing here derives totalBytes from the others. equals and hashCode cover every field, so two
 * records match only when all counters and labels agree.
 */
package com.elsanor.rr.model;

public class NetworkAppInfo {
    private String appName;
    /**
     * rx/tx and upload/download are separate fields, each set on its own.
     */
    private long rxBytes;
    private long txBytes;
    private long uploadBytes;
    private long downloadBytes;
    private int uid;
    private int appType;
    private boolean enabled;
    private long totalBytes;
    private String packageName;

    public String getAppName() {
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public long getUploadBytes() {
        return uploadBytes;
    }

    public void setUploadBytes(long uploadBytes) {
        this.uploadBytes = uploadBytes;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * enabled has a setter only, but still takes part in equals, hashCode and toString.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Uses short labels, e.g. "all" for totalBytes and "enable" for enabled.
        return "NetworkAppBean{" +
                "name='" + appName + '\'' +
                ", rx=" + rxBytes +
                ", tx=" + txBytes +
                ", upload=" + uploadBytes +
                ", download=" + downloadBytes +
                ", uid=" + uid +
                ", appType=" + appType +
                ", enable=" + enabled +
                ", all=" + totalBytes +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass() rather than using instanceof, so an instance of a subclass never
        // equals a plain NetworkAppInfo.
        if (o == null || getClass() != o.getClass()) return false;

        NetworkAppInfo that = (NetworkAppInfo) o;

        if (rxBytes != that.rxBytes) return false;
        if (txBytes != that.txBytes) return false;
        if (uploadBytes != that.uploadBytes) return false;
        if (downloadBytes != that.downloadBytes) return false;
        if (uid != that.uid) return false;
        if (appType != that.appType) return false;
        if (enabled != that.enabled) return false;
        if (totalBytes != that.totalBytes) return false;
        // Names and package names compare null-safely, so two null values count as equal.
        if (appName != null ? !appName.equals(that.appName) : that.appName != null) return false;
        return packageName != null ? packageName.equals(that.packageName) : that.packageName == null;
    }

    @Override
    public int hashCode() {
        int result = appName != null ? appName.hashCode() : 0;
        // Each long is folded to an int by XOR-ing its high and low 32 bits, as Long.hashCode
        // does. For example, rxBytes of 2^32+5 folds to 1 ^ 5 = 4 before being added to 31 times
        // the running result.
        result = 31 * result + (int) (rxBytes ^ (rxBytes >>> 32));
        result = 31 * result + (int) (txBytes ^ (txBytes >>> 32));
        result = 31 * result + (int) (uploadBytes ^ (uploadBytes >>> 32));
        result = 31 * result + (int) (downloadBytes ^ (downloadBytes >>> 32));
        result = 31 * result + uid;
        result = 31 * result + appType;
        // true contributes 1 and false 0 before the next multiply by 31.
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (int) (totalBytes ^ (totalBytes >>> 32));
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        return result;
    }
}
