// Stand-in for xUtils 3's @Event: a method that x.view().inject(...) sets as the listener of the views with these ids.
package org.xutils.view.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    int[] value();

    /** The listener interface; its setter on the view is "set" + its simple name. */
    Class<?> type() default View.OnClickListener.class;
}
