/*
 * Pushes a view hierarchy to matching ad sessions when their views become not visible. Unlike the
 * attach task it always serializes and never touches RequestState, but it sends only when the
 * node's state actually changes, so repeated detaches send once.
 */
package app.task;

import adsession.OmAdSession;

import registry.ScriptBridge;
import registry.ViewHierarchyRegistry;

import viewstate.ViewNodeInfo;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public final class ViewHierarchyDetachTask extends VisibilityTask {
	
	public ViewHierarchyDetachTask(TaskListener listener, HashSet<String> visibleViewSet, JSONObject viewObject, long updateTime)
	{
		super(listener, visibleViewSet, viewObject, updateTime);
	}

	@Override
	public final String doInBackground(Object[] params)
	{
		// Always serialized; no comparison with an earlier hierarchy.
		return this.hierarchyJson.toString();
	}

	@Override
	public final void onPostExecute(String result)
	{
		ViewHierarchyRegistry registry = ViewHierarchyRegistry.instance;
		if(registry != null)
		{
			for (OmAdSession session : Collections.unmodifiableCollection(registry.sessions))
			{
				if(this.sessionIds.contains(session.id))
				{
					ViewNodeInfo nodeInfo = session.nodeInfo;
					long lastUpdateTime = nodeInfo.lastUpdateTime;

					if(this.timestamp >= lastUpdateTime)
					{
						ViewNodeInfo.State currentState = nodeInfo.state;
						ViewNodeInfo.State notVisible = ViewNodeInfo.State.AD_STATE_NOTVISIBLE;

						// Only a state change sends the hierarchy; an already not-visible node
						// gets nothing.
						if(currentState != notVisible)
						{
							nodeInfo.state = notVisible;
							ScriptBridge.instance.callMethod(nodeInfo.getView(), "setNativeViewHierarchy", result, nodeInfo.sessionKey);
						}
					}
				}
			}
		}

		super.onPostExecute(result);
	}
}
