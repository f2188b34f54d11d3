// Stand-in for Cloud Firestore's class mapper (see FirebaseFirestore): turns POJOs into field maps and back
// with Firestore's naming rules. Public fields keep their names; getX()/isX()/setX() become a property
// whose leading upper-case run is lowered (getSurahNumber -> "surahNumber", getUDID -> "udid").
// Stored values are only String, Long, Double, Boolean, null, List and Map, so copies are deep and safe.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentMapper {
    private static final int MAX_DEPTH = 500;

    private DocumentMapper() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        if (data == null) {
            throw new NullPointerException("Provided data must not be null.");
        }
        Object value = serialize(data, 0);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map or a suitable POJO object, but it was of type: "
                    + data.getClass().getName());
        }
        return (Map<String, Object>) value;
    }

    static Object serialize(Object o, int depth) {
        if (depth > MAX_DEPTH) {
            throw new IllegalArgumentException("Exceeded maximum depth of " + MAX_DEPTH
                    + ", which likely indicates there's an object cycle");
        }
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        // Short and Byte are widened to Long here. Firestore's mapper rejects every Number other
        // than Integer, Long, Double and Float, with this same unsupported-number error.
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Double || o instanceof Float) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Number) {
            throw new IllegalArgumentException("Numbers of type " + o.getClass().getSimpleName()
                    + " are not supported, please use an int, long, float or double");
        }
        if (o instanceof Character) {
            throw new IllegalArgumentException("Characters are not supported, please use Strings");
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o instanceof Map) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                result.put((String) entry.getKey(), serialize(entry.getValue(), depth + 1));
            }
            return result;
        }
        if (o instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object item : (List<?>) o) {
                result.add(serialize(item, depth + 1));
            }
            return result;
        }
        if (o instanceof Collection) {
            throw new IllegalArgumentException("Serializing Collections is not supported, please use Lists instead");
        }
        if (o.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        }
        // This stub has no special case for Date, Timestamp, GeoPoint, Blob or DocumentReference,
        // so they fall through to the public-field and getter mapping below. Firestore stores each
        // of them as its own value type. Annotations such as @Exclude and @PropertyName are also
        // ignored here, while Firestore's mapper honours them.
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            for (Field field : o.getClass().getFields()) {
                if (isProperty(field)) {
                    result.put(field.getName(), serialize(field.get(o), depth + 1));
                }
            }
            for (Method method : o.getClass().getMethods()) {
                if (isGetter(method)) {
                    result.put(propertyName(method.getName()), serialize(method.invoke(o), depth + 1));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
        return result;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> valueType) {
        return valueType.cast(deserialize(data, valueType, valueType.getName()));
    }

    static Map<String, Object> copyMap(Map<String, Object> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object o) {
        if (o instanceof Map) {
            return copyMap((Map<String, Object>) o);
        }
        if (o instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object item : (List<?>) o) {
                result.add(copy(item));
            }
            return result;
        }
        return o;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object deserialize(Object o, Type type, String path) {
        if (o == null) {
            return null;
        }
        if (type instanceof WildcardType) {
            return deserialize(o, ((WildcardType) type).getUpperBounds()[0], path);
        }
        if (type instanceof TypeVariable) {
            return copy(o);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            if (raw.isAssignableFrom(ArrayList.class)) {
                List<Object> result = new ArrayList<>();
                int i = 0;
                for (Object item : expect(o, List.class, raw, path)) {
                    result.add(deserialize(item, arguments[0], path + "[" + i++ + "]"));
                }
                return result;
            }
            if (raw.isAssignableFrom(HashMap.class)) {
                Map<String, Object> result = new HashMap<>();
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) expect(o, Map.class, raw, path)).entrySet()) {
                    result.put(entry.getKey(), deserialize(entry.getValue(), arguments[1], path + "." + entry.getKey()));
                }
                return result;
            }
            return deserialize(o, raw, path);
        }
        if (!(type instanceof Class)) {
            throw failure(path, "type " + type + " is not supported");
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) {
            return copy(o);
        }
        if (cls == String.class) {
            // This stub turns stored numbers and booleans into text for a String target.
            // Firestore's mapper accepts only a stored String and throws for any other type.
            if (o instanceof String || o instanceof Number || o instanceof Boolean) {
                return String.valueOf(o);
            }
            throw failure(path, "can't convert " + o.getClass().getName() + " to String");
        }
        if (cls == Boolean.class || cls == boolean.class) {
            return expect(o, Boolean.class, cls, path);
        }
        if (cls == Integer.class || cls == int.class) {
            return number(o, Integer.MIN_VALUE, Integer.MAX_VALUE, cls, path).intValue();
        }
        if (cls == Long.class || cls == long.class) {
            return number(o, Long.MIN_VALUE, Long.MAX_VALUE, cls, path).longValue();
        }
        // Short and byte targets are filled here. Firestore's mapper refuses to deserialize into
        // short or byte.
        if (cls == Short.class || cls == short.class) {
            return number(o, Short.MIN_VALUE, Short.MAX_VALUE, cls, path).shortValue();
        }
        if (cls == Byte.class || cls == byte.class) {
            return number(o, Byte.MIN_VALUE, Byte.MAX_VALUE, cls, path).byteValue();
        }
        if (cls == Double.class || cls == double.class) {
            return expect(o, Number.class, cls, path).doubleValue();
        }
        if (cls == Float.class || cls == float.class) {
            return expect(o, Number.class, cls, path).floatValue();
        }
        if (cls.isEnum()) {
            return Enum.valueOf((Class<Enum>) cls, expect(o, String.class, cls, path));
        }
        if (cls.isAssignableFrom(ArrayList.class)) {
            return copy(expect(o, List.class, cls, path));
        }
        if (cls.isAssignableFrom(LinkedHashMap.class)) {
            return copy(expect(o, Map.class, cls, path));
        }
        if (cls.isArray() || cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
            throw failure(path, "class " + cls.getName() + " is not supported");
        }
        return toBean((Map<String, Object>) expect(o, Map.class, cls, path), cls, path);
    }

    private static Object toBean(Map<String, Object> data, Class<?> cls, String path) {
        Object bean;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw failure(path, "class " + cls.getName() + " does not define a no-argument constructor");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method method : cls.getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class
                    && !method.isBridge() && !method.isSynthetic()) {
                setters.put(propertyName(method.getName()), method);
            }
        }
        Map<String, Field> fields = new HashMap<>();
        for (Field field : cls.getFields()) {
            if (isProperty(field) && !Modifier.isFinal(field.getModifiers())) {
                fields.put(field.getName(), field);
            }
        }
        try {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // Fields with neither a setter nor a public field are skipped, as Firestore does.
                String property = path + "." + entry.getKey();
                Method setter = setters.get(entry.getKey());
                Field field = fields.get(entry.getKey());
                if (setter != null) {
                    Object value = deserialize(entry.getValue(), setter.getGenericParameterTypes()[0], property);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(bean, value);
                    }
                } else if (field != null) {
                    Object value = deserialize(entry.getValue(), field.getGenericType(), property);
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(bean, value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
        return bean;
    }

    // Whole numbers come back as Long, others as Double; a Double is truncated, as Firestore does.
    private static Number number(Object o, long min, long max, Class<?> cls, String path) {
        Number number = expect(o, Number.class, cls, path);
        boolean inRange = number instanceof Long
                ? number.longValue() >= min && number.longValue() <= max
                : number.doubleValue() >= min && number.doubleValue() <= max;
        if (!inRange) {
            throw failure(path, "numeric value " + number + " is out of range for " + cls.getSimpleName());
        }
        return number;
    }

    private static <V> V expect(Object o, Class<V> expected, Class<?> target, String path) {
        if (!expected.isInstance(o)) {
            throw failure(path, "failed to convert value of type " + o.getClass().getName() + " to " + target.getName());
        }
        return expected.cast(o);
    }

    private static RuntimeException failure(String path, String reason) {
        return new RuntimeException("Could not deserialize object. " + reason + " (found in field '" + path + "')");
    }

    private static boolean isProperty(Field field) {
        return !Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers());
    }

    private static boolean isGetter(Method method) {
        String name = method.getName();
        return ((name.startsWith("get") && name.length() > 3) || (name.startsWith("is") && name.length() > 2))
                && method.getParameterTypes().length == 0 && method.getReturnType() != void.class
                && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class
                && !method.isBridge() && !method.isSynthetic();
    }

    // getSurahNumber -> surahNumber, getUDID -> udid, getMP3SaveName -> mp3SaveName, isActive -> active.
    private static String propertyName(String methodName) {
        int prefix = methodName.startsWith("is") ? 2 : 3;
        char[] chars = methodName.substring(prefix).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
