/*
 * Stand-in for the afinal library (not the library itself): written for WanBan from its callers,
 * with only the members the app uses.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field to be bound by FinalActivity: id is the view's id, click the name of a public
 * method taking a View on the same object, called when the view is clicked (empty for none).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
