/*
 * Reads a field's value by reflection, lifting access checks with setAccessible. The one-argument
 * form looks only at fields declared on the object's runtime class, so an inherited field needs
 * its declaring class passed in.
 */
package demo.adchannel.utils;

import java.lang.reflect.Field;

/**
 * 读取私有字段
 */
public class ReflectionUtils {

    // 字段声明在对象自身的类上
    public static Object getPrivateField(Object target, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        return getPrivateField(target, target.getClass(), fieldName);
    }

    // 字段声明在指定的类上(如父类)
    public static Object getPrivateField(Object target, Class declaringClass, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = declaringClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
