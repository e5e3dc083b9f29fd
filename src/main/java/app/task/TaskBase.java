/*
 * AsyncTask base for work chained through a TaskQueue. When finished it clears the owner's current
 * task and asks the owner to run the next one; without an owner it does nothing. Subclasses that
 * override onPostExecute must call super or the queue stops advancing.
 */
package app.task;

import android.os.AsyncTask;

import taskqueue.TaskQueue;

public abstract class TaskBase extends AsyncTask<Object, Void, String> {

	public final  TaskListener callback;
	public TaskQueue owner;
	public TaskBase(TaskListener callback)
	{
		this.callback = callback;
	}

	@Override
	public void onPostExecute(String s)
	{
		if(this.owner != null)
		{
			this.owner.currentTask = null;
			this.owner.runNext();
		}
	}

	public interface TaskListener {
		
	}
	
}
