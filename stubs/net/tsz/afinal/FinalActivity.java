/*
 * Stand-in for the afinal library (not the library itself): written for WanBan from its callers,
 * with only the members the app uses.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An Activity whose setContentView binds the @ViewInject fields of the subclass. The static
 * initInjectedView methods do the same for other holders (a FragmentActivity, a fragment).
 */
public class FinalActivity extends Activity {
	private static final String TAG = "FinalActivity";

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	/** Binds the fields of the activity to the views of its content. */
	public static void initInjectedView(Activity activity) {
		inject(activity, activity, null);
	}

	/** Binds the fields of holder to the views found under root. */
	public static void initInjectedView(Object holder, View root) {
		inject(holder, null, root);
	}

	private static void inject(Object holder, Activity activity, View root) {
		for (Class<?> c = holder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity != null ? activity.findViewById(inject.id()) : root.findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(holder, view);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new IllegalStateException("cannot bind view to field " + c.getName() + "." + field.getName(), e);
				}
				String click = inject.click();
				if (view != null && click.length() > 0) {
					Method method = findClickMethod(holder.getClass(), click);
					if (method != null) {
						view.setOnClickListener(new MethodClickListener(holder, method));
					} else {
						Log.w(TAG, "no method " + click + "(View) in " + holder.getClass().getName());
					}
				}
			}
		}
	}

	private static Method findClickMethod(Class<?> type, String name) {
		try {
			return type.getMethod(name, View.class);
		} catch (NoSuchMethodException e) {
			// not public: look through the declared methods below
		}
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, View.class);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// try the superclass
			}
		}
		return null;
	}

	/** Calls the named method of the holder with the clicked view. */
	static final class MethodClickListener implements View.OnClickListener {
		private final Object holder;
		private final Method method;

		MethodClickListener(Object holder, Method method) {
			this.holder = holder;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(holder, v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			}
		}
	}
}
