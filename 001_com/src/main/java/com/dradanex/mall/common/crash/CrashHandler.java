/*
 * Installs one shared instance as the default handler for uncaught exceptions, keeping whichever
 * handler was there before. On a crash it writes a new log file holding the device model, Android
 * release and thread name, then the stack trace, and then passes the same exception to the kept
 * handler so the usual crash handling still runs.
 */
package com.dradanex.mall.common.crash;

import android.content.Context;
import android.os.Build;

import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.common.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 异常捕获：未捕获的异常写入 StoragePaths.CRASH_DIR 下的日志文件，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Without this check a second init would store this handler as its own previous one, and a
        // crash would call it again endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(StoragePaths.CRASH_DIR);
            dir.mkdirs();
            // The current time in milliseconds makes each crash's file name distinct, so earlier
            // logs are kept rather than overwritten.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".log")));
            writer.println(Build.MODEL + " / Android " + Build.VERSION.RELEASE + " / " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Logger.e(e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
