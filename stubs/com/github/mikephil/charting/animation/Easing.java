/*
 * Stand-in for MPAndroidChart's easing functions (an outside library): passed to PieChart.animateY
 * with the animation; the stand-in chart does not animate, so EaseInOutQuad only names the choice.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public static final Easing EaseInOutQuad = new Easing();
}
