/*
 * Holds one queued task as a type, a URL and a time string, and converts it to and from a JSON
 * object with the keys "tasktype", "taskurl" and "tasktime".
 */
package com.vellavik.android.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了任务的基本信息
 */
class ADTask{
	private String taskType;

	private String taskUrl;

	private String taskTime;

	public ADTask(String taskType, String taskUrl, String taskTime) {
		this.taskType = taskType;
		this.taskUrl = taskUrl;
		this.taskTime = taskTime;
	}

	/**
	 * optString gives empty strings for missing keys, and a null object leaves all three fields
	 * null.
	 */
	public ADTask(JSONObject task) {
		if (task != null) {
			this.taskType = task.optString("tasktype");
			this.taskUrl = task.optString("taskurl");
			this.taskTime = task.optString("tasktime");
		}
	}

	/**
	 * A null field is left out, because put with a null value removes the key, so it reads back as
	 * an empty string.
	 */
	public JSONObject toJSONObject() {
		JSONObject task = new JSONObject();
		try {
			task.put("tasktype", taskType);
			task.put("taskurl", taskUrl);
			task.put("tasktime", taskTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return task;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public String getTaskTime() {
		return taskTime;
	}

	/**
	 * Only non-null, pairwise equal fields match, so a task with any null field equals nothing,
	 * not even itself.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof ADTask) {
			ADTask t = (ADTask) o;
			if (t.getTaskTime() != null && t.getTaskType() != null && t.getTaskUrl() != null
					&& this.taskType != null && this.taskUrl != null && this.taskTime != null) {
				if (this.taskType.equals(t.getTaskType())
						&& this.taskUrl.equals(t.getTaskUrl())
						&& this.taskTime.equals(t.getTaskTime())) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Every instance hashes alike, which stays consistent with equals whatever the fields hold.
	 */
	@Override
	public int hashCode() {
		int hash = 42;
		return hash;
	}
}
