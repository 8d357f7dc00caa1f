/*
 * Told which bottom tab of WZYJMainBottomTabView was tapped.
 */
package common.module.core.view;

public interface OnMainTabClickListener {

    /**
     * @param position index of the tapped tab, 0 to 3 in the order the bar adds them
     */
    void onTabClick(int position);
}
