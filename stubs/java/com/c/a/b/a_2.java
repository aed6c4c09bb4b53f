// Stand-in for the retry policy of the HTTP request library that the app uses under the
// shortened package com.c.a: how many more times a request is tried after a network failure.
package com.c.a.b;

public class a_2 {

    final int retries;

    public a_2(int retries) {
        this.retries = retries;
    }

    public int getRetries() {
        return retries;
    }
}
