// Stand-in for the runtime's JavaObject: reflection on a wrapped object, or on a class's statics
// when the wrapped object is a Class.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(loadClass(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : loadClass(className).getConstructors()) {
            Object[] converted = convert(c, a);
            if (converted != null) {
                setObject(invoke(c, null, converted));
                return this;
            }
        }
        throw new NoSuchMethodException("No constructor of " + className + " for " + a.length + " arguments");
    }

    public Object GetField(String name) throws Exception {
        return targetClass().getField(name).get(target());
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Class<?> c = targetClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Object[] converted = m.getName().equals(name) ? convert(m, a) : null;
                if (converted != null) {
                    return invoke(m, target(), converted);
                }
            }
        }
        throw new NoSuchMethodException(targetClass().getName() + "." + name + " for " + a.length + " arguments");
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    /** A nested class may be named with dots: the last dots become '$' until the class loads. */
    private static Class<?> loadClass(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0) {
                    throw new ClassNotFoundException(name);
                }
                n = n.substring(0, dot) + '$' + n.substring(dot + 1);
            }
        }
    }

    private Class<?> targetClass() {
        Object o = getObject();
        return o instanceof Class ? (Class<?>) o : o.getClass();
    }

    private Object target() {
        return getObject() instanceof Class ? null : getObject();
    }

    private static Object invoke(Executable e, Object target, Object[] args) throws Exception {
        try {
            e.setAccessible(true);
        } catch (RuntimeException ignored) {
            // a public member of an accessible class needs no help
        }
        try {
            return e instanceof Method ? ((Method) e).invoke(target, args)
                    : ((Constructor<?>) e).newInstance(args);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            throw t instanceof Exception ? (Exception) t : ex;
        }
    }

    /** The arguments fitted to e's parameters (numbers converted), or null when they don't fit. */
    private static Object[] convert(Executable e, Object[] args) {
        Class<?>[] types = e.getParameterTypes();
        if (types.length != args.length) {
            return null;
        }
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (a == null) {
                if (t.isPrimitive()) {
                    return null;
                }
            } else if (t.isPrimitive() && a instanceof Number && t != boolean.class && t != char.class) {
                Number n = (Number) a;
                a = t == int.class ? (Object) n.intValue() : t == long.class ? (Object) n.longValue()
                        : t == double.class ? (Object) n.doubleValue() : t == float.class ? (Object) n.floatValue()
                        : t == short.class ? (Object) n.shortValue() : (Object) n.byteValue();
            } else if (!(t.isPrimitive() ? t == boolean.class && a instanceof Boolean
                    || t == char.class && a instanceof Character : t.isInstance(a))) {
                return null;
            }
            out[i] = a;
        }
        return out;
    }
}
