/*
 * Resets the shared RequestState's last hierarchy, so a later comparison has no previous value.
 */
package app.task;

import hierarchy.RequestState;

public final class ClearStateTask extends TaskBase {
	public ClearStateTask(TaskListener listener)
	{
		super(listener);
	}

	@Override
	public final String doInBackground(Object[] params) {
		((RequestState)this.callback).lastHierarchy = null;
		return null;
	}
}
