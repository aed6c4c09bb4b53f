// Stand-in for the form-validation library that the app uses under the shortened package
// com.a.a: the "required" rule of a field; a is its place in the order of all rules.
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface h {

    int a();
}
