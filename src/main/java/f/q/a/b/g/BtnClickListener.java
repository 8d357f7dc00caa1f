/*
 * Told of a tap on one of the title bar's buttons, by the tapped view's id.
 */
package f.q.a.b.g;

public interface BtnClickListener {
    void onBtnClick(int id);
}
