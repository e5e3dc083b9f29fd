/*
 * Reads the OpenGL ES extension string by building a short-lived EGL setup: the default display,
 * an ES3-capable pbuffer config, a 64x64 pbuffer surface and an ES 3 context that is made current
 * just long enough to call glGetString. GetExtensions runs that query on a new single-thread
 * executor and blocks for the result. queryExtensions runs it directly on the calling thread. A
 * failure anywhere in the EGL setup returns an empty string instead of throwing.
 */
package com.ixtenix.enterprise;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class OpenGlInfo {

  /**
   * The context made current here is bound to whichever thread runs this method until the unbind
   * near the end.
   */
  private static String GetExtensionsWork() {
    final EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    if (display == EGL14.EGL_NO_DISPLAY) {
      return "";
    }

    int major_version[] = new int[1];
    int minor_version[] = new int[1];
    if (!EGL14.eglInitialize(display, major_version, 0, minor_version, 0)) {
      return "";
    }

    int renderable_type =  EGLExt.EGL_OPENGL_ES3_BIT_KHR;
    // Asks for RGB color buffers on the main layer (EGL_LEVEL 0) that can render OpenGL ES 3 and
    // back pbuffer surfaces, and EGL_NONE ends the list.
    int configAttr[] = { EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER, EGL14.EGL_LEVEL, 0, EGL14.EGL_RENDERABLE_TYPE, renderable_type, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE };
    EGLConfig config[] = new EGLConfig[1];
    int numConfig[] = new int[1];

    // Asks for at most one matching config. A successful call can still report zero matches, and
    // the next check handles that case.
    if (!EGL14.eglChooseConfig(display, configAttr, 0, config, 0,1, numConfig, 0)) {
      // bail with empty extensions.
      EGL14.eglTerminate(display);
      return "";
    }

    if (numConfig[0] == 0) {
      // bail with empty extensions.
      EGL14.eglTerminate(display);
      return "";
    }

    // Only a current context is needed for glGetString, so a small offscreen surface is enough.
    EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config[0], new int[] {
      EGL14.EGL_WIDTH, 64,
      EGL14.EGL_HEIGHT, 64,
      EGL14.EGL_NONE
    }, 0);

    if (surface == EGL14.EGL_NO_SURFACE) {
      // bail with empty extensions.
      EGL14.eglTerminate(display);
      return "";
    }

    // Client version 3 matches the ES3 renderable bit requested in the config.
    EGLContext context = EGL14.eglCreateContext(display, config[0], EGL14.EGL_NO_CONTEXT, new int[]{
      EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
      EGL14.EGL_NONE
    }, 0);
    if (context == EGL14.EGL_NO_CONTEXT) {
      // bail with empty extensions.
      EGL14.eglDestroySurface(display, surface);
      EGL14.eglTerminate(display);
      return "";
    }

    if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
      // bail with empty extensions.
      EGL14.eglDestroySurface(display, surface);
      EGL14.eglDestroyContext(display, context);
      EGL14.eglTerminate(display);
      return "";
    }

    String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);

    // The context is unbound first so that the surface and context are destroyed at once rather
    // than deferred while they are still current.
    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
    EGL14.eglDestroySurface(display, surface);
    EGL14.eglDestroyContext(display, context);
    EGL14.eglTerminate(display);

    return extensions;
  }

  public static String GetExtensions() {

    // A fresh thread keeps the EGL context switch off the caller's thread, so any context already
    // current there is left as it was.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    try {
      Callable<String> getExtemsionCallable = new Callable<String>() {
        @Override
        public String call() {
          return OpenGlInfo.queryExtensions();
        }
      };

      Future<String> future = executor.submit(getExtemsionCallable);
      // Blocks until the query finishes. An exception thrown inside the query arrives wrapped in
      // ExecutionException.
      String extensions = future.get();

      return extensions;
    } catch (ExecutionException e) {
      // The wrapper itself is rethrown rather than its cause.
      throw rethrowUnchecked(e);
    } catch (InterruptedException e) {
      throw rethrowUnchecked(e);
    } finally {
      executor.shutdown();
    }
  }

  /**
   * Runs on the calling thread, and it leaves no EGL context current there once the query gets
   * past eglMakeCurrent.
   */
  public static String queryExtensions() {
    return GetExtensionsWork();
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // T is inferred as an unchecked type at each call site, so no throws clause is needed. The
    // erased cast lets the same exception object propagate unchanged.
    throw (T) thrown;
  }
}
