// Stand-in for the form-validation library (shortened package com.a.a): the e-mail address rule;
// a is its place in the order of all rules, b its message.
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c {

    int a();

    String b();
}
