/*
 * Launch-screen logo entry: icon, jump act and a stats label holder.
 */
package com.ralrazo.CommData;

/**
 * 启动页标志图
 */
public class LogoInfo {
    public String icon;
    public String act;
    public Stat stat;

    public static class Stat {
        public String lable;
    }
}
