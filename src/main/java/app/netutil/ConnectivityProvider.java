/*
 * Lazily creates one shared ConnectivityProvider, guarded by double-checked locking.
 */
package app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;

public final class ConnectivityProvider {
	public static ConnectivityProvider instance;
	public ConnectivityManager connectivityManager;
	public ConnectivityProvider()
	{

	}

	static public ConnectivityProvider getInstance(Context context)
	{
		if(instance != null)
			return instance;
		synchronized(ConnectivityProvider.class)
		{
			if(instance != null)
				return instance;
			ConnectivityProvider provider = new ConnectivityProvider();
			try
			{
				// If this throws, connectivityManager stays null and the instance is stored
				// anyway, so later calls never retry; only the first caller's context is used.
				provider.connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			instance = provider;
			return instance;
		}
	}

}
