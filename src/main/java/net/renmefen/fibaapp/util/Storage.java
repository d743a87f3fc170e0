/*
 * Saves and loads one object with Java serialization under a file name built from a key plus
 * CompetitionTest.getParentRoundID(). write and read each pick a location at call time: the app's
 * external cache directory when external storage is mounted writable, otherwise app-private
 * internal storage. If the storage state changes between a write and a read, the read looks in the
 * other location and gets nothing. Every failure is printed and swallowed, so read returns null
 * both for a missing file and for a bad one. Deserialization goes through openObjectInput, which
 * resolves only classes from java.lang, java.util or the app's own package.
 */
package net.renmefen.fibaapp.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class Storage {
 
    Context context;
 
    String fileKey;
    Object object;
 
    public Storage(Context context, String key) {
        this.context = context;
        // The round ID is read once, here, so the same key gives a separate file per round: key
        // "teams" with round "7" becomes file "teams7".
        this.fileKey = key + CompetitionTest.getParentRoundID();
    }

    public Storage(Context context, String key, Object obj) {
        this.context = context;
        this.fileKey = key + CompetitionTest.getParentRoundID();
        // The object to save; it stays null when the two-argument constructor is used, and write
        // would then serialize a null reference.
        this.object = obj;
    }
 
    private void writeInternal(){
        try {
            writeInternalObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 
    private void writeInternalObject() throws Exception{
        // MODE_PRIVATE replaces any existing file with the same name, so each write overwrites the
        // previous snapshot.
        FileOutputStream fos = context.openFileOutput(fileKey, Context.MODE_PRIVATE);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(object);
        os.close();
        fos.close();
    }
 
    /**
     * Null here covers a missing file, an I/O error and a rejected class alike.
     */
    private Object readInternal(){
        Object obj = null;
        try {
            obj =  readInternalObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        return obj;
    }
 
    private Object readInternalObject() throws Exception{
        FileInputStream fis = context.openFileInput(fileKey);
        try {
            ObjectInputStream is = openObjectInput(fis);
            return is.readObject();
        } finally {
            // The finally block closes the file stream whether readObject returns or throws.
            fis.close();
        }
    }
 
    /* Checks if external storage is mounted read-only */
    private static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }
 
    /* Checks if external storage is mounted */
    private static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }
 
    /**
     * True only when the state is MEDIA_MOUNTED; that state alone decides between the external and
     * internal paths.
     */
    private static boolean isSDAvailable(){
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly())
            return true;
        return false;
    }
 
    /**
     * Static, so it is shared by all instances and reassigned on every external write or read.
     */
    static File myExternalFile;
    static File myInternalFile;
 
    private void saveToExternal(){
        try {
            writeExternalObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 
    private void writeExternalObject() throws Exception{
        // The external cache directory is specific to the app, and the system may clear it, so
        // read can return null even after a successful write.
        myExternalFile = new File(context.getExternalCacheDir(), fileKey);
        FileOutputStream fos = new FileOutputStream(myExternalFile);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(object);
        os.close();
        fos.close();
    }
 
    private Object readExternal(){
        Object obj = null;
        try {
            obj = readExternalObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        return obj;
    }
 
    private Object readExternalObject() throws Exception{
        myExternalFile = new File(context.getExternalCacheDir(), fileKey);
        FileInputStream fis = new FileInputStream(myExternalFile);
        try {
            ObjectInputStream is = openObjectInput(fis);
            return is.readObject();
        } finally {
            fis.close();
        }
    }

    /**
     * The element class name is taken from desc.getName(). For "[[Ljava.lang.String;" the loop
     * counts 2 brackets, leaving "Ljava.lang.String;", which is stripped to "java.lang.String" and
     * accepted. A primitive array such as "[I" leaves "I" and goes straight to the default
     * resolution. A plain name outside the three allowed prefixes throws InvalidClassException,
     * and the read wrappers turn that into a null result.
     */
    private static ObjectInputStream openObjectInput(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                int dims = 0;
                while (dims < name.length() && name.charAt(dims) == '[') {
                    dims++;
                }
                String element = name.substring(dims);
                if (dims > 0) {
                    if (!(element.startsWith("L") && element.endsWith(";"))) {
                        return super.resolveClass(desc);
                    }
                    element = element.substring(1, element.length() - 1);
                }
                if (!element.startsWith("java.lang.") && !element.startsWith("java.util.")
                        && !element.startsWith("net.renmefen.fibaapp.")) {
                    throw new InvalidClassException(name, "Unexpected class in stored data");
                }
                return super.resolveClass(desc);
            }
        };
    }

    public void write(){
        if (isSDAvailable())
            saveToExternal();
        else
            writeInternal();
    }

    public Object read() {
        if (isSDAvailable()){
            return readExternal();
        } else {
            return readInternal();
        }
    }
}
