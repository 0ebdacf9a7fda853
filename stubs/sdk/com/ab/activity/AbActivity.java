// Stand-in for the third-party base activity: a plain Activity whose setContentView binds the
// @AbIocView fields (view and click method) of the concrete class and its superclasses, plus showToast.
package com.ab.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AbActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initIocView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initIocView();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private void initIocView() {
		for (Class<?> c = getClass(); c != AbActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				AbIocView ioc = field.getAnnotation(AbIocView.class);
				View view = ioc == null ? null : findViewById(ioc.id());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (!ioc.click().isEmpty()) {
					final Method method = findClickMethod(ioc.click());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(method, AbActivity.this, v);
						}
					});
				}
			}
		}
	}

	private Method findClickMethod(String name) {
		try {
			return getClass().getMethod(name, View.class);
		} catch (NoSuchMethodException e) {
			for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
				try {
					Method m = c.getDeclaredMethod(name, View.class);
					m.setAccessible(true);
					return m;
				} catch (NoSuchMethodException ignored) {
				}
			}
			throw new RuntimeException("no method " + name + "(View) in " + getClass().getName());
		}
	}

	/** 反射调用点击方法，方法内的异常原样抛出 */
	private static void invoke(Method method, Object target, View v) {
		try {
			method.invoke(target, v);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
