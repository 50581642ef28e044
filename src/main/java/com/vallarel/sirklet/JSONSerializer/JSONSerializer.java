/*
 * Converts objects to and from org.json values by reflecting over declared fields that carry
 * @Element, using each annotation's name as the JSON key. serialize dispatches on each field's
 * type, writes scalars directly, sends lists and arrays through the getJSONArray overloads, and
 * recurses into any other type as a nested object. deserialize does the reverse: it builds the
 * target with its no-argument constructor and fills each annotated field from its key, recursing
 * for nested objects and for List elements. The String, JSONArray and Base64 entry points parse
 * their text first and then delegate to these two. Failures are caught field by field, so one bad
 * field is left out or unset and the rest of the object is still processed.
 */
package com.vallarel.sirklet.JSONSerializer;

import android.util.Base64;

import com.vallarel.sirklet.data.general.SettingData;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONSerializer {
    public <T> JSONObject serialize(T object)  {
        JSONObject jo_inner=new JSONObject();
        // getDeclaredFields excludes inherited fields, so superclass members are never written.
        Field[] field_list=object.getClass().getDeclaredFields();

        for (Field f : field_list) {

            Element anno_elem=f.getAnnotation(Element.class);

            if(anno_elem!=null) {
                String str_fieldName=anno_elem.name();
                Class<?> fieldType=f.getType();

                try {
                    if (fieldType==boolean.class || fieldType==Boolean.class) {
                        jo_inner.put(str_fieldName, f.get(object));
                    } else if (fieldType==byte.class || fieldType==Byte.class) {
                        jo_inner.put(str_fieldName, f.get(object));
                    } else if (fieldType==int.class || fieldType==Integer.class) {
                        jo_inner.put(str_fieldName, f.get(object));
                    } else if (fieldType==double.class || fieldType==Double.class) {
                        jo_inner.put(str_fieldName, f.get(object));
                    } else if (fieldType.equals(String.class)) {
                        String value=(String) f.get(object);
                        jo_inner.put(str_fieldName, value);
                    } else if (fieldType.equals(List.class)) {
                        // The value goes in as a plain Object, so the List overload is chosen; it
                        // casts the value to List.
                        JSONArray ja=getJSONArray(f.get(object));
                        jo_inner.put(str_fieldName, ja);
                    } else if (fieldType.equals(String[].class)) {
                        String[] strings=(String[]) f.get(object);
                        JSONArray ja=getJSONArray(strings);
                        jo_inner.put(str_fieldName, ja);
                    } else if (fieldType.equals(Integer[].class) || fieldType.equals(int[].class)) {
                        int[] ints=(int[]) f.get(object);
                        JSONArray ja=getJSONArray(ints);
                        jo_inner.put(str_fieldName, ja);
                    } else if(fieldType.equals(SettingData[].class)) {

                        SettingData[] sds=(SettingData[]) f .get(object);
                        // Arrays.asList wraps the array so each SettingData element is serialized
                        // as a nested object by the List overload.
                        JSONArray ja=getJSONArray(Arrays.asList(sds));
                        jo_inner.put(str_fieldName, ja);
                    } else if (fieldType.equals(byte[].class)) {
                        // Bytes become a JSON array of numbers rather than a string.
                        jo_inner.put(str_fieldName, getJSONArray((byte[]) f.get(object)));
                    } else {
                        // Any other type is written as a nested object. A null value makes the
                        // recursive call throw NullPointerException on getClass(), and the empty
                        // catch below swallows it, so the key is simply absent. A null list or
                        // array is dropped the same way.
                        jo_inner.put(str_fieldName, serialize(f.get(object)));
                    }
                } catch(NullPointerException npe) {
                } catch(Exception e) {
                    // The loop carries on with the next field after printing.
                    e.printStackTrace();
                }
            }
        }
        return jo_inner;
    }

    public static JSONArray getJSONArray(Object obj) {
        JSONArray result=new JSONArray();

        List<?> list=(List<?>)obj;

        for(Object o:list) {
            if(o.getClass()==Boolean.class) {
                result.put((Boolean) o);
            } else if(o.getClass()==Byte.class) {
                result.put((Byte) o);
            } else if(o.getClass()==Integer.class) {
                result.put((Integer) o);
            } else if(o.getClass()==Double.class) {
                result.put((Double) o);
            } else if(o.getClass()==String.class) {
                result.put((String) o);
            } else {
                result.put(new JSONSerializer().serialize(o));
            }
        }

        return result;
    }

    public static JSONArray getJSONArray(String[] obj) {
        JSONArray result=new JSONArray();

        String[] strings=obj;

        for(String o:strings) {
            result.put(o);
        }

        return result;
    }

    public static JSONArray getJSONArray(int[] obj) {
        JSONArray result=new JSONArray();

        int[] strings=obj;

        for(int o:strings) {
            result.put(o);
        }

        return result;
    }

    public static JSONArray getJSONArray(byte[] obj) {
        JSONArray result=new JSONArray();

        byte[] bytes=obj;

        // Each byte is widened to int and narrowed back, so the value is kept; 0xFF is stored as
        // -1.
        for(int o:bytes) {
            byte b=(byte)o;
            result.put(b);
        }

        return result;
    }

    /**
     * The inverse of the byte[] overload. Each number is narrowed with a cast, so 255 reads back
     * as -1 and 256 as 0. An entry that is not a number prints an error and leaves 0 in that slot.
     */
    public static byte[] getJSONArray(JSONArray jsonArray) {
        byte[] value=new byte[jsonArray.length()];
        for(int i=0;i<jsonArray.length();i++) {
            try {
                value[i]=(byte)jsonArray.getInt(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }


    /**
     * Malformed text throws JSONException to the caller before any field is read.
     */
    public <T>T deserialize(Class<T> type, String inS) throws JSONException {
        return deserialize(type, new JSONObject(inS));
    }

    public <T>T deserialize(Class<T> type, JSONObject jo) throws JSONException {
        T instance = null;

        try {
            // Requires an accessible no-argument constructor. If it fails, instance stays null,
            // every field write below throws and is caught, and the method returns null.
            instance = type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        JSONObject innerJSON=jo;

        Field[] field_list=type.getDeclaredFields();

        for (Field f : field_list) {

            Element anno_elem=f.getAnnotation(Element.class);

            if(anno_elem!=null) {
                String str_fieldName=anno_elem.name();
                Class<?> fieldType=f.getType();

                try {
                    // isNull is true both for a missing key and for an explicit JSON null, so such
                    // fields keep their constructor defaults.
                    if(!innerJSON.isNull(str_fieldName)) {
                        if (fieldType==boolean.class) {
                            boolean value=innerJSON.getBoolean(str_fieldName);
                            f.setBoolean(instance, value);
                        } else if (fieldType==byte.class) {
                            // The byte is read as text and parsed, so 5 works but 300 throws
                            // NumberFormatException; the catch below prints it and leaves the
                            // field unset.
                            byte value=Byte.parseByte(innerJSON.getString(str_fieldName));
                            f.setByte(instance, value);
                        } else if (fieldType==byte[].class) {
                            JSONArray jsonArray=innerJSON.getJSONArray(str_fieldName);
                            f.set(instance, getJSONArray(jsonArray));
                        } else if (fieldType==int.class || fieldType==Integer.class) {
                            int value=innerJSON.getInt(str_fieldName);
                            f.set(instance, value);
                        } else if (fieldType==double.class) {
                            double value=innerJSON.getDouble(str_fieldName);
                            f.setDouble(instance, value);
                        } else if (fieldType.equals(List.class)) {
                            // Every array element must be a JSON object. The element class comes
                            // from the field's generic argument, so a List<Foo> field yields Foo
                            // instances. A scalar element throws ClassCastException, which is
                            // caught, and the field is not set.
                            JSONArray jsa=innerJSON.getJSONArray(str_fieldName);
                            ArrayList<Object> list=new ArrayList<>();

                            for(int i=0; i<jsa.length();i++) {
                                JSONObject each=(JSONObject) jsa.get(i);
                                Type genericType=f.getGenericType();
                                ParameterizedType stringListType=(ParameterizedType)genericType;
                                Class<?> stringListClass=(Class<?>)stringListType.getActualTypeArguments()[0];
                                System.out.println(stringListClass);
                                Object obj=deserialize(stringListClass, each);
                                list.add(obj);
                            }

                            f.set(instance, list);
                        } else if (fieldType.equals(String.class)) {
                            // get() is cast straight to String, so a JSON number here throws
                            // ClassCastException and leaves the field unset.
                            String value=(String) innerJSON.get(str_fieldName);
                            f.set(instance, value);
                        } else if(fieldType.equals(String[].class)) {
                            JSONArray jsa=innerJSON.getJSONArray(str_fieldName);
                            String[] strings=new String[jsa.length()];
                            for(int i=0; i<jsa.length();i++) {
                                // toString turns non-string elements into text, so 3 becomes "3".
                                String obj=jsa.get(i).toString();
                                strings[i]=obj;
                            }
                            f.set(instance, strings);
                        } else{
                            // Any other field type is read as a nested object of the field's
                            // declared class.
                            JSONObject value=innerJSON.getJSONObject(str_fieldName);
                            f.set(instance, deserialize(f.getType(), value));
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // Each field's failure is printed and the loop moves on to the next field.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }


    public <T> ArrayList<T> deserializeArray(Class<? extends T> type, String inS) throws JSONException {

        return deserializeArray(type, new JSONArray(inS));
    }

    /**
     * Elements that are not JSON objects, including JSON null, fail the cast and are skipped
     * silently. For example, [{...}, 5, null] yields a one-element list.
     */
    public <T> ArrayList<T> deserializeArray(Class<? extends T> type, JSONArray ja) throws JSONException {
        ArrayList<T> r=new ArrayList<>();

        for(int i=0;i<ja.length();i++) {
            try {
                JSONObject each=(JSONObject) ja.get(i);

                if(each!=null) {
                    r.add(deserialize(type, each));
                }
            } catch(ClassCastException cce) {}
        }

        return r;
    }

    /**
     * Checks only the first and last characters, with no trimming or parsing. " [1]" gives false
     * and "[x" + "]" gives true; a null string throws.
     */
    public boolean isJSONArray(String inS) {
        if(inS.startsWith("[") && inS.endsWith("]")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on invalid input, and this is not caught here.
     */
    public <T> T deserialize64(Class<T> type, String inS) throws JSONException {
        //Convert Base64 string to JSON string
        byte[] decoded=Base64.decode(inS, Base64.DEFAULT);
        // The bytes are decoded with the platform default charset before parsing.
        String content=new String(decoded);

        return deserialize(type, content);
    }
}
