/*
 * One tab of the main screen's bottom bar: its title and the icons shown when it is selected and
 * when it is not. The empty form stands for "no tab".
 */
package common.module.core.bean;

public class TabItem {
    public String title;
    public int activeIcon;
    public int inactiveIcon;

    public TabItem() {
    }

    public TabItem(String title, int activeIcon, int inactiveIcon) {
        this.title = title;
        this.activeIcon = activeIcon;
        this.inactiveIcon = inactiveIcon;
    }
}
