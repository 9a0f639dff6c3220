/*
 * Reads each given file fully into memory, converts the bytes through a.i.a, and passes any
 * non-null output to t.access$4400, whose result code decides the boolean answer.
 */
package u.aly;

import com.umeng.analytics.h;

import java.io.File;
import java.io.FileInputStream;

class x implements h.b {

    final t a;

    x(t cacheController) {
        this.a = cacheController;
    }

    @Override
    public void a(File dir) {
    }

    @Override
    public boolean b(File file) {
        FileInputStream inputStream = null;

        try {
            byte[] bytes;
            // The stream is closed before its contents are processed.
            try {
                inputStream = new FileInputStream(file);
                bytes = dk.b(inputStream);
            } finally {
                dk.c(inputStream);
            }
            byte[] buf = a.i.a(bytes);
            boolean z = buf == null;
            // A null conversion counts as result 1 without calling t.
            int result = z ? 1 : t.access$4400(a, buf);
            if (result == 2 && a.h_2.m()) {
                a.h_2.l();
            }
            // True when a.l is set or the result is anything but 1; any exception while reading or
            // converting gives false.
            return a.l || result != 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void c(File file) {
        a.h_2.k();
    }
}
