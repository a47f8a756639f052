/*
 * Appends error entries to ClientLog.log in an NCCACHE/NCLog folder under the user's home
 * directory. Each public error overload wraps its formatting in an ILogger callback and hands it
 * to doLogger. doLogger creates the folder and file when missing, opens the file for appending,
 * runs the callback, flushes and closes. Any failure while logging is swallowed, so callers never
 * get an exception from these methods.
 */
package nc.starter.ui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import nc.vo.pub.lang.UFDateTime;

public class ClientLogger {

  private static final String LOG_FILEPATH = "/NCCACHE/NCLog";
  private static final String LOG_FILENAME = "/ClientLog.log";

  public static void error(final String msg) {
    doLogger(new ILogger<String>() {

      @Override
      public void doLog(PrintWriter pw, String msg) {
        pw.println("ts:" + new UFDateTime() + "_" + msg);
        pw.print("\n");
      }
    }, msg);
  }

  public static void error(final Throwable th) {
    doLogger(new ILogger<Throwable>() {

      @Override
      public void doLog(PrintWriter pw, Throwable th) {
        // Entry format: "ts:", the current time, an underscore and the message, then one
        // tab-indented line per stack frame and a blank line.
        pw.println("ts:" + new UFDateTime() + "_" + th.getMessage());
        StackTraceElement[] steles = th.getStackTrace();
        for (int i = 0; i < steles.length; i++)
          pw.println("\t" + steles[i].toString());
        pw.print("\n");
      }
    }, th);
  }

  public static void error(final String msg, final Throwable th) {
    doLogger(new ILogger<Object[]>() {

      @Override
      public void doLog(PrintWriter pw, Object[] params) {
        // The caller's msg replaces the throwable's own message here. The params array is not
        // read, because msg and th are captured from the enclosing method.
        pw.println("ts:" + new UFDateTime() + "_" + msg);
        StackTraceElement[] steles = th.getStackTrace();
        for (int i = 0; i < steles.length; i++)
          pw.println("\t" + steles[i].toString());
        pw.print("\n");
      }
    }, new Object[] { msg, th });

  }

  private static <T> void doLogger(ILogger<T> logger, T args) {
    PrintWriter pw = null;
    try {
      // A missing user.home property causes a NullPointerException, which the catch below
      // swallows.
      String userHome = System.getProperty("user.home").trim();
      File logFileDir = new File(userHome + LOG_FILEPATH);
      if (!logFileDir.exists()) {
        logFileDir.mkdirs();
      }
      File logFile = new File(userHome + LOG_FILEPATH + LOG_FILENAME);
      if (!logFile.exists()) {
        logFile.createNewFile();
      }

      // The true flag opens the file in append mode, so earlier entries are kept.
      pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
      logger.doLog(pw, args);
      pw.flush();
    }
    catch (Throwable e) {
    }
    finally {
      if (pw != null)
        try {
          pw.close();
        }
        catch (Exception e) {

        }
    }
  }

  private interface ILogger<T> {
    void doLog(PrintWriter pw, T args);
  }
}
