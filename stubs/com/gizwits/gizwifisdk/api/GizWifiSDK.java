// Stand-in for the Gizwits SDK (the cloud account and device service cannot be had here). It keeps
// the accounts and devices it is told about in memory, with no fixed account or device, and answers
// the listener last set on the main thread, as the SDK does. An SMS code is written to the log
// (tag GizWifiSDK), where a user of the run reads it.
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gizwits.gizwifisdk.enumration.GizPushType;
import com.gizwits.gizwifisdk.enumration.GizThirdAccountType;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import e5stub.E5Host;

public class GizWifiSDK {

	private static final GizWifiSDK instance = new GizWifiSDK();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final List<GizWifiDevice> devices = new ArrayList<GizWifiDevice>();
	private final Random random = new Random();
	private GizWifiSDKListener listener;
	String currentUid = "";

	public static GizWifiSDK sharedInstance() {
		return instance;
	}

	static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private void tell(java.util.function.Consumer<GizWifiSDKListener> call) {
		answer(() -> {
			if (listener != null)
				call.accept(listener);
		});
	}

	public void setListener(GizWifiSDKListener l) {
		listener = l;
	}

	private static String uidOf(String user) {
		return UUID.nameUUIDFromBytes(user.getBytes()).toString().replace("-", "");
	}

	private String userOfToken(String token) {
		for (Map.Entry<String, String> e : tokens.entrySet())
			if (e.getValue().equals(token))
				return e.getKey();
		return null;
	}

	// ---- account ----

	public void requestSendPhoneSMSCode(String appSecret, String phone) {
		// The SDK texts the code to the phone; this stub makes a random six-digit code,
		// zero-padded, and only writes it to the log.
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		Log.i("GizWifiSDK", "SMS code for " + phone + ": " + code);
		tell(l -> l.didRequestSendPhoneSMSCode(GizWifiErrorCode.GIZ_SDK_SUCCESS, UUID.randomUUID().toString()));
	}

	public void registerUser(String userName, String password, String code, GizUserAccountType type) {
		GizWifiErrorCode r;
		if (passwords.containsKey(userName))
			r = GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVALIABLE;
		else if (type == GizUserAccountType.GizUserPhone && (code == null || !code.equals(codes.get(userName))))
			r = GizWifiErrorCode.GIZ_OPENAPI_CODE_INVALID;
		else {
			passwords.put(userName, password);
			codes.remove(userName);
			r = GizWifiErrorCode.GIZ_SDK_SUCCESS;
		}
		final GizWifiErrorCode result = r;
		tell(l -> l.didRegisterUser(result, result == GizWifiErrorCode.GIZ_SDK_SUCCESS ? uidOf(userName) : "", ""));
	}

	public void userLogin(String userName, String password) {
		if (password != null && password.equals(passwords.get(userName))) {
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(userName, token);
			currentUid = uidOf(userName);
			tell(l -> l.didUserLogin(GizWifiErrorCode.GIZ_SDK_SUCCESS, currentUid, token));
		} else
			tell(l -> l.didUserLogin(GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR, "", ""));
	}

	/**
	 * Third-party login always fails with user-not-exist here, unlike the SDK, which logs in with
	 * the QQ or WeChat account.
	 */
	public void loginWithThirdAccount(GizThirdAccountType type, String uid, String token) {
		tell(l -> l.didUserLogin(GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST, "", ""));
	}

	// 手机：验证码与新密码；邮箱：发出重置邮件
	public void resetPassword(String userName, String code, String newPassword, GizUserAccountType type) {
		GizWifiErrorCode r;
		if (!passwords.containsKey(userName))
			r = GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST;
		else if (type == GizUserAccountType.GizUserEmail) {
			// No mail is sent in this stub: only the log line, and the password stays as it was.
			Log.i("GizWifiSDK", "password reset mail sent to " + userName);
			r = GizWifiErrorCode.GIZ_SDK_SUCCESS;
		} else if (code == null || !code.equals(codes.get(userName)))
			r = GizWifiErrorCode.GIZ_OPENAPI_CODE_INVALID;
		else {
			passwords.put(userName, newPassword);
			codes.remove(userName);
			r = GizWifiErrorCode.GIZ_SDK_SUCCESS;
		}
		final GizWifiErrorCode result = r;
		tell(l -> l.didChangeUserPassword(result));
	}

	/**
	 * Only the token is checked; the channel ID and push type go unused, whereas the SDK registers
	 * the channel for pushes.
	 */
	public void channelIDBind(String token, String channelID, GizPushType type) {
		GizWifiErrorCode r = userOfToken(token) == null ? GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID : GizWifiErrorCode.GIZ_SDK_SUCCESS;
		tell(l -> l.didChannelIDBind(r));
	}

	public void channelIDUnBind(String token, String channelID) {
		GizWifiErrorCode r = userOfToken(token) == null ? GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID : GizWifiErrorCode.GIZ_SDK_SUCCESS;
		tell(l -> l.didChannelIDUnBind(r));
	}

	public void getCurrentCloudService() {
		ConcurrentHashMap<String, String> info = new ConcurrentHashMap<String, String>();
		// A fixed value in this stub; the SDK gives the cloud servers it uses.
		info.put("openAPIInfo", "localhost");
		tell(l -> l.didGetCurrentCloudService(GizWifiErrorCode.GIZ_SDK_SUCCESS, info));
	}

	// ---- devices ----

	/** The devices of the logged-in account. */
	public List<GizWifiDevice> getDeviceList() {
		List<GizWifiDevice> list = new ArrayList<GizWifiDevice>();
		for (GizWifiDevice d : devices)
			if (d.isBind())
				list.add(d);
		return list;
	}

	public void getBoundDevices(String uid, String token, List<String> productKeys) {
		List<GizWifiDevice> list = getDeviceList();
		tell(l -> l.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, list));
	}

	/** Puts a new E5 host on the given Wi-Fi network: a new host stand-in with its own MAC and number. */
	public void setDeviceOnboarding(String ssid, String key, List<String> productKeys) {
		byte[] mac = new byte[6], num = new byte[5];
		random.nextBytes(mac);
		random.nextBytes(num);
		GizWifiDevice d = new GizWifiDevice(UUID.randomUUID().toString().replace("-", ""), productKeys.get(0), new E5Host(num, mac));
		devices.add(d);
		tell(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_SUCCESS, d.getMacAddress(), d.getDid(), d.getProductKey()));
	}

	/**
	 * The product secret is ignored here, and any known token binds the device to the uid given.
	 */
	public void bindRemoteDevice(String uid, String token, String mac, String productKey, String productSecret) {
		GizWifiDevice found = null;
		for (GizWifiDevice d : devices)
			if (d.getMacAddress().equals(mac) && d.getProductKey().equals(productKey))
				found = d;
		GizWifiErrorCode r = GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_FOUND;
		if (found != null && userOfToken(token) != null) {
			found.ownerUid = uid;
			r = GizWifiErrorCode.GIZ_SDK_SUCCESS;
		}
		final GizWifiErrorCode result = r;
		final String did = found == null ? "" : found.getDid();
		tell(l -> l.didBindDevice(result, did));
	}

	public void unbindDevice(String uid, String token, String did) {
		GizWifiErrorCode r = GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_FOUND;
		for (GizWifiDevice d : devices)
			if (d.getDid().equals(did) && d.ownerUid.equals(uid)) {
				d.ownerUid = "";
				r = GizWifiErrorCode.GIZ_SDK_SUCCESS;
			}
		final GizWifiErrorCode result = r;
		tell(l -> l.didUnbindDevice(result, did));
	}
}
