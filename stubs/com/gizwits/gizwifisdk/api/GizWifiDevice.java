// Stand-in for the Gizwits SDK device (the cloud device service cannot be had here): a device of
// the cloud, joined to one E5 host stand-in (e5stub.E5Host), whose frames it carries as "binary".
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.concurrent.ConcurrentHashMap;

import e5stub.E5Host;

public class GizWifiDevice {

	private final String did;
	private final String productKey;
	private String alias = "";
	String ownerUid = "";
	public final E5Host host;
	private GizWifiDeviceListener listener;

	GizWifiDevice(String did, String productKey, E5Host host) {
		this.did = did;
		this.productKey = productKey;
		this.host = host;
		host.addOutput(frame -> {
			ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
			map.put("binary", frame);
			GizWifiSDK.answer(() -> {
				if (listener != null)
					listener.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, map, 0);
			});
		});
	}

	public String getMacAddress() {
		return host.getMac();
	}

	public String getDid() {
		return did;
	}

	public String getProductKey() {
		return productKey;
	}

	public String getAlias() {
		return alias;
	}

	/**
	 * Always online in this stub; the SDK reports the device's actual state.
	 */
	public GizWifiDeviceNetStatus getNetStatus() {
		return GizWifiDeviceNetStatus.GizDeviceOnline;
	}

	public boolean isBind() {
		return ownerUid.length() > 0 && ownerUid.equals(GizWifiSDK.sharedInstance().currentUid);
	}

	public void setListener(GizWifiDeviceListener l) {
		listener = l;
	}

	/**
	 * This stub only answers success and ignores the secret, unlike the SDK, which subscribes to
	 * the device and can fail.
	 */
	public void setSubscribe(String productSecret, boolean subscribed) {
		GizWifiSDK.answer(() -> listener.didSetSubscribe(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, subscribed));
	}

	public void write(ConcurrentHashMap<String, Object> data, int sn) {
		host.receive((byte[]) data.get("binary"));
	}

	public void setCustomInfo(String remark, String alias) {
		this.alias = alias;
		GizWifiSDK.answer(() -> listener.didSetCustomInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this));
	}
}
