/*
 * Starts suspend lambdas and continuations through the internal resumeCancellableWith of
 * kotlinx.coroutines, which the file-level suppressions make reachable. Each starter resumes the
 * intercepted continuation with Unit, so the body runs through the context's interceptor, and the
 * receiver variant can also pass an onCancellation handler. If starting throws, runSafely hands
 * the exception to the completion as a failure and then rethrows it to the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

internal fun <T> (suspend () -> T).startCoroutineUnintercepted(completion: Continuation<T>) {
    runSafely(completion) {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }
}

internal fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) {
    runSafely(fatalCompletion) {
        intercepted().resumeCancellableWith(Result.success(Unit))
    }
}

internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    fatalCompletion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    runSafely(fatalCompletion) {
        createCoroutineUnintercepted(receiver, fatalCompletion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    }
}

private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}

// Hands the failure to the continuation and rethrows it.
private fun resumeWithExceptionInternal(continuation: Continuation<*>, e: Throwable): Nothing {
    continuation.resumeWith(Result.failure(e))
    throw e
}

fun Continuation<*>.resumeWithException(e: Throwable): Nothing = resumeWithExceptionInternal(this, e)
