/*
 * Callback that receives one of the four OPTION_ codes when a menu item is tapped.
 */
package com.avoscloud.leanchatlib.view.oper_menu;

public interface OnSelectListener {
    /**
     * 复制
     */
    int OPTION_COPY = 1;
    /**
     * 删除
     */
    int OPTION_DELETE = 2;

    /**
     * 取消
     */
    int OPTION_CANCEL = 3;
    /**
     * 引用
     */
    int OPTION_REPLY = 4;

    void onClickedMenu(int type);
}
