/*
 * Declares four callbacks, each given the Message for one activity lifecycle step to finish.
 */
package com.mirilia.sharedpark.anr.cockroach.compat;

import android.os.Message;

public interface IActivityKiller {

  void finishLaunchActivity(Message msg);

  void finishResumeActivity(Message msg);

  void finishPauseActivity(Message msg);

  void finishStopActivity(Message msg);
}
