/*
 * Gives the analyzers a reading layer over perflib's snapshot model. A dump is parsed through a
 * memory-mapped buffer, and instance fields are then read by name. Class names from both JVM and
 * Android dumps are converted to Java source form, so every name compared against ExcludedRefs or
 * a constant such as "android.app.Activity" must be written that way. asString rebuilds the text
 * of a String instance from its backing array, which lets keys stored in the heap be compared.
 */
package com.meituan.banma.probe.leaklink;

import com.squareup.haha.perflib.ArrayInstance;
import com.squareup.haha.perflib.ClassInstance;
import com.squareup.haha.perflib.ClassObj;
import com.squareup.haha.perflib.HprofParser;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.Snapshot;
import com.squareup.haha.perflib.Type;
import com.squareup.haha.perflib.io.MemoryMappedFileBuffer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Reads an HPROF heap dump (the parsing is perflib's, from the haha package) and the values of its
 * objects.
 */
public final class HeapUtils {
    /**
     * The order matches the descriptor letters "ZCFDBSIJ" below, one position for one letter, so
     * the two must be changed together.
     */
    private static final String[] PRIMITIVES = {"boolean", "char", "float", "double", "byte", "short", "int", "long"};

    private HeapUtils() {
    }

    public static Snapshot open(File heapDump) throws IOException {
        return new HprofParser(new MemoryMappedFileBuffer(heapDump)).parse();
    }

    public static Object fieldValue(Instance instance, String fieldName) {
        // Class objects and arrays have no instance fields, so they give null, as does a missing
        // field.
        if (!(instance instanceof ClassInstance)) {
            return null;
        }
        for (ClassInstance.FieldValue value : ((ClassInstance) instance).getValues()) {
            // The first matching name wins. When a class and its superclass declare the same name,
            // whichever getValues lists first is returned.
            if (value.getField().getName().equals(fieldName)) {
                return value.getValue();
            }
        }
        return null;
    }

    /**
     * The class's name as Java writes it: JVM dumps name classes "java/util/ArrayList" and
     * "[Ljava/lang/Object;", Android dumps "java.util.ArrayList" and "java.lang.Object[]".
     */
    public static String name(ClassObj classObj) {
        String name = classObj.getClassName();
        int dimensions = 0;
        // Counts leading '[' to get the array depth, so "[[I" gives 2.
        while (dimensions < name.length() && name.charAt(dimensions) == '[') {
            dimensions++;
        }
        if (dimensions > 0) {
            String element = name.substring(dimensions);
            int primitive = "ZCFDBSIJ".indexOf(element.charAt(0));
            // Example traces: "[Ljava/lang/Object;" has depth 1, and stripping 'L' and ';' then
            // swapping slashes gives "java.lang.Object[]". "[[I" becomes "int[][]". Names without
            // '[' only have '/' replaced by '.'.
            name = element.charAt(0) == 'L' ? element.substring(1, element.length() - 1)
                    : primitive >= 0 ? PRIMITIVES[primitive] : element;
        }
        StringBuilder builder = new StringBuilder(name.replace('/', '.'));
        for (int i = 0; i < dimensions; i++) {
            builder.append("[]");
        }
        return builder.toString();
    }

    public static ClassObj findClass(Snapshot snapshot, String className) {
        ClassObj classObj = snapshot.findClass(className);
        // Tries the dotted Android form first, then the slashed form used by JVM dumps.
        return classObj != null ? classObj : snapshot.findClass(className.replace('.', '/'));
    }

    public static String className(Instance instance) {
        if (instance instanceof ClassObj) {
            return name((ClassObj) instance);
        }
        ClassObj classObj = instance.getClassObj();
        if (classObj != null) {
            return name(classObj);
        }
        if (instance instanceof ArrayInstance) {
            Type type = ((ArrayInstance) instance).getArrayType();
            // An array without a class object is named from its element type: Type.INT gives
            // "int[]" and object arrays give "java.lang.Object[]".
            return (type == Type.OBJECT ? "java.lang.Object" : type.name().toLowerCase()) + "[]";
        }
        return "?";
    }

    public static boolean isInstanceOf(ClassObj classObj, String className) {
        // Walks the superclass chain and compares Java-form names, so className must be dotted,
        // for example "java.lang.ref.Reference".
        for (ClassObj c = classObj; c != null; c = c.getSuperClassObj()) {
            if (name(c).equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text of a java.lang.String: its chars (Android, older JVMs) or its bytes and coder (newer
     * JVMs).
     */
    public static String asString(Object stringObject) {
        if (!(stringObject instanceof Instance)) {
            return null;
        }
        Object value = fieldValue((Instance) stringObject, "value");
        if (!(value instanceof ArrayInstance)) {
            return null;
        }
        ArrayInstance array = (ArrayInstance) value;
        if (array.getArrayType() == Type.CHAR) {
            Object count = fieldValue((Instance) stringObject, "count");
            Object offset = fieldValue((Instance) stringObject, "offset");
            // Strings with offset and count fields share a char array. Without those fields, the
            // whole array is read from index 0.
            int start = offset instanceof Integer ? (Integer) offset : 0;
            int length = count instanceof Integer ? (Integer) count : array.getValues().length - start;
            return new String(array.asCharArray(start, length));
        }
        Object[] values = array.getValues();
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (Byte) values[i];
        }
        Object coder = fieldValue((Instance) stringObject, "coder");
        // A coder of 0, or no coder field, means Latin-1; any other value decodes the bytes as
        // UTF-16 little-endian.
        boolean latin1 = !(coder instanceof Byte) || (Byte) coder == 0;
        return new String(bytes, latin1 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16LE);
    }

    public static List<Instance> instancesOf(Snapshot snapshot, String className) {
        ClassObj classObj = findClass(snapshot, className);
        // An unknown class gives an empty list, so callers can loop without checking for null.
        return classObj == null ? Collections.<Instance>emptyList() : classObj.getInstancesList();
    }
}
