/*
 * Static lookups for twelve zodiac entries, by index 0 to 11: a name, a drawable icon and a string
 * title, plus a selected index persisted through PrefsUtil. Each getter returns the entry at index
 * 0 for an out-of-range index. The setter logs and ignores an out-of-range index.
 */
package com.peltaren.calendar.UI.huangli.zodiac;

import android.util.Log;

import com.ralrazo.UI.R;
import com.ralrazo.helper.PrefsUtil;

public class Zodiac {

    public static int getTargetIndex(){
        // Returns 0 when no index has been stored.
        return PrefsUtil.getInt("KEY_SHENGXIAO_TARGET_INDEX", 0);
    }
    public static void setTargetIndex(int targetZodiacIndex){
        // An index outside 0–11 is logged and the stored value is left unchanged.
        if (targetZodiacIndex < 0 || targetZodiacIndex >= 12) {
            Log.e("QZS", "setZodiacTargetIndex error: " + targetZodiacIndex);
            return;
        }
        PrefsUtil.putInt("KEY_SHENGXIAO_TARGET_INDEX", targetZodiacIndex);
    }

    /**
     * Position i here lines up with position i in zodiacIcons and zodiacTitles; all three arrays
     * hold twelve entries.
     */
    public static final String[] zodiacNames = {
            "shu",
            "niu",
            "hu",
            "tu",
            "long",
            "she",
            "ma",
            "yang",
            "hou",
            "ji",
            "gou",
            "zhu"
    };
    /**
     * For example, getName(-1) and getName(12) both return "shu".
     */
    public static String getName(int index){
        if(index < 0 || index >= zodiacNames.length){
            return zodiacNames[0];
        }
        return zodiacNames[index];
    }


    public static final int[] zodiacIcons = new int[]{
            R.drawable.zodiac_1,
            R.drawable.zodiac_2,
            R.drawable.zodiac_3,
            R.drawable.zodiac_4,
            R.drawable.zodiac_5,
            R.drawable.zodiac_6,
            R.drawable.zodiac_7,
            R.drawable.zodiac_8,
            R.drawable.zodiac_9,
            R.drawable.zodiac_10,
            R.drawable.zodiac_11,
            R.drawable.zodiac_12
    };
    /**
     * Same fallback as getName: an out-of-range index yields the first icon.
     */
    public static int getIconRes(int index){
        if(index < 0 || index >= zodiacIcons.length){
            return zodiacIcons[0];
        }
        return zodiacIcons[index];
    }

    public static final int[] zodiacTitles = new int[]{
            R.string.zodiac_1,
            R.string.zodiac_2,
            R.string.zodiac_3,
            R.string.zodiac_4,
            R.string.zodiac_5,
            R.string.zodiac_6,
            R.string.zodiac_7,
            R.string.zodiac_8,
            R.string.zodiac_9,
            R.string.zodiac_10,
            R.string.zodiac_11,
            R.string.zodiac_12,
    };
    /**
     * Same fallback: an out-of-range index yields the first title resource.
     */
    public static int getTitleRes(int index){
        if(index < 0 || index >= zodiacTitles.length){
            return zodiacTitles[0];
        }
        return zodiacTitles[index];
    }

}
