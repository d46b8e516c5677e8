/*
 * Keeps the task queue as one JSON array string under "tasklist" in the private preferences file
 * "FractalSdkTask", reached through ADConfig.getContext(). Reads parse the whole string into
 * ADTask objects, and writes, including addTask's read, append and write, serialise the whole
 * array back. The synchronized static methods share the class lock, so an append cannot interleave
 * with another read or write made through them.
 */
package com.vellavik.android.ads;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理任务队列的操作
 * 
 */
class ADTaskManager {

	private static final String tag = ADTaskManager.class.getSimpleName();

	private static final SharedPreferences getTaskConfig() {
		return ADConfig.getContext().getSharedPreferences("FractalSdkTask", 0);
	}

	private static final String getTask() {
		SharedPreferences config = getTaskConfig();
		String result = null;
		if (config != null) {
			result = config.getString("tasklist", null);
			LogUtil.d(tag, "getTask:" + result);
		}
		return result;
	}

	/**
	 * Returns null, not an empty array, when nothing is stored, the stored array is empty or the
	 * text is not valid JSON; an element that is not a JSON object makes the cast throw
	 * ClassCastException, which is not caught here.
	 */
	static final synchronized ADTask[] getTasks() {
		String tasks = getTask();
		if (tasks != null) {
			JSONArray array = null;
			try {
				array = new JSONArray(tasks);
				if (array != null && array.length() > 0) {
					ADTask[] taskList = new ADTask[array.length()];
					for (int i = 0; i < taskList.length; i++) {
						taskList[i] = new ADTask((JSONObject) array.get(i));
					}
					return taskList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static final synchronized void saveTasks(JSONArray array) {
		if (array != null) {
			SharedPreferences config = getTaskConfig();
			if (config != null) {
				SharedPreferences.Editor editor = config.edit();
				LogUtil.d(tag, "saveTasks:" + array.toString());
				editor.putString("tasklist", array.toString());
				editor.commit();
			}
		}
	}

	/**
	 * Null entries are skipped, and the write goes through the synchronized overload.
	 */
	static final void saveTasks(ADTask[] tasks) {
		if (tasks != null) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < tasks.length; i++) {
				if (tasks[i] != null) {
					array.put(tasks[i].toJSONObject());
				}
			}
			saveTasks(array);
		}
	}

	/**
	 * Clears every key in the task file, not just "tasklist".
	 */
	static final synchronized void clearTasks() {
		SharedPreferences config = getTaskConfig();
		if (config != null) {
			config.edit().clear().commit();
		}
	}

	/**
	 * A null or empty type or URL adds nothing; there is no duplicate check, and each call appends
	 * a task stamped with the current time in milliseconds.
	 */
	static final synchronized void addTask(String type, String url) {
		if (type != null && url != null && type.length() != 0 && url.length() != 0) {
			ADTask[] tasks = getTasks();
			if (tasks != null && tasks.length > 0) {
				JSONArray array2 = new JSONArray();
				ADTask newtask = new ADTask(type, url, String.valueOf(System.currentTimeMillis()));
				for (int i = 0; i < tasks.length; i++) {
					if (tasks[i] != null) {
						array2.put(tasks[i].toJSONObject());
					}
				}
				array2.put(newtask.toJSONObject());
				saveTasks(array2);
			} else {
				ADTask task = new ADTask(type, url, String.valueOf(System.currentTimeMillis()));
				JSONObject json = task.toJSONObject();
				JSONArray array = new JSONArray();
				array.put(json);
				saveTasks(array);
			}
		}
	}

}
