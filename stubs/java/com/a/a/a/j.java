// Stand-in for the form-validation library (shortened package com.a.a): the length rule, from b
// to c characters; a is its place in the order of all rules, e its message.
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface j {

    int a();

    int b();

    int c() default Integer.MAX_VALUE;

    String e();
}
