// Stand-in for the form-validation library (shortened package com.a.a): one rule of one field,
// read from its annotation (com.a.a.a.h, c, f or j); a() is the message shown when it fails.
package com.a.a;

import android.util.Patterns;

import com.a.a.a.c;
import com.a.a.a.f;
import com.a.a.a.h;
import com.a.a.a.j;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class b_2<T extends Annotation> {

    static final String REQUIRED_MESSAGE = "This field is required";

    final T rule;
    final Field field;

    b_2(T rule, Field field) {
        this.rule = rule;
        this.field = field;
    }

    /** The rule's message. */
    public String a() {
        if (rule instanceof c) {
            return ((c) rule).b();
        } else if (rule instanceof f) {
            return ((f) rule).b();
        } else if (rule instanceof j) {
            return ((j) rule).e();
        }
        return REQUIRED_MESSAGE;
    }

    int order() {
        if (rule instanceof c) {
            return ((c) rule).a();
        } else if (rule instanceof f) {
            return ((f) rule).a();
        } else if (rule instanceof j) {
            return ((j) rule).a();
        }
        return ((h) rule).a();
    }

    boolean passes(String text) {
        if (rule instanceof c) {
            return Patterns.EMAIL_ADDRESS.matcher(text).matches();
        } else if (rule instanceof j) {
            return text.length() >= ((j) rule).b() && text.length() <= ((j) rule).c();
        }
        return text.trim().length() > 0;
    }
}
