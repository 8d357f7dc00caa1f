/*
 * Binds listView for WZYJMainBottomTabView: bind() builds a Binding that finds list_view through the
 * finder and stores it in target.listView. unbind clears that field and drops the target.
 */
package com.landalix.wzyj.view;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.landalix.wzyj.R;

public class WZYJMainBottomTabView$$ViewBinder<T extends WZYJMainBottomTabView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    protected static class Binding<T extends WZYJMainBottomTabView> implements Unbinder {
        public T target;

        public Binding(T target, Finder finder, Object source) {
            this.target = target;

            target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Clearing target at the end makes unbind one-shot, so a second call throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.listView = null;

            this.target = null;
        }
    }
}
