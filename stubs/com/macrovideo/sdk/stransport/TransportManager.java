// Stand-in for the camera SDK's data channel (the camera and its SDK cannot be had here): a channel
// to a known camera (LoginHelper.cameras) that hands back what is sent on it.
package com.macrovideo.sdk.stransport;

import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.media.LoginHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TransportManager {

	private static final ConcurrentHashMap<Long, LinkedBlockingQueue<byte[]>> channels = new ConcurrentHashMap<Long, LinkedBlockingQueue<byte[]>>();
	private static long next = 1;

	public static synchronized long CreateTransportChannel(DeviceInfo device) {
		if (!LoginHelper.cameras.containsKey(device.getnDevID()))
			return 0;
		channels.put(next, new LinkedBlockingQueue<byte[]>());
		return next++;
	}

	public static void SendData(long handle, byte[] data, int length) {
		LinkedBlockingQueue<byte[]> q = channels.get(handle);
		if (q != null)
			q.add(java.util.Arrays.copyOf(data, length));
	}

	public static TransData RecvData(long handle, int timeout) {
		LinkedBlockingQueue<byte[]> q = channels.get(handle);
		try {
			byte[] d = q == null ? null : q.poll(timeout, TimeUnit.MILLISECONDS);
			return d == null ? null : new TransData(256, d);
		} catch (InterruptedException e) {
			return null;
		}
	}

	public static void DestroyTransportChannel(long handle) {
		channels.remove(handle);
	}
}
