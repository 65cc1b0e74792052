/*
 * Loads a cached value by Java deserialization of one object from the file. Any stream, I/O or
 * missing-class failure is only logged and returns null, so callers cannot tell a failed read from
 * a stored null.
 */
package clean360.nongye.cache.disk.read;

import android.util.Log;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class SerializableReadFromDisk<V extends Serializable> implements ReadFromDisk<V> {
    private final String TAG = "Serializablerfd";
    @Override
    public V readOut(File file) {
        V result = null;
        FileInputStream fis = null;
        ObjectInputStream is = null;
        try {
            fis = new FileInputStream(file);
            is = new ObjectInputStream(fis);
            // The cast is unchecked, so a stored object of another type surfaces as
            // ClassCastException at the caller.
            result = (V) is.readObject();
        } catch (StreamCorruptedException e) {
            Log.e(TAG,"读取Serialzable错误");
        } catch (IOException e) {
            Log.e(TAG,"读取Serialzable错误");
        } catch (ClassNotFoundException e) {
            Log.e(TAG,"读取Serialzable错误");
        } finally {
            IoUtils.closeSilently(is);
            // Closed separately because "is" stays null when the ObjectInputStream header read
            // fails.
            IoUtils.closeSilently(fis);
        }
        return result;
    }
}
