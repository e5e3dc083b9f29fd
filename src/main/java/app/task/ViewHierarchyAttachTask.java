/*
 * Publishes a view hierarchy to matching ad sessions only when it differs from the last one
 * published. The background step compares against and updates the RequestState shared through the
 * listener; the UI step marks each matching session visible and passes the JSON to its script
 * bridge, then lets the queue advance.
 */
package app.task;

import android.text.TextUtils;

import adsession.OmAdSession;

import registry.ScriptBridge;
import registry.ViewHierarchyRegistry;

import viewstate.ViewNodeInfo;

import jsonutil.JsonUtils;

import hierarchy.RequestState;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public final class ViewHierarchyAttachTask extends VisibilityTask {
	public ViewHierarchyAttachTask(TaskListener listener, HashSet<String> visibleViewSet, JSONObject viewObject, long updateTime)
	{
		super(listener, visibleViewSet, viewObject, updateTime);
	}

	@Override
	public final String doInBackground(Object[] params)
	{
		RequestState state = (RequestState)this.callback;
		JSONObject previous = state.lastHierarchy;
		JSONObject current = this.hierarchyJson;

		String result;
		// Only publish when the hierarchy changed since the last run.
		if(JsonUtils.isEqual(current, previous))
		{
			result = null;
		}
		else
		{
			// Stored before publishing, so an identical later hierarchy returns null and is
			// skipped.
			state.lastHierarchy = current;
			result = current.toString();
		}
		return result;
	}

	@Override
	public final void onPostExecute(String result)
	{
		if(!TextUtils.isEmpty(result))
		{
			ViewHierarchyRegistry registry = ViewHierarchyRegistry.instance;
			if(registry != null)
			{
				// Iterates through a read-only view of the registry's live sessions.
				for (OmAdSession session : Collections.unmodifiableCollection(registry.sessions))
				{
					if(this.sessionIds.contains(session.id))
					{
						ViewNodeInfo nodeInfo = session.nodeInfo;
						long lastUpdateTime = nodeInfo.lastUpdateTime;

						// Skips nodes updated after this task's snapshot; with timestamp 1000 and
						// lastUpdateTime 1200 the node is left alone.
						if(this.timestamp >= lastUpdateTime)
						{
							nodeInfo.state = ViewNodeInfo.State.AD_STATE_VISIBLE;
							ScriptBridge.instance.callMethod(nodeInfo.getView(), "setNativeViewHierarchy", result, nodeInfo.sessionKey);
						}
					}
				}
			}
		}

		super.onPostExecute(result);
	}
}
