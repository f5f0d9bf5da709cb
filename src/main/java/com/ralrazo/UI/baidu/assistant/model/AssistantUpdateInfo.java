/*
 * Serializable holder of two URLs. It has no setters, so an instance built with the no-argument
 * constructor keeps both fields null.
 */
package com.ralrazo.UI.baidu.assistant.model;

import java.io.Serializable;

/**
 * 应用助手渠道的升级信息，由 ActivityLauncher.checkAssistantVersion / loadAssistantInfo 填充，
 * 放在 Bundle 的 "updateInfoForBaiduAssistant" 里传递。
 */
public class AssistantUpdateInfo implements Serializable {

    private String updateUrl;
    private String downloadUrl;

    public AssistantUpdateInfo() {
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
