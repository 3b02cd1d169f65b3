/*
 * Lazily builds one f instance whose a(int, tag, message, throwable) receives every record from
 * the static helpers. The helpers map to levels 1 (a), 2 (b, and a with a throwable), 4 (c), 8 (d)
 * and 16 (e, and b with a throwable). Each record goes to e.a, and also to b_3 when d.a.a(c.b,
 * level) is true. b() tears down b_3 through d() and drops the instance, so the next a() builds a
 * fresh one.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class f
{
  public static volatile f a_12;
  private static boolean d_3;
  /**
   * Built once in the static block; each instance's b_3 is constructed from this same object.
   */
  protected static final b c_3;
  protected a b_3 = new a(c_3);

  static
  {
    int m = c.m;
    long n = c.n;
    File file = c();
    c_3 = new b(file, m, c.g, c.h, c.c, c.i, 10, c.e, n);
  }

  public static f a()
  {
    // Double-checked locking; a_12 is volatile, so a thread reading it outside the lock sees a
    // fully built instance.
    if (a_12 == null)
      synchronized (f.class)
      {
        if (a_12 == null)
        {
          a_12 = new f();
          d_3 = true;
        }
      }
    return a_12;
  }

  private f()
  {
  }

  protected void a(int level, String tag, String message, Throwable throwable)
  {
    // the first message after creation is preceded by a version line
    if (d_3)
    {
      String str = com.tencent.open.utils.d.b();
      // If the version string is empty, d_3 stays true and the version line is tried again on the
      // next call.
      if (!TextUtils.isEmpty(str))
      {
        str = str + " SDK_VERSION:3.3.0.lite";
        a writer = this.b_3;
        // If d() has already cleared b_3, the call returns here, before even e.a receives the
        // record.
        if (writer == null)
          return;
        e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", str, null);
        writer.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", str, null);
        d_3 = false;
      }
    }
    e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
    if (d.a.a(c.b, level))
    {
      a writer = this.b_3;
      if (writer == null)
        return;
      writer.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
    }
  }

  public static final void a(String tag, String message)
  {
    a().a(1, tag, message, null);
  }

  public static final void b(String tag, String message)
  {
    a().a(2, tag, message, null);
  }

  public static final void a(String tag, String message, Throwable throwable)
  {
    a().a(2, tag, message, throwable);
  }

  public static final void c(String tag, String message)
  {
    a().a(4, tag, message, null);
  }

  public static final void d(String tag, String message)
  {
    a().a(8, tag, message, null);
  }

  public static final void e(String tag, String message)
  {
    a().a(16, tag, message, null);
  }

  public static final void b(String tag, String message, Throwable throwable)
  {
    a().a(16, tag, message, throwable);
  }

  public static void b()
  {
    synchronized (f.class)
    {
      a().d();
      if (a_12 != null)
        a_12 = null;
      return;
    }
  }

  protected static File c()
  {
    String dirName = c.d;
    boolean useExternal = false;
    try
    {
      d.c stats = d.b.b();
      // The external directory is used only when d.b.b() is non-null and its c() exceeds c.f. A
      // null result or any throwable falls back to com.tencent.open.utils.d.c().
      if (stats != null && stats.c() > c.f)
        useExternal = true;
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
    if (useExternal)
      return new File(Environment.getExternalStorageDirectory(), dirName);
    return new File(com.tencent.open.utils.d.c(), dirName);
  }

  protected void d()
  {
    if (this.b_3 != null)
    {
      this.b_3.a();
      this.b_3.b();
      this.b_3 = null;
    }
  }
}
