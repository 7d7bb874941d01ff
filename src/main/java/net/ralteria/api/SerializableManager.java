package net.ralteria.api;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import timber.log.Timber;

/**
 * Stores Serializable objects as private files in internal storage, named by fileId, and can read
 * them back or delete them. Failures never reach the caller: saving logs and returns, and reading
 * reports to Crashlytics and returns null. The context field must be set before any call.
 */
public class SerializableManager {

    protected Context context;

    public <T extends Serializable> void saveSerializable(T object, String fileId) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file with the same id rather than appending to
            // it.
            fos = context.openFileOutput(fileId, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            Timber.i("Files has been successfully saved " + fileId);
        } catch (Throwable e) {
            Timber.e(e,"Failed to save file " + fileId);
        } finally {
            try {
                if (oos != null) oos.close();
            } catch (Throwable e) {}
            try {
                if (fos != null) fos.close();
            } catch (Throwable e) {}
        }
    }

    /**
     * Returns null when the file is missing or cannot be read. The cast to T is unchecked, so
     * asking for the wrong type fails later at the caller.
     */
    public <T extends Serializable> T readSerializable(String fileId) {
        T object = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            File file = context.getFileStreamPath(fileId);
            // A missing file is the normal empty case: it returns null without opening a stream or
            // reporting to Crashlytics.
            if (file != null && file.exists()) {
                fis = context.openFileInput(fileId);
                ois = new ObjectInputStream(fis);
                object = (T) ois.readObject();
            }
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().log("Failed to read serializable object");
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (Throwable e) {}
            try {
                if (ois != null) ois.close();
            } catch (Throwable e) {}
        }
        return object;
    }

    public void removeSerializable(String fileId) {
        context.deleteFile(fileId);
    }
}
