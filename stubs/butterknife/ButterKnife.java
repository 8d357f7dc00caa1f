/*
 * Stand-in for ButterKnife's binder entry (an outside library): bind(target, source) loads the
 * target class's generated "<TargetClass>$$ViewBinder" by name and runs it with a view finder.
 */
package butterknife;

import android.view.View;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ButterKnife {

    @SuppressWarnings("unchecked")
    public static Unbinder bind(Object target, View source) {
        String binderName = target.getClass().getName() + "$$ViewBinder";
        ViewBinder<Object> binder;
        try {
            binder = (ViewBinder<Object>) Class.forName(binderName, true, target.getClass().getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create binder " + binderName, e);
        }
        return binder.bind(new Finder(), target, source);
    }
}
