/*
 * Callback the host activity implements so deletion can be requested.
 */
package com.elsanor.rr.common;

import com.elsanor.rr.util.ResultHost;

public interface MediaActionListener extends ResultHost {

    //点击按钮删除事件
    void onDeleteClick();
}
