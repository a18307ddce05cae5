/*
 * Single callback that tells a view whether exporting by email succeeded.
 */
package com.dormetec.Dormetec.view.fragment.more.personal.view;

public interface IPersonalExportEmailView {

    /**
     * 显示导出邮件是否成功
     *
     * @param state 是否成功
     */
    void showExportEmailState(boolean state);
}
