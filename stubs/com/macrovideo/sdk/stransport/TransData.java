// Stand-in for the camera SDK's transport data (the camera and its SDK cannot be had here).
package com.macrovideo.sdk.stransport;

public class TransData {
	private final int nResultCode;
	private final byte[] data;

	TransData(int resultCode, byte[] data) {
		nResultCode = resultCode;
		this.data = data;
	}

	public int getnResultCode() { return nResultCode; }
	public byte[] getData() { return data; }
}
