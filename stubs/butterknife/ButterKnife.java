/*
 * Stand-in for ButterKnife's binder entry (an outside library): bind(target, source) loads the
 * target class's generated "<TargetClass>$$ViewBinder" by name and runs it with a view finder.
 */
package butterknife;

import android.view.View;

import d.a.f_2;
import d.a.k_2;

public class ButterKnife {

    @SuppressWarnings("unchecked")
    public static Unbinder bind(Object target, View source) {
        String binderName = target.getClass().getName() + "$$ViewBinder";
        k_2<Object> binder;
        try {
            binder = (k_2<Object>) Class.forName(binderName, true, target.getClass().getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create binder " + binderName, e);
        }
        return binder.a(new f_2(), target, source);
    }
}
