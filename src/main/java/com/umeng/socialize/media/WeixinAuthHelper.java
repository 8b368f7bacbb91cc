/*
 * Asks the WeChat auth endpoint whether an access token and openid pair is valid, then reports the
 * answer to a UMAuthListener. A new background thread performs the HTTP GET and parses the JSON,
 * and each listener callback is handed to MainThread.run.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.UMAuthListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinAuthHelper {

    /**
     * 校验微信授权是否有效
     * 
     */
    public static void checkWeixinAuth(String access_token, String openId, final UMAuthListener listener ) {
        String url = "https://api.weixin.qq.com/sns/auth?access_token=" + access_token + "&openid="
                + openId;
        // The final copy lets the anonymous Runnable capture the URL.
        final String temp = url;
        new Thread( new Runnable() {

            @Override
            public void run() {
                // The GET blocks, which is why it runs on this separate thread.
                String result = com.umeng.socialize.net.HttpRequest.get( temp );
                try {
                    // A response that is not JSON ends in the catch below, and the listener gets
                    // onError.
                    final JSONObject temp = new JSONObject( result );
                    if ( temp != null ) {
                        com.umeng.socialize.common.MainThread.run( new Runnable() {

                            @Override
                            public void run() {
                                Map<String, String> map = new HashMap<String, String>();

                                // An absent errcode defaults to -1, so a reply without one goes to
                                // onError, as does one with errcode 40001.
                                if ( temp.optInt( "errcode", -1 ) == 0 ) {
                                    // On success the raw JSON text is returned under the key
                                    // "result".
                                    map.put( "result", temp.toString() );
                                    listener.onComplete( com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, 2, map );
                                } else {
                                    // The error message carries the full response JSON.
                                    listener.onError( com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, 2, new Throwable( temp.toString() ) );
                                }
                            }
                        } );

                    }
                } catch ( final JSONException e ) {
                    com.umeng.socialize.common.MainThread.run( new Runnable() {

                        @Override
                        public void run() {
                            listener.onError( com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, 2, e );
                        }
                    } );
                }
            }
        } ).start();
    }

}
