/*
 * Stand-in for ButterKnife's @BindView (an outside library): marks a field bound to the view with
 * the given id; the class's $$ViewBinder does the binding.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
