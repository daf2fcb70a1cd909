/*
 * Thin static wrappers over the analytics library. The channel comes from ChannelProvider, and
 * fetchInfo and report pass it with the given URL and site id to the StatsClient instance for the
 * context.
 */
package com.util;

import android.content.Context;

import com.analytics.sdk.core.StatsClient;
import com.analytics.sdk.util.ChannelProvider;

public class ChannelUtil {

    public static String getChannel(Context context){
        return ChannelProvider.getChannel(context);
    }

    public static String fetchInfo(String url , String siteId , Context context){
        return StatsClient.getInstance(context).fetchInfo(url , siteId , getChannel(context));
    }

    public static void report(String url , String siteId , Context context , OnStatsEverListener listener){
        StatsClient.getInstance(context).report(url , siteId , getChannel(context) , listener);
    }

}
