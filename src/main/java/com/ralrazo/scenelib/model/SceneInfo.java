/*
 * Serializable, so a whole scene can be put into an Intent extra and read back on the detail
 * screen.
 */
package com.ralrazo.scenelib.model;

import java.io.Serializable;

/**
 * 一条实景(照片): 作者, 照片数, 封面, 地点
 */
public class SceneInfo implements Serializable {
    public static final int FROM_NET = 1;

    public String id;
    public int creator;
    public int photos;
    public String cover;
    public String location;
    public int from_net;
}
