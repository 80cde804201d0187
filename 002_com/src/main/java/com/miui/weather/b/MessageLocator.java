/*
 * Locates the device through BaseLocator, maps the position to a city and reports to a result
 * handler with message codes. 2000 is sent when locating starts. 2002 follows with the city in its
 * data bundle, or 2003 on failure, and 2001 comes last in both cases. The factory uses the calling
 * thread's looper and starts at once. The public constructor takes an explicit looper and starts
 * nothing until restart.
 */
package com.miui.weather.b;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miui.weather.model.WeatherDataManager;

public class MessageLocator
  extends BaseLocator
{
  private GeocodeHelper geocodeHelper = new GeocodeHelper();

  private Handler resultHandler;

  public MessageLocator(Context context, Handler resultHandler, Looper looper)
  {
    super(context, looper);
    this.resultHandler = resultHandler;
  }

  /**
   * Starting only posts a message, so Baidu starts after construction returns. The calling thread
   * must have a Looper, or the Handler constructor throws.
   */
  private MessageLocator(Context context, Handler paramHandler, boolean testMode)
  {
    super(context);
    resultHandler = paramHandler;

    if (testMode)
      startTestLocation();
    else
      startLocating();
  }

  public static MessageLocator create(Context paramContext, Handler paramHandler, boolean testMode)
  {
    return new MessageLocator(paramContext, paramHandler, testMode);
  }

  /**
   * Sends 2000 on every start, including restart; test mode skips it.
   */
  @Override
  protected void startLocating()
  {
    super.startLocating();
    resultHandler.sendMessage(resultHandler.obtainMessage(2000));
  }

  @Override
  protected void handleLocation(Location location)
  {
    if (location == null)
      Log.d("GetLocationBase", "handleLocation(): location is null");

    LocationResult result = null;

    if (location != null)
    {
      this.geocodeHelper = new GeocodeHelper();
      GeocodeUtils.updateCityNameUseWeb(this.mContext, this.geocodeHelper, location);

      result = this.geocodeHelper.getLocationResult();
    }

    // Success needs a match with a non-empty name, pid and display name. A null location ends up
    // here as a failure too.
    boolean locationFailed = (result == null) ||
            TextUtils.isEmpty(result.cityName) ||
            TextUtils.isEmpty(result.cityPid) ||
            TextUtils.isEmpty(result.showName);

    if (!locationFailed)
    {
      Bundle bundle = new Bundle();

      Message msg = resultHandler.obtainMessage(2002);

      String cityName = null;
      // CITY_NAME is null when the position carries no locality extra, as with test positions.
      if (location != null && location.getExtras() != null)
      {
        cityName = location.getExtras().getString("locality");
      }

      bundle.putString("NAME", result == null ? null : result.cityName);
      bundle.putString("PID", result == null ? null : result.cityPid);
      bundle.putString("SHOWNAME", result == null ? null : result.showName);
      bundle.putString("CITY_NAME", cityName);

      msg.setData(bundle);

      this.resultHandler.sendMessage(msg);
    } else {
      this.resultHandler.sendMessage(this.resultHandler.obtainMessage(2003));

      WeatherDataManager.handleRefreshFailure(this.mContext, 2131494375);
    }

    // 2001 is sent after either outcome, always as the last message.
    this.resultHandler.sendMessage(this.resultHandler.obtainMessage(2001));

    Log.d("GetLocationBase", new StringBuilder("handleLocation() returns ").append(result == null ? "null" : result.cityName).toString());
  }

  /**
   * Posts message 1 and 2000 again. BaseLocator starts Baidu only while stop has not been called.
   */
  public void restart() { startLocating(); }
}
