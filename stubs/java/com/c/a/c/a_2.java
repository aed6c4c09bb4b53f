// Stand-in for the upload-progress callback of the HTTP request library (shortened package
// com.c.a). The app sends no files, so it is told the size of the form it sends.
package com.c.a.c;

import java.io.File;

public interface a_2 {

    void a(File file, long sentSize, long totalSize);
}
