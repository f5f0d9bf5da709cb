/*
 * Base for request results, holding the connection and server status fields that isRequestSuccess
 * combines.
 */
package com.ralrazo.request;

import android.text.TextUtils;

/**
 * 请求结果基类，所有result类型需要继承此类
 */
public class RequestResult {
    public boolean connectSuccess = true; //标示连接成功或失败
    public int status; //返回的状态码 1表示请求成功
    public int errCode = 0;  //业务错误码
    public String msg; //错误信息，成功的话为空
    public int code = 0;
    
    /**
     * @return boolean 返回请求是否成功，如果明确知道请求成功的条件可以在此函数中重写
     */
    public boolean isRequestSuccess() {
        // Every condition must hold. For example, status 1 with msg "ok" still returns false, and
        // a result never filled in fails because status starts at 0.
        return (connectSuccess == true && status == 1 && errCode == 0 && TextUtils.isEmpty(msg)&&code==0);
    }
    
    /**
     * @return boolean 连接是否成功
     */
    public boolean isConnectSuccess() {
        return connectSuccess;
    }
    
    public String getErrorMsg() {
        return msg;
    }
    

}
