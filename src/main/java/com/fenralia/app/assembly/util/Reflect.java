/*
 * Wraps an object so that set can write its fields by name and be chained, searching from the
 * object's class up through its superclasses.
 */
package com.fenralia.app.assembly.util;

import java.lang.reflect.Field;

/** Writes an object's fields by name, private or inherited ones too. */
public class Reflect {
    private final Object object;

    private Reflect(Object object) {
        this.object = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    public Reflect set(String name, Object value) {
        // The nearest declaration wins: where a subclass redeclares a field, the subclass's field
        // is the one written.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // A value of the wrong type, or null for a primitive, makes Field.set throw
                // IllegalArgumentException, which passes through uncaught.
                field.set(object, value);
                return this;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + object.getClass());
    }
}
