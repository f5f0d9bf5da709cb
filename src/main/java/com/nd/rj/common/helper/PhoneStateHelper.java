/*
 * Reports whether READ_PHONE_STATE may be skipped, delegating to DeviceUtil's API-level check.
 */
package com.nd.rj.common.helper;

import com.nd.rj.common.util.DeviceUtil;

/**
 * READ_PHONE_STATE 是否可以不申请（与 DeviceUtil.isPhoneStateExempt 同一判断）
 */
public class PhoneStateHelper {
    public static boolean isPermissionOptional() {
        return DeviceUtil.isPhoneStateExempt();
    }
}
