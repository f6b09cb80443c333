// Stand-in for the camera SDK's login result (the camera and its SDK cannot be had here).
package com.macrovideo.sdk.media;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginHandle implements Parcelable {
	int nResult;
	boolean bReversePRI;
	boolean bPTZ;

	LoginHandle(int result, boolean reverse, boolean ptz) {
		nResult = result;
		bReversePRI = reverse;
		bPTZ = ptz;
	}

	public int getnResult() { return nResult; }
	public boolean isbReversePRI() { return bReversePRI; }
	public boolean isbPTZ() { return bPTZ; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(nResult);
		out.writeInt(bReversePRI ? 1 : 0);
		out.writeInt(bPTZ ? 1 : 0);
	}

	public static final Creator<LoginHandle> CREATOR = new Creator<LoginHandle>() {
		public LoginHandle createFromParcel(Parcel in) {
			return new LoginHandle(in.readInt(), in.readInt() == 1, in.readInt() == 1);
		}
		public LoginHandle[] newArray(int size) {
			return new LoginHandle[size];
		}
	};
}
