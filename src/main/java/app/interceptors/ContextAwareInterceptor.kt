package app.interceptors

import android.content.Context
import component.Component

/**
 * Joins okhttp3.Interceptor with Component<Context> so one object fills both roles.
 */
interface ContextAwareInterceptor : okhttp3.Interceptor, Component<Context>
