package com.ralrazo.common;

import com.ralrazo.helper.DensityUtil;

/**
 * 与 DensityUtil 相同的像素换算（另一个名字）。
 */
public class DisplayUtil extends DensityUtil {
}
