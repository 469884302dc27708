// Stand-in for the distribution channel's device activation ping (an outside service whose
// target is unknown). It is not rebuilt: activateDevice sends nothing.
package com.jallelio.util;

import android.content.Context;

public class DistributeAPI {
	public static void activateDevice(Context context) {
	}
}
