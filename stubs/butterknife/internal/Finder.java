/*
 * Stand-in for ButterKnife's view finder (an outside library): findRequiredViewAsType(source, id,
 * who, type) finds the view with that id in a View or Activity source, or throws
 * IllegalStateException naming who.
 */
package butterknife.internal;

import android.app.Activity;
import android.view.View;

public class Finder {

    public <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> type) {
        View view = source instanceof Activity
                ? ((Activity) source).findViewById(id)
                : ((View) source).findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        if (!type.isInstance(view)) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " is a "
                    + view.getClass().getName() + ", not a " + type.getName() + ".");
        }
        return type.cast(view);
    }
}
