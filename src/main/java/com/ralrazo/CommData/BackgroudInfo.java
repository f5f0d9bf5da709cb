/*
 * Launch-screen background entry: image, jump act and a stats label holder.
 */
package com.ralrazo.CommData;

/**
 * 启动页背景图
 */
public class BackgroudInfo {
    public String image;
    public String act;
    public Stat stat;

    public static class Stat {
        public String lable;
    }
}
