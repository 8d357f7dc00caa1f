/*
 * One cell of a category grid or report list: a label, the icon shown when the cell is chosen
 * (or nothing is chosen), the dimmed icon shown otherwise, the kind it stands for and its chart
 * colour.
 */
package app.category;

public class CategoryItem {
    public String title;
    public int iconRes;
    public int inactiveIconRes;
    public CategoryKind kind;
    public int color;

    public CategoryItem(String title, int iconRes, int inactiveIconRes, CategoryKind kind, int color) {
        this.title = title;
        this.iconRes = iconRes;
        this.inactiveIconRes = inactiveIconRes;
        this.kind = kind;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getInactiveIconRes() {
        return inactiveIconRes;
    }

    public CategoryKind getKind() {
        return kind;
    }

    public int getColor() {
        return color;
    }
}
