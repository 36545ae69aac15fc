// Stand-in for androidx.databinding.BindingAdapter (the runtime is not served here): marks a method
// that a binding calls to apply an attribute's value.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
