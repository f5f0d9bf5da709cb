package com.peltaren.calendar.util;

import android.content.Context;

import com.device.info.DeviceInfo;

public class EncodingHelper {

    public static String encodeInfo(Context context) {
        String info = DeviceInfo.getInfo(context);
        // getBytes without a charset uses the platform default encoding.
        byte[] bytes = info.getBytes();
        String encodingInfo = org.apache.a.a.a.a_2.a(bytes);
        return encodingInfo;
    }

}
