// Stand-in for the Baidu content SDK's IBasicCPUData: one item of a content feed page.
package com.baidu.mobads.nativecpu;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    String getUpdateTime();

    String getTitle();

    /** "news", "image", "video" or "ad". */
    String getType();

    String getAuthor();

    String getDesc();

    String getVUrl();

    String getThumbUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    void handleClick(View view);
}
