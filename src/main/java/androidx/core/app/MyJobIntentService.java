package androidx.core.app;

/**
 * JobIntentService base of the library's job services. It lives in JobIntentService's package to
 * reach the package-private dequeueWork: when the system has already taken the job back,
 * dequeueing throws a SecurityException, which here ends the work queue instead of crashing.
 */
public abstract class MyJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
