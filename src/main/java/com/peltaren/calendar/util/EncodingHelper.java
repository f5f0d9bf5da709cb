/*
 * Returns the DeviceInfo string Base64-encoded, with the string first converted to bytes in the
 * platform's default charset.
 */
package com.peltaren.calendar.util;

import android.content.Context;

import com.device.info.DeviceInfo;

public class EncodingHelper {

    public static String encodeInfo(Context context) {
        String info = DeviceInfo.getInfo(context);
        byte[] bytes = info.getBytes();
        return org.apache.commons.codec.binary.Base64.encodeBase64String(bytes);
    }

}
