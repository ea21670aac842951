/*
 * Constant key names for values kept in local storage.
 */
package demo.def;

/**
 * 本地存储的键
 */
public class DataDef {
    public static final String IS_NEW_USER = "is_new_user";
}
