/*
 * Room entity for one row of "general_result_infos": a feature item keyed by itemId. It holds a
 * class name, resource ids for title, description and icon, a click time and a source tag. Room
 * builds rows through the no-argument constructor and the setters. The @Ignore constructor is for
 * building items in code and always sets type to TYPE_FUNCTION. adView lives only in memory and is
 * not stored.
 */
package com.elsanor.rr.model;

import android.view.View;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "general_result_infos")
public class GeneralResultInfo {
    /**
     * The only type value assigned by code in this class.
     */
    public static final int TYPE_FUNCTION = 1;
    /**
     * 该 Item 对应的类名称
     */
    @ColumnInfo(name = "class_name")
    private String className;
    /**
     * 该 Item 的标题
     */
    @ColumnInfo(name = "title_res")
    private int titleRes;
    /**
     * 该 Item 的描述
     */
    @ColumnInfo(name = "description_res")
    private int descRes;
    /**
     * 该 Item 的图标
     */
    @ColumnInfo(name = "icon_res")
    private int iconRes;
    /**
     * 点击的具体时间
     */
    @ColumnInfo(name = "clicked_timestamp")
    private long clickedTimestamp = -1;
    /**
     * 该 Item 的唯一标识 id
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int itemId;
    @ColumnInfo(name = "type")
    private int type;

    @Ignore
    private View adView;

    /**
     * Stored in the "source" column; getSource maps null to an empty string.
     */
    @ColumnInfo(name = "source")
    private String source;

    /**
     * The constructor Room uses when reading rows, after which it fills fields through the
     * setters.
     */
    public GeneralResultInfo() {
    }

    @Ignore
    public GeneralResultInfo(int itemId,
                             String className,
                             int titleRes,
                             int descRes,
                             int iconRes,
                             String source) {
        this.itemId = itemId;
        this.type = TYPE_FUNCTION;
        this.className = className;
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.iconRes = iconRes;
        this.source = source;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Like getSource, returns an empty string instead of null.
     */
    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String mClassName) {
        this.className = mClassName;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int mTitle) {
        this.titleRes = mTitle;
    }

    public int getDescRes() {
        return descRes;
    }

    public void setDescRes(int mDesc) {
        this.descRes = mDesc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int mIcon) {
        this.iconRes = mIcon;
    }

    /**
     * Returns -1 until setClickedTimestamp has been called.
     */
    public long getClickedTimestamp() {
        return clickedTimestamp;
    }

    public void setClickedTimestamp(long clickedTimestamp) {
        this.clickedTimestamp = clickedTimestamp;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // source is left out of this string.
        return "GeneralResultInfo{" +
                "mId=" + itemId +
                ", mType=" + type +
                ", mAdView=" + adView +
                ", mClassName='" + className + '\'' +
                ", mTitle=" + titleRes +
                ", mDesc=" + descRes +
                ", mIcon=" + iconRes +
                ", mClickedTimeStamp=" + clickedTimestamp +
                '}';
    }
}
