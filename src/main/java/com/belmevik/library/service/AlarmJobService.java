package com.belmevik.library.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.belmevik.library.utils.Logger;

/**
 * Scheduled job that periodically refreshes the live quiz list and its alarms, by handing the work
 * to AlarmIntentJobService (API 26 and above) or AlarmIntentService.
 */
public class AlarmJobService extends JobService {

    private static final String TAG = AlarmJobService.class.getSimpleName();

    static final int ALARM_JOB_ID = 77710;

    /**
     * 15 minutes, the shortest period the job scheduler allows.
     */
    private static final long ALARM_JOB_INTERVAL = 15 * 60 * 1000;

    /**
     * Schedules the periodic job once; a job already pending is left as it is.
     */
    public static void scheduleAlarmJob(Context context) {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler == null) {
                return;
            }
            for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
                if (jobInfo.getId() == ALARM_JOB_ID) {
                    return;
                }
            }
            JobInfo jobInfo = new JobInfo.Builder(ALARM_JOB_ID, new ComponentName(context, AlarmJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(ALARM_JOB_INTERVAL)
                    .build();
            jobScheduler.schedule(jobInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.e(TAG, "onStartJob");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlarmIntentJobService.startService();
        } else {
            AlarmIntentService.startService();
        }
        // The work runs in the started service, so the job is done here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
