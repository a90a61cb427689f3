/*
 * Callback that passes the position of a clicked icon as a Point to its listener.
 */
package com.garnodor.newllk.Interface;

import android.graphics.Point;

/**
 * 图标点击事件通知接口
 */
public interface OnIconClickListener {
    void onClick(Point point);
}
