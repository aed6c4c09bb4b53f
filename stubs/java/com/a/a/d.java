// Stand-in for the form validator that the app uses under the shortened name com.a.a.d: it checks
// the annotated EditText fields of its controller, all rules in the order of their a(), and tells
// the listener of the first rule that fails, or that all passed.
package com.a.a;

import android.view.View;
import android.widget.EditText;

import com.a.a.a.f;
import com.a.a.a.h;
import com.a.a.a.j;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class d {

    public interface c {

        /** The first rule that failed, on its field's view. */
        void a(View view, b_2<?> failedRule);

        /** Every rule passed. */
        void q_();
    }

    private final Object controller;
    private c listener;

    public d(Object controller) {
        this.controller = controller;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    /** Validates the controller's fields. */
    public void a() {
        List<b_2<?>> rules = new ArrayList<>();
        for (Field field : controller.getClass().getDeclaredFields()) {
            for (Annotation annotation : field.getAnnotations()) {
                if (annotation instanceof h || annotation instanceof com.a.a.a.c
                        || annotation instanceof f || annotation instanceof j) {
                    rules.add(new b_2<>(annotation, field));
                }
            }
        }
        Collections.sort(rules, new Comparator<b_2<?>>() {
            @Override
            public int compare(b_2<?> x, b_2<?> y) {
                return Integer.compare(x.order(), y.order());
            }
        });
        for (b_2<?> rule : rules) {
            EditText view = viewOf(rule.field);
            if (!rule.passes(view.getText().toString())) {
                listener.a(view, rule);
                return;
            }
        }
        listener.q_();
    }

    private EditText viewOf(Field field) {
        try {
            field.setAccessible(true);
            return (EditText) field.get(controller);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
