/*
 * Callbacks an analytics backend implements: a one-time init with a Context and three strings,
 * named events with a label, and page start, end, resume and pause reports keyed by page name,
 * plus a process-kill hook.
 */
package com.rd.ianalysis;

import android.content.Context;

public abstract interface IAnalysis {
    public abstract void init(Context context, String str, String str2, String str3);

    public abstract void onEvent(Context context, String event, String label);

    public abstract void onKillProcess(Context context);

    public abstract void onPageEnd(Context context, String page);

    public abstract void onPageStart(Context context, String page);

    public abstract void onPause(Context context, String page);

    public abstract void onResume(Context context, String page);
}
