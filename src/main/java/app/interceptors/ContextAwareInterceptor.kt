package app.interceptors

import android.content.Context
import component.Component
import rq.s_2

/**
 * Joins s_2 with Component<Context> so one object fills both roles.
 */
interface ContextAwareInterceptor : s_2, Component<Context>
