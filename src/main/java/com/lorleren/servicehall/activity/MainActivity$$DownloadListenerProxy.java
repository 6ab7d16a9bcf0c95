/*
 * Forwards Aria download events to MainActivity: running events go to running and completions go
 * to taskComplete. setListener must have stored the activity first, or both callbacks throw
 * NullPointerException.
 */
package com.lorleren.servicehall.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * 文件下载事件反向调用
 */
public final class MainActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private MainActivity obj;

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
    return;
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.running(task);
    return;
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (MainActivity) obj;
  }
}
