/*
 * Stand-in for ButterKnife's view binder interface (an outside library): a(finder, target, source)
 * binds the target's fields to views found in source and returns the Unbinder.
 */
package d.a;

import butterknife.Unbinder;

public interface k_2<T> {
    Unbinder a(f_2 finder, T target, Object source);
}
