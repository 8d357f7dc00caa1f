/*
 * Stand-in for ButterKnife's view binder interface (an outside library): bind(finder, target,
 * source) binds the target's fields to views found in source and returns the Unbinder.
 */
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
