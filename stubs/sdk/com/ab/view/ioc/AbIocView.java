// Stand-in for the third-party view-injection annotation: marks an activity field that
// AbActivity.setContentView binds to findViewById(id), with an optional click method name.
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {
	int id();

	/** 点击时调用的 public (View) 方法名，空表示不设监听 */
	String click() default "";
}
