package com.ralvovo.zhongyi.constants;

public final class GlobalConstants {
	/** The "type" of this app in the server's version check. */
	public static final int ANDROID_ZHONGYI_PATIENT_VERSION = 1;

	private GlobalConstants() {
	}
}
