// Stand-in for the Gizwits app kit's message centre (the app kit cannot be had here): it readies the
// SDK stand-in with the app's deploy settings.
package com.gizwits.opensource.appkit;

import android.content.Context;

import com.gizwits.opensource.appkit.CommonModule.GosDeploy;

public class MessageCenter {

	private static final MessageCenter instance = new MessageCenter();

	public static MessageCenter getInstance(Context context) {
		GosDeploy.load(context);
		return instance;
	}
}
