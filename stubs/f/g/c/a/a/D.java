/*
 * Stand-in for MPAndroidChart's easing choice (an outside library): passed to PieChart.b with the
 * animation; the stand-in chart does not animate, so D.e only names the choice.
 */
package f.g.c.a.a;

public class D {
    public static final D e = new D();
}
