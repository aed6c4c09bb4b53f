// Stand-in for the request-state callback of the HTTP request library (shortened package
// com.c.a): a() when the request starts, a(Exception) when it fails, b() when it is over.
package com.c.a.c;

public interface e {

    void a();

    void a(Exception exception);

    void b();
}
