/*
 * Callback that passes the key code of a pressed key to its listener.
 */
package com.garnodor.newllk.Interface;

/**
 * 按键按下事件
 */
public interface OnKeyPressDownListener {
    void onKeyDown(int keyCode);
}
