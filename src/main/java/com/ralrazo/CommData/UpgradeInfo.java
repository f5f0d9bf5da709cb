/*
 * Serializable details of an available update: type, version code, publish id and notes, manual
 * flag and package URL.
 */
package com.ralrazo.CommData;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class UpgradeInfo implements Serializable {
    /** 更新方式，5 为经由应用市场助手 */
    public int iSmartUpdateType;
    public int versionCode;
    public int pulishId;
    /** 手动检查时为 1 */
    public int ismanual;
    public String pulishInfo;
    /** 新版本安装包的下载地址 */
    public String downloadUrl;
}
