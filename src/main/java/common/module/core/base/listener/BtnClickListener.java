/*
 * Told of a tap on one of the title bar's buttons, by the tapped view's id.
 */
package common.module.core.base.listener;

public interface BtnClickListener {
    void onBtnClick(int id);
}
