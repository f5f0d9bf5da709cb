/*
 * Reads three boolean circle flags from PreferenceHelper, each defaulting to false, except that
 * the video flag is forced to true whenever VideoPaperHelper reports no support.
 */
package com.ralrazo.UI;

import com.ralrazo.sync.VideoPaperHelper;
import com.nd.calendar.common.PreferenceHelper;

public class CircleConfig
{
  public static boolean isFirstCircle(PreferenceHelper prefs)
  {
    return prefs.getBoolean("config_key_first_circle", false);
  }
  
  public static boolean isHideCircle(PreferenceHelper prefs)
  {
    return prefs.getBoolean("config_key_hide_circle", false);
  }
  
  public static boolean isHideCircleVideo(PreferenceHelper prefs)
  {
    if (!VideoPaperHelper.s_isSupport) {
      return true;
    }
    return prefs.getBoolean("config_key_hide_circle_video", false);
  }
}
