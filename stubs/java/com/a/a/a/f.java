// Stand-in for the form-validation library (shortened package com.a.a): the password rule (a
// password must be given); a is its place in the order of all rules, b its message.
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface f {

    int a();

    String b();
}
