/*
 * Creates an object of the given class through its no-argument constructor after looking the class
 * up again by name; a lookup or construction failure is printed and yields null.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

public class ObjectUtil {
    public static Object newInstance(Class clazz) {
        Class threadClazz;
        try {
            threadClazz = Class.forName(clazz.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Object object = null;
        try {
            object = threadClazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
