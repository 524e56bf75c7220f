/*
 * Runs all given steps at the same time and reports to its own callback once every one has
 * completed, or reports failure as soon as one fails. Each step is wrapped in a Completable
 * subscribed on io, and a per-step callback completes or fails that Completable's emitter.
 * flatMapCompletable merges them, and the result is observed on the main thread. cancel disposes
 * the merged subscription but does not call cancel on the child steps.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A Step that contains multiple steps and execute them in parallel
 */
class ParallelStepExecutor(vararg stepList: Step) : Step {
    private val steps: Array<out Step> = stepList
    private var disposable: Disposable? = null
    override fun cancel() {
        RxUtils.disposeSilently(disposable)
    }

    override fun run(callback: StepCallback?) {
        // Because of subscribeOn(io) in createStepCompletable, each child's run is invoked on an
        // io worker thread, not the main thread. An empty step list completes at once and calls
        // onCompleted.
        val stepsCompletable = Observable.fromIterable(steps.toList())
            .flatMapCompletable { this.createStepCompletable(it) }
            .observeOn(AndroidSchedulers.mainThread())

        disposable = stepsCompletable.subscribe(
            { callback?.onCompleted() },
            { error ->
                notifyFailure(callback, error)
            }
        )
    }

    /**
     * The first failing step ends the merged Completable, which disposes the steps still running
     * before onFailed is reported.
     */
    private fun notifyFailure(callback: StepCallback?, error: Throwable) {
        Log.e(tag, "Failed to execute parallel steps!", error)
        callback?.onFailed()
        RxUtils.disposeSilently(disposable)
    }

    private fun createStepCompletable(step: Step): Completable {
        val stepCompletable: Completable = Completable.create { emitter ->
            this.runStep(step, emitter)
        }
        return stepCompletable.subscribeOn(Schedulers.io())
    }

    private fun runStep(step: Step, emitter: CompletableEmitter) {
        // canonicalName is null for anonymous or local classes, and an empty tag is logged then.
        val stepDebugTag = step::class.java.canonicalName ?: ""
        step.run(this.getParallelStepCallback(stepDebugTag, emitter))
    }

    private fun getParallelStepCallback(stepDebugTag: String, emitter: CompletableEmitter): StepCallback? {
        // Captured just before the child's run, so the logged duration spans from run to its
        // onCompleted, for example 1500 ms for a step that completes 1.5 s later.
        val startTime = System.currentTimeMillis()
        return object : StepCallback {
            override fun onCompleted() {
                Log.v(tag, "Parallel step executed: $stepDebugTag " +
                    "duration: ${System.currentTimeMillis() - startTime} ms")
                emitter.onComplete()
            }

            override fun onFailed() {
                // The step's tag is wrapped into an Exception, which fails the merged chain and
                // leads to notifyFailure.
                emitter.onError(Exception("Failed to execute step: $stepDebugTag"))
            }
        }
    }

    companion object {
        private val tag = ParallelStepExecutor::class.java.canonicalName
        fun getTag(): String? {
            return tag
        }
    }
}
