/*
 * Converts an AQI reading to a level from 1 to 7 by testing rising upper bounds.
 */
package com.ralrazo.CommData;

/**
 * 空气质量指数
 */
public class PMIndex {
    /**
     * 国家标准的空气质量级别：0-50 为 1（优），51-100 为 2，101-150 为 3，151-200 为 4，201-300 为 5，301-500 为 6，500 以上（超出指数范围）为 7。
     */
    public static int getGovAirGrdLevel(int aqi) {
        // Bounds are inclusive and tested in rising order, so 100 gives 2 and 101 gives 3;
        // negative input falls into level 1.
        if (aqi <= 50) {
            return 1;
        } else if (aqi <= 100) {
            return 2;
        } else if (aqi <= 150) {
            return 3;
        } else if (aqi <= 200) {
            return 4;
        } else if (aqi <= 300) {
            return 5;
        } else if (aqi <= 500) {
            return 6;
        }
        return 7;
    }
}
