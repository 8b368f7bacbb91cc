/*
 * Saves one Serializable object per file in the app's private files directory and reads it back
 * with Java object streams, through one lazily created shared instance. Failures never reach the
 * caller: load gives null, and save only prints the stack trace.
 */
package com.solritix.smartcar.utils.storage;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 将对象序列化保存在应用私有目录的文件中
 */
public class FileStorage {

    private static FileStorage instance;

    public static synchronized FileStorage getInstance() {
        if (instance == null) {
            instance = new FileStorage();
        }
        return instance;
    }

    /**
     * 读取文件中保存的对象, 文件不存在或无法读取时返回null
     */
    public Object load(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将对象写入文件, 覆盖原有内容
     */
    public void save(Context context, String fileName, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
