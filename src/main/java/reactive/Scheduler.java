package reactive;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Each direct schedule call creates its own Worker, and the returned task disposes that worker.
 */
public abstract class Scheduler {

    /**
     * The tolerance for a clock drift in nanoseconds where the periodic scheduler will rebase.
     * <p>
     * The associated system parameter, {@code rx2.scheduler.drift-tolerance}, expects its value in minutes.
     */
    static final long clockDriftTolerance;

    static {
        // The default of 15 minutes gives 900,000,000,000 ns.
        clockDriftTolerance = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

    /**
     * Creates the {@link Worker} the tasks of this scheduler run on.
     *
     * @return the created {@link Worker} instance.
     */
    public abstract Worker createWorker();


    /**
     * Schedules the given task to run as soon as possible.
     *
     * @param run the Runnable or Runnable-compatible action to schedule
     */
    public Disposable schedule(Runnable run) {
        return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Schedules the given task to run after the specified delay.
     *
     * @param run   the Runnable or Runnable-compatible action to schedule
     * @param delay the delay the action should be delayed for
     * @param unit  the TimeUnit of the delay value
     */
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        // A fresh worker is created for each call, and the task disposes it when the run ends or
        // when the caller disposes it.
        final Worker w = this.createWorker();

        final Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        ThreadBoundTask task = new ThreadBoundTask(decoratedRun, w);

        w.scheduleDelayed(task, delay, unit);

        return task;
    }


    /**
     * Schedules the given task to run periodically at a fixed rate.
     *
     * @param run           the Runnable or Runnable-compatible action to schedule
     * @param initialDelay  the initial delay
     * @param period        the period before the next execution
     * @param unit          the TimeUnit of the delay/period value
     */
    public Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
        final Worker w = this.createWorker();

        final Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        GuardedTask first = new GuardedTask(decoratedRun, w);

        Disposable task = w.schedulePeriodically(first, initialDelay, period, unit);
        // If the worker refuses the schedule, its empty handle is returned instead of the wrapper,
        // so callers can see that nothing was scheduled.
        if (task != EmptyDisposable.INSTANCE) {
            return first;
        }
        return task;
    }


    /**
     * Once disposed, later runs do nothing. A run that throws disposes the worker, stopping
     * further runs, and then rethrows.
     */
    static final class GuardedTask implements Disposable, Runnable, io.reactivex.schedulers.SchedulerRunnableIntrospection {
        final Runnable task;

        final Worker worker;

        /**
         * Volatile because dispose may be called from a thread other than the one running the
         * task.
         */
        volatile boolean disposed;

        GuardedTask(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void run() {
            if (disposed) {
                return;
            }
            try {
                task.run();
            } catch (Throwable ex) {
                // Fatal errors propagate unchanged; other errors first dispose the worker and are
                // then rethrown wrapped.
                Exceptions.throwIfFatal(ex);
                worker.dispose();
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public Runnable getWrappedRunnable() {
            return task;
        }
    }


    /**
     * One-shot wrapper that disposes its worker after the run, whether the run returns or throws.
     */
    static final class ThreadBoundTask implements Disposable, Runnable, io.reactivex.schedulers.SchedulerRunnableIntrospection {

        final Runnable task;

        final Worker worker;

        /**
         * Non-null only while run executes, so dispose can tell whether it is being called from
         * inside the task.
         */
        Thread runner;

        ThreadBoundTask(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void run() {
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // When called on the running thread and the worker is of that type, the worker's own
            // method is used instead of dispose.
            if (runner == Thread.currentThread() && (Object) worker instanceof io.reactivex.internal.schedulers.NewThreadWorker) {
                ((io.reactivex.internal.schedulers.NewThreadWorker) (Object) worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public Runnable getWrappedRunnable() {
            return task;
        }
    }

    public static abstract class Worker implements Disposable {

        /**
         * Schedules a Runnable for execution without any time delay.
         *
         * <p>The default implementation delegates to {@link #scheduleDelayed(Runnable, long, TimeUnit)}.
         *
         * @param run the Runnable to schedule, not null
         *
         * @return the Disposable instance to be disposed to cancel the task scheduled
         *
         */
        public Disposable schedule(Runnable run) {
            return scheduleDelayed(run, 0, TimeUnit.NANOSECONDS);
        }


        /**
         * Schedules the given task on this worker sequentially
         * with the given initial delay and subsequent
         * period.
         *
         * @param run          the task to execute
         * @param initialDelay the initial delay before running the task for the first time
         * @param period       the time interval between the starts of two executions
         * @param unit         the delay unit
         *
         * @return the {@link Disposable} instance that let's one cancel this particular task.
         *
         */
        public Disposable schedulePeriodically(Runnable run,
                final long initialDelay, final long period, final TimeUnit unit) {
            // sd is the handle returned to the caller and the one PeriodicTask checks for disposal
            // between runs.
            final SequentialDisposable first = new SequentialDisposable();
            final SequentialDisposable sd = new SequentialDisposable(first);

            Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

            long periodInNanoseconds = unit.toNanos(period);
            // Times come from now(), which uses the wall clock by default, so clock jumps can
            // occur; the drift check below handles them.
            long firstNowNanoseconds = now(TimeUnit.NANOSECONDS);
            // For example, now = 1,000,000,000 ns with a 2 s initial delay gives a first start of
            // 3,000,000,000 ns.
            long firstStartInNanoseconds = firstNowNanoseconds + unit.toNanos(initialDelay);

            PeriodicTask periodicTask = new PeriodicTask(firstStartInNanoseconds, decoratedRun, firstNowNanoseconds, sd, periodInNanoseconds);

            Disposable d = scheduleDelayed(periodicTask, initialDelay, unit);
            // A refused schedule is returned as is, without being wrapped.
            if (d == EmptyDisposable.INSTANCE) {
                return d;
            }
            first.replace(d);

            return sd;
        }

        public abstract Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit);

        /**
         * Returns the 'current time' of the Worker's Scheduler, derived from the system clock.
         *
         * @param unit the desired time unit
         * @return the 'current time' of the Worker's Scheduler
         *
         */
        public long now(TimeUnit unit) {
            // Uses the wall clock in milliseconds, so nanosecond results have only millisecond
            // resolution and follow clock changes.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        /**
         * Reschedules itself after each run, aiming at startNanos + count * period so that delays
         * do not accumulate.
         */
        final class PeriodicTask implements Runnable, io.reactivex.schedulers.SchedulerRunnableIntrospection {
            final SequentialDisposable sequential;
            final Runnable task;
            final long period;

            /**
             * Number of runs finished so far; it is the multiplier for the next tick.
             */
            long count;

            /**
             * The time of the previous run, used to detect clock jumps.
             */
            long lastTime;

            long startNanos;

            PeriodicTask(long firstStartInNanoseconds, Runnable task, long firstNowNanoseconds, SequentialDisposable sd, long periodInNanoseconds) {
                this.task = task;
                this.sequential = sd;
                this.period = periodInNanoseconds;
                this.lastTime = firstNowNanoseconds;
                this.startNanos = firstStartInNanoseconds;
            }

            @Override
            public void run() {
                // If the task throws, the rescheduling below is skipped.
                task.run();

                // Nothing more is scheduled once the caller has disposed the handle.
                if (!sequential.isDisposed()) {

                    long nextTick;

                    long nowNanoseconds = now(TimeUnit.NANOSECONDS);
                    // If the clock moved in a direction quite a bit, rebase the repetition period
                    if (nowNanoseconds + clockDriftTolerance < lastTime || nowNanoseconds >= lastTime + period + clockDriftTolerance) {
                        // For example, after a clock jump the next tick is now + period, and the
                        // start is moved so that startNanos + count * period still equals it.
                        nextTick = nowNanoseconds + period;
                        /*
                         * Shift the start point back by the drift as if the whole thing
                         * started count periods ago.
                         */
                        startNanos = nextTick - (period * (++count));
                    } else {
                        // For example, with a start of 3 s and a period of 1 s, the ticks fall at
                        // 4 s, 5 s and so on, however long each run takes.
                        nextTick = startNanos + (++count * period);
                    }
                    lastTime = nowNanoseconds;

                    // If a run overran its slot, this delay is zero or negative.
                    long delay = nextTick - nowNanoseconds;
                    sequential.replace(scheduleDelayed(this, delay, TimeUnit.NANOSECONDS));
                }
            }

            @Override
            public Runnable getWrappedRunnable() {
                return task;
            }
        }
    }
}
