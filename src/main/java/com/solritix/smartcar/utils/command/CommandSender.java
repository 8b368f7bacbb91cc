/*
 * Plays a notification sound for a command name. The name is looked up as a raw resource; with no
 * match the system's default notification sound plays instead. A raw sound is loaded into the
 * SoundPool on its first send and played when loading completes; later sends play the cached sound
 * id at once.
 */
package com.solritix.smartcar.utils.command;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放提示音: 命令名即res/raw下的声音名, 如寻车闪灯 "find_car"、启动成功 "car_fire"、
 * 车辆事件 "s" + 事件码; 没有对应声音的命令播放系统默认通知音
 */
@SuppressWarnings("deprecation")
public class CommandSender {

    private static CommandSender instance;

    private Context context;
    /**
     * Up to four sounds can play at once on the notification stream.
     */
    private SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);
    /** 命令名 -> 已加载(或正在加载)的声音 */
    private Map<String, Integer> sounds = new HashMap<>();

    private CommandSender(Context context) {
        this.context = context;
        // 第一次发送的声音加载完成后再播放
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int soundId, int status) {
                // Status 0 means the load worked; this listener plays every successful load.
                if (status == 0) {
                    play(soundId);
                }
            }
        });
    }

    public static synchronized CommandSender getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity.
            instance = new CommandSender(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 播放命令对应的提示音
     */
    public void send(String command) {
        // getIdentifier returns 0 when no raw resource has this name.
        int resId = context.getResources().getIdentifier(command, "raw", context.getPackageName());
        if (resId == 0) {
            Ringtone ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        } else if (sounds.containsKey(command)) {
            play(sounds.get(command));
        } else {
            // Loading is asynchronous; the sound plays from the load-complete listener, not here.
            sounds.put(command, soundPool.load(context, resId, 1));
        }
    }

    private void play(int soundId) {
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
}
