// Stand-in for Fabric : services.concurrency.AsyncTask, Fabric's copy of the platform AsyncTask.
// The platform's own class does the work.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
