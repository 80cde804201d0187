package prinodor.miui.reflect;

import android.app.ActivityThread;
import android.app.Application;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Reflect utilities. It provides functions that could be used to find and invoke member fields and
 * methods, and also for creating new instances of classes.
 */
public class ReflectUtils {
    /**
     * Static helpers only; no instances.
     */
    private ReflectUtils() {
    }

    /** Class name suffix of an array */
    private static final String ARRAY_SUFFIX = "[]";
    /** Field name of the enclosing instance reference in a non-static inner class */
    private static final String SURROUNDING_THIS_POINTER = "this$0";

    /** Boot class loader of Java runtime */
    private static final ClassLoader BOOT_CLASS_LOADER = ClassLoader.getSystemClassLoader()
            .getParent();

    /** Classes of primitive types */
    private static Class<?>[] PRIMITIVE_CLASSES = {
        Boolean.TYPE,
        Byte.TYPE,
        Character.TYPE,
        Short.TYPE,
        Integer.TYPE,
        Long.TYPE,
        Float.TYPE,
        Double.TYPE
    };

    /** Additional field collection of objects */
    private static final WeakHashMap<Object, HashMap<String, Object>> sAdditionalFields
            = new WeakHashMap<Object, HashMap<String, Object>>();

    /**
     * Get the class loader that should be used by default.<br/>
     * It looks at the current application first, and then the current thread's context, and finally
     * falls back to the boot class loader.
     *
     * @return The class loader that is selected by default to load and use classes.
     */
    public static ClassLoader getDefaultClassLoader() {
        // The order is application loader, then thread context loader, then boot loader. Each step
        // is taken only when the previous one is null, including an application whose
        // getClassLoader() returns null.
        final Application currentApp = ActivityThread.currentApplication();
        ClassLoader loader = (currentApp == null) ? null : currentApp.getClassLoader();
        if (loader == null && (loader = Thread.currentThread().getContextClassLoader()) == null) {
            loader = BOOT_CLASS_LOADER;
        }
        return loader;
    }

    /**
     * Get the {@link Class} object associated with the string class name using the specified
     * {@link ClassLoader}.<br/>
     *
     * @param className The full qualified name associated to the Class object.
     * @param classLoader {@link ClassLoader} to be used, using the default one if this is null.
     * @return The {@link Class} object with the specified class name.
     * @throws ClassNotFoundException if no class with the specified qualified name can be found.
     */
    public static Class<?> forName(final String className, final ClassLoader classLoader)
            throws ClassNotFoundException {
        Class<?> clazz = null;

        // A null or empty name returns null instead of throwing ClassNotFoundException.
        if (className == null || "".equals(className)) {
            return clazz;
        }

        final ClassLoader definedLoader;

        if (classLoader != null) {
            definedLoader = classLoader;
        } else {
            definedLoader = getDefaultClassLoader();
        }

        // Primitive names go first because Class.forName does not load names such as "int".
        if ((clazz = resolvePrimitiveClassName(className)) == null) {
            // Source-style array names are peeled one "[]" at a time. For "int[][]", "int[]"
            // recurses to "int", and each level wraps the result with a zero-length array's class,
            // giving int[][]. JVM names such as "[I" skip this branch and go to Class.forName,
            // which also initializes the class it loads.
            if (className.endsWith(ARRAY_SUFFIX)) {
                // Array class name, to deal with it in a different way.
                final String componentName = className.substring(0, className.length()
                        - ARRAY_SUFFIX.length());
                // The recursion passes definedLoader, so every level uses the same loader.
                final Class<?> componentClass = forName(componentName, definedLoader);
                // The zero-length array exists only to obtain its Class.
                clazz = Array.newInstance(componentClass, 0).getClass();
            } else {
                // Normally we just get the class object.
                clazz = Class.forName(className, true, definedLoader);
            }
        }

        return clazz;
    }

    /**
     * Resolve the primitive class name in the primitive map. The primitive class names are the
     * names of primitive types ({@link Byte#TYPE} and so on).
     *
     * @param className the primitive class name in string.
     * @return Found primitive class associated to the class name string, or <code>null</code> if no
     *         association is found.
     */
    public static Class<?> resolvePrimitiveClassName(final String className) {
        Class<?> result = null;

        // The longest primitive name, "boolean", has 7 characters, so longer names skip the scan.
        // Only the eight listed types match, so "void" returns null. A null name throws
        // NullPointerException.
        if (className.length() < 8) {
            for (int i = 0; i < PRIMITIVE_CLASSES.length; i++) {
                Class<?> clazz = PRIMITIVE_CLASSES[i];
                if (clazz.getName().equals(className)) {
                    result = clazz;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Try to find a field by name in the declared fields of specified class, which can also be found
     * in the super classes.
     *
     * @param clazz The class to be used for search.
     * @param fieldName The name of the field to be found.
     * @return The field found.
     * @throws NoSuchFieldException if field cannot be found in the whole hierarchy of class.
     */
    public static Field findField(Class<?> clazz, final String fieldName)
            throws NoSuchFieldException {
        // Walks clazz and then its superclasses only, not interfaces. The first class that
        // declares the name wins, so a subclass field hides a same-named superclass field.
        Field field = null;
        NoSuchFieldException ex = null;

        while (clazz != null) {
            try {
                field = clazz.getDeclaredField(fieldName);
                // Made accessible so that callers can read and write private and protected fields.
                field.setAccessible(true);
                break;
            } catch (NoSuchFieldException e) {
                // The last miss is kept and rethrown if no class in the chain declares the field.
                ex = e;
                clazz = clazz.getSuperclass();
            }
        }

        if (field == null) {
            throw ex;
        }
        return field;
    }


    public static Field findField(final String className, final String fieldName)
            throws NoSuchFieldException, ClassNotFoundException {
        // The class name is resolved with getDefaultClassLoader(). An unknown class throws
        // ClassNotFoundException before any field search.
        return findField(forName(className, null), fieldName);
    }

    /**
     * Get the class corresponding to the given parameter type.
     *
     * @param paramTypes parameter type information, should be {@link Class} or the string class name.
     * @return The parameter type
     * @throws ClassNotFoundException if the parameter type cannot be found
     */
    private static Class<?>[] getParamTypes(final Object... paramTypes)
            throws ClassNotFoundException {
        // Empty input gives an empty array, which matches a no-argument method. String entries use
        // Class.forName(String), so the loader of ReflectUtils is used rather than
        // getDefaultClassLoader(). Primitive names like "int" are not accepted there; pass
        // int.class instead.
        final Class<?>[] paramClasses = new Class<?>[paramTypes.length];

        for (int i = 0; i < paramTypes.length; i++) {
            final Object type = paramTypes[i];
            // Every failure is reported as ClassNotFoundException so the public overloads can turn
            // it into NoSuchMethodException.
            if (type == null) {
                throw new ClassNotFoundException("paramter type must not be null");
            } else if (type instanceof Class) {
                paramClasses[i] = (Class<?>) paramTypes[i];
            } else if (type instanceof String) {
                try {
                    paramClasses[i] = Class.forName((String) type);
                } catch (ClassNotFoundException e) {
                    throw new ClassNotFoundException("paramter type is not found - " + type);
                }
            } else {
                throw new ClassNotFoundException("paramter type should be Class or String");
            }
        }

        return paramClasses;
    }

    /**
     * Try to find an exactly matched method by name and parameter types in the declared methods of
     * specified class, which can also be found in the super classes of the given class.
     *
     * @param clazz The class to be used for search.
     * @param methodName The name of the method to be found.
     * @param paramTypes The parameter type list information of the method, it should be an object
     *            or string sequence corresponding to parameter type. Element should be {@link Class}
     *            or string.
     * @return The method found.
     * @throws NoSuchMethodException if method cannot be found
     */
    public static Method findMethodExact(final Class<?> clazz, final String methodName,
            final Object... paramTypes) throws NoSuchMethodException {
        try {
            // When all entries are Class objects, Java picks the Class<?>... overload instead, so
            // this one handles String or mixed entries.
            return findMethodExact(clazz, methodName, getParamTypes(paramTypes));
        } catch (ClassNotFoundException e) {
            throw new NoSuchMethodException("parameter type error when find method "
                    + methodName + " in class " + clazz.getName());
        }
    }

    /**
     * Try to find an exactly matched method by name and parameter types in the declared methods of
     * specified class, which can also be found in the super classes of the given class.
     *
     * @param clazz The class to be used for search.
     * @param methodName The name of the method to be found.
     * @param paramTypes The parameter type list information of the method.
     * @return The method found.
     * @throws NoSuchMethodException if the specified method cannot be found in the whole hierarchy
     *             of the class.
     */
    public static Method findMethodExact(Class<?> clazz, final String methodName,
            final Class<?>... paramTypes) throws NoSuchMethodException {
        // The first class up the superclass chain that declares the signature wins; interfaces are
        // not searched. Invoking the result on an instance still dispatches to the receiver's
        // override.
        Method method = null;
        NoSuchMethodException ex = null;

        while (clazz != null) {
            try {
                // getDeclaredMethod needs the exact parameter types; a subtype or a boxed type
                // does not match.
                method = clazz.getDeclaredMethod(methodName, paramTypes);
                method.setAccessible(true);
                break;
            } catch (NoSuchMethodException e) {
                ex = e;
                clazz = clazz.getSuperclass();
            }
        }

        if (method == null) {
            throw ex;
        }

        return method;
    }

    public static Method findMethodExact(final String className, final String methodName,
            final Object... paramTypes) throws NoSuchMethodException, ClassNotFoundException {
        return findMethodExact(forName(className, null), methodName, paramTypes);
    }

    public static Method findMethodExact(final String className, final String methodName,
            final Class<?>... paramTypes) throws NoSuchMethodException, ClassNotFoundException {
        return findMethodExact(forName(className, null), methodName, paramTypes);
    }

    /**
     * Check whether the target parameter type is assignable to that of from.
     *
     * @param paramTypes The parameter type array of target.
     * @param paramTypesFrom The parameter type array of from.
     * @return Whether the target parameter type is assignable to that of from.
     */
    private static boolean isAssignable(final Class<?>[] paramTypes,
            final Class<?>[] paramTypesFrom) {
        // Both arrays must have the same length, and each target parameter must accept the
        // corresponding given type. A primitive accepts its own box, as Method.invoke unboxes:
        // int.class accepts Integer.class (the boxed default of a one-element int array).
        // Example: (Object, CharSequence) accepts (String, String), but (String) does not accept
        // (Object).
        boolean result = false;

        if (paramTypes.length == paramTypesFrom.length) {
            result = true;
            for (int i = 0; i < paramTypes.length; i++) {
                if (paramTypesFrom[i] == null ? paramTypes[i].isPrimitive()
                        : !paramTypes[i].isAssignableFrom(paramTypesFrom[i]) && !(paramTypes[i].isPrimitive()
                        && Array.get(Array.newInstance(paramTypes[i], 1), 0).getClass() == paramTypesFrom[i])) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }


    /**
     * Find a matched method in the declared methods of specified class, which can also be found in
     * the super classes.
     *
     * @param clazz The class to be used for search.
     * @param methodName The name of the method to be found.
     * @param paramTypes The parameter type list information of the method.
     * @return The first matching method found.
     * @throws NoSuchMethodException if no matched method can be found.
     */
    public static Method findMethodBestMatch(final Class<?> clazz, final String methodName,
            final Class<?>... paramTypes) throws NoSuchMethodException {
        // Subclasses are searched before superclasses. Within a class, the first declared method
        // with that name whose parameters accept the given types is returned. getDeclaredMethods
        // has no fixed order, so when several overloads accept the types, the one picked is not
        // guaranteed.
        Method method = null;
        Class<?> targetClass = clazz;

        while (targetClass != null) {
            for (Method targetMethod : targetClass.getDeclaredMethods()) {
                if (targetMethod.getName().equals(methodName)
                        && isAssignable(targetMethod.getParameterTypes(), paramTypes)) {
                    method = targetMethod;
                    method.setAccessible(true);
                    break;
                }
            }
            if (method != null) {
                break;
            } else {
                targetClass = targetClass.getSuperclass();
            }
        }

        if (method == null) {
            throw new NoSuchMethodException("Cannot find such method " + methodName
                    + " in class " + clazz.getName());
        }

        return method;
    }

    /**
     * Try to find a matched method in the declared methods of specified class, which can also be
     * found in the super class of given class.
     *
     * @param clazz The class to be used for search.
     * @param methodName The name of the method to be found.
     * @param paramTypes The parameter type list information of the method, it should be an object
     *            sequence corresponding to parameter type. Element should be {@link Class} or string.
     * @return The method found.
     * @throws NoSuchMethodException if no matched method can be found.
     */
    public static Method findMethodBestMatch(final Class<?> clazz, final String methodName,
            final Object... paramTypes) throws NoSuchMethodException {
        try {
            return findMethodBestMatch(clazz, methodName, getParamTypes(paramTypes));
        } catch (ClassNotFoundException e) {
            throw new NoSuchMethodException("parameter type error when find method " + methodName
                    + " in class " + clazz.getName());
        }
    }

    public static Method findMethodBestMatch(final String className, final String methodName,
            final Object... paramTypes) throws NoSuchMethodException, ClassNotFoundException {
        return findMethodBestMatch(forName(className, null), methodName, paramTypes);
    }

    public static Method findMethodBestMatch(final String className, final String methodName,
            final Class<?>... paramTypes) throws NoSuchMethodException, ClassNotFoundException {
        return findMethodBestMatch(forName(className, null), methodName, paramTypes);
    }

    /**
     * Get array of class corresponding to the given member parameters.
     *
     * @param args The member parameters of any type.
     * @return Array of {@link Class} object for each of the parameter.
     */
    private static Class<?>[] getParamTypesFromArguments(final Object... args) {
        // These are the runtime classes of the arguments, so primitives appear boxed and a null
        // argument gives a null entry. Example: ("a", 5) gives {String.class, Integer.class}.
        Class<?> clazzes[] = new Class<?>[args.length];

        for (int i = 0; i < args.length; i++) {
            clazzes[i] = (args[i] == null ? null : args[i].getClass());
        }

        return clazzes;
    }

    /**
     * Invoke a method of the specified receiver with the given name and parameters, which can be
     * found in the super class of the given class.
     *
     * @param clazz The class of the receiver object.
     * @param receiver The receiver object.
     * @param methodName The name of the method.
     * @param args The parameter array of the method.
     * @return The return value of the invoked method.
     * @throws NoSuchMethodException if no matched method can be found.
     * @throws IllegalArgumentException if the receiver refers an object that is not an instance of
     *             the class or interface declaring the underlying method (or of a subclass); or if
     *             the number of actual and formal parameters differ; or if an unwrapping conversion
     *             for primitive arguments fails; or if, after possible unwrapping, a parameter value
     *             cannot be converted to the corresponding formal parameter type by a method
     *             invocation conversion; or if this method is an instance
     *             method and the specified receiver is null.
     * @throws InvocationTargetException if the underlying method throws an exception.
     */
    public static Object invokeMethod(final Class<?> clazz, final Object receiver,
            final String methodName, final Object... args) throws NoSuchMethodException,
            IllegalArgumentException, InvocationTargetException {
        // The lookup uses clazz, while the call dispatches on receiver, which is null for a static
        // method. IllegalAccessException is wrapped as unchecked because the found method was made
        // accessible.
        try {
            return findMethodBestMatch(clazz, methodName, getParamTypesFromArguments(args))
                    .invoke(receiver, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Invoke a method of the specified receiver with the given name and parameters, which can be
     * found in the super class of it's own class.
     *
     * @param className The name of the class of receiver.
     * @param receiver The receiver object.
     * @param methodName The name of the method to be invoked.
     * @param args The member parameters of the method.
     * @return The return value of the invoked method.
     * @throws NoSuchMethodException if no matched method can be found.
     * @throws IllegalArgumentException if the receiver refers an object that is not an instance of
     *             the class or interface declaring the underlying method (or of a subclass); or if
     *             the number of actual and formal parameters differ; or if an unwrapping conversion
     *             for primitive arguments fails; or if, after possible unwrapping, a parameter value
     *             cannot be converted to the corresponding formal parameter type by a method
     *             invocation conversion; or if this method is an instance
     *             method and the specified receiver is null.
     * @throws InvocationTargetException if the underlying method throws an exception.
     * @throws ClassNotFoundException if the class of receiver cannot be found.
     */
    public static Object invokeMethod(final String className, final Object receiver,
            final String methodName, final Object... args) throws NoSuchMethodException,
            IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
        return invokeMethod(forName(className, null), receiver, methodName, args);
    }

    /**
     * Try to find an exactly matched constructor by parameter types in the declared constructors of
     * specified class, which can also be found in the super classes of the given class.
     *
     * @param clazz The class to be used for search.
     * @param paramTypes The parameter type list information of the method, it should be an object or
     *            string sequence corresponding to parameter type. Element should be {@link Class}
     *            or string.
     * @return The constructor found.
     * @throws NoSuchMethodException if the specified constructor cannot be found in the whole
     *             hierarchy of the class.
     */
    public static Constructor<?> findConstructorExact(final Class<?> clazz,
            final Object... paramTypes) throws NoSuchMethodException {
        try {
            return findConstructorExact(clazz, getParamTypes(paramTypes));
        } catch (ClassNotFoundException e) {
            throw new NoSuchMethodException("parameter type error when find constructor in class "
                    + clazz.getName());
        }
    }

    public static Constructor<?> findConstructorExact(Class<?> clazz,
            final Class<?>... paramTypes) throws NoSuchMethodException {
        // Superclasses are searched too, so a constructor found on a superclass creates an
        // instance of that superclass, not of clazz.
        Constructor<?> constructor = null;
        NoSuchMethodException ex = null;

        while (clazz != null) {
            try {
                // Only exact parameter types match, as with getDeclaredMethod.
                constructor = clazz.getDeclaredConstructor(paramTypes);
                constructor.setAccessible(true);
                break;
            } catch (NoSuchMethodException e) {
                ex = e;
                clazz = clazz.getSuperclass();
            }
        }

        if (constructor == null) {
            throw ex;
        }

        return constructor;
    }

    public static Constructor<?> findConstructorExact(final String className,
            final Object... paramTypes) throws NoSuchMethodException, ClassNotFoundException {
        return findConstructorExact(forName(className, null), paramTypes);
    }

    public static Constructor<?> findConstructorExact(final String className,
            final Class<?>... paramTypes) throws NoSuchMethodException, ClassNotFoundException {
        return findConstructorExact(forName(className, null), paramTypes);
    }

    /**
     * Try to find a best matched constructor by parameter types in the public constructors of
     * specified class, which can also be found in the super classes of the given class.
     *
     * @param clazz The class to be used for search.
     * @param paramTypes The parameter type list information of the method, it should be an object or
     *            string sequence corresponding to parameter type. Element should be {@link Class}
     *            or string.
     * @return The constructor found.
     * @throws NoSuchMethodException if the specified constructor cannot be found in the whole
     *             hierarchy of the class.
     */
    public static Constructor<?> findConstructorBestMatch(final Class<?> clazz,
            final Class<?>... paramTypes) throws NoSuchMethodException {
        // Follows the same search order as findMethodBestMatch, and a constructor taken from a
        // superclass builds that superclass, not clazz.
        Constructor<?> constructor = null;
        Class<?> targetClass = clazz;

        while (targetClass != null) {
            // getConstructors lists only public constructors, so non-public ones are never matched
            // here, unlike in findConstructorExact.
            for (Constructor<?> targetConstructor : targetClass.getConstructors()) {
                if (isAssignable(targetConstructor.getParameterTypes(), paramTypes)) {
                    constructor = targetConstructor;
                    constructor.setAccessible(true);
                    break;
                }
            }
            if (constructor != null) {
                break;
            } else {
                targetClass = targetClass.getSuperclass();
            }
        }

        if (constructor == null) {
            throw new NoSuchMethodException("Cannot find such constructor in class "
                    + clazz.getName());
        }

        return constructor;
    }

    public static Constructor<?> findConstructorBestMatch(final Class<?> clazz,
            final Object... paramTypes) throws NoSuchMethodException {
        try {
            return findConstructorBestMatch(clazz, getParamTypes(paramTypes));
        } catch (ClassNotFoundException e) {
            throw new NoSuchMethodException("parameter type error when find constructor in class "
                    + clazz.getName());
        }
    }

    public static Constructor<?> findConstructorBestMatch(final String className,
            final Class<?>... paramTypes) throws NoSuchMethodException, ClassNotFoundException {
        return findConstructorBestMatch(forName(className, null), paramTypes);
    }

    public static Constructor<?> findConstructorBestMatch(final String className,
            final Object... paramTypes) throws NoSuchMethodException, ClassNotFoundException {
        return findConstructorBestMatch(forName(className, null), paramTypes);
    }

    /**
     * Create a new instance of the given class, using the specified parameters.
     *
     * @param clazz The class of the instance to be created.
     * @param args The member parameters, used to match the suitable constructor.
     * @return The instance just created.
     * @throws NoSuchMethodException if no matched constructor can be found in the corresponding
     *             class.
     * @throws IllegalArgumentException if the number of actual and formal parameters differ; or if
     *             an unwrapping conversion for primitive arguments fails; or if, after possible
     *             unwrapping, a parameter value cannot be converted to the corresponding formal
     *             parameter type by a method invocation conversion.
     * @throws InstantiationException if the class that declares the underlying constructor
     *             represents an abstract class.
     * @throws InvocationTargetException if the underlying constructor throws an exception.
     */
    public static Object newInstance(final Class<?> clazz, final Object... args)
            throws NoSuchMethodException, IllegalArgumentException, InstantiationException,
            InvocationTargetException {
        // The constructor is chosen from the arguments' runtime classes. Example:
        // newInstance(StringBuilder.class, "x") may pick either the String or the CharSequence
        // constructor, since both accept String.
        try {
            return findConstructorBestMatch(clazz, getParamTypesFromArguments(args)).newInstance(
                    args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Create new instance of the given class, using the specified parameters.
     *
     * @param className The name of the class to be instantiated.
     * @param args The member parameters, used to match the suitable constructor.
     * @return The instance just created.
     * @throws NoSuchMethodException if no matched constructor can be found in the corresponding
     *             class.
     * @throws IllegalArgumentException if the number of actual and formal parameters differ; or if an
     *             unwrapping conversion for primitive arguments fails; or if, after possible
     *             unwrapping, a parameter value cannot be converted to the corresponding formal
     *             parameter type by a method invocation conversion.
     * @throws InstantiationException if the class that declares the underlying constructor represents
     *             an abstract class.
     * @throws InvocationTargetException if the underlying constructor throws an exception.
     * @throws ClassNotFoundException if the class cannot be found with the given name.
     */
    public static Object newInstance(final String className, final Object... args)
            throws NoSuchMethodException, IllegalArgumentException, InstantiationException,
            InvocationTargetException, ClassNotFoundException {
        return newInstance(forName(className, null), args);
    }

    /**
     * Set the field of the specified object by it's name using the given value.
     *
     * @param clazz The class of the object
     * @param object The object to be set with.
     * @param name The name of the field.
     * @param value The new value of the field.
     * @throws IllegalArgumentException if the specified object is not an instance of the class or
     *             interface declaring the underlying field (or a subclass or implementor thereof), or
     *             if an unwrapping conversion fails.
     * @throws NoSuchFieldException if no field can be found with the given name in the whole
     *             hierarchy of the class.
     */
    public static void setObjectField(final Class<?> clazz, final Object object,
            final String name, final Object value) throws IllegalArgumentException,
            NoSuchFieldException {
        try {
            // findField searches superclasses, so inherited private fields can be set too; object
            // is ignored for a static field.
            findField(clazz, name).set(object, value);
        } catch (IllegalAccessException e) {
            // This should not happen, since we have already set the accessible flag.
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the value of a field in the given object, by field name with specified object class
     * information.
     *
     * @param clazz The class of the object.
     * @param object The object, from where the field value to be retrieved.
     * @param name The name of the field.
     * @return The field value retrieved.
     * @throws IllegalArgumentException if the specified object is not an instance of the class or
     *             interface declaring the underlying field (or a subclass or implementor thereof).
     * @throws NoSuchFieldException if no field can be found with the given name in the whole
     *             hierarchy of the class.
     */
    public static Object getObjectField(final Class<?> clazz, final Object object, final String name)
            throws IllegalArgumentException, NoSuchFieldException {
        try {
            // Primitive values come back boxed, so an int field is returned as an Integer.
            return findField(clazz, name).get(object);
        } catch (IllegalAccessException e) {
            // This should not happen, since we have already set the accessible flag.
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the "this" reference of a non-static inner class.
     *
     * @param obj The non-static inner class object.
     * @return The "this" reference of the inner class.
     * @throws IllegalArgumentException if the this reference of the specified object is not an
     *             instance of the class or interface declaring the underlying field (or a subclass or
     *             implementor thereof)
     * @throws NoSuchFieldException If this is null, meaning the specified object is not an inner
     *             class.
     */
    public static Object getSurroundingThis(final Object obj) throws IllegalArgumentException,
            NoSuchFieldException {
        // Searches obj's runtime class and its superclasses, so a subclass of an inner class still
        // finds the inherited reference. A null obj throws NullPointerException.
        return getObjectField(obj.getClass(), obj, SURROUNDING_THIS_POINTER);
    }

    /**
     * Get the {@link Field} object representing the declared field of specific class by the given
     * name. And also the returned field's accessible attribute is set true, using the
     * {@link Field#setAccessible(boolean)} method.
     *
     * @param clazz The class to be searched.
     * @param name The name of the field.
     * @return The {@link Field} object representing the declared field.
     * @throws NoSuchFieldException if the {@link Field} object corresponding to the given name
     *             cannot be found.
     */
    public static Field getDeclaredField(final Class<?> clazz, final String name)
            throws NoSuchFieldException {
        // Only clazz itself is searched, unlike findField, which also walks superclasses.
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Get the {@link Field} object representing the field of specific class by the given type.<br/>
     * It will throw {@link NoSuchFieldException} if there are more than one matching field found or
     * no matched field can be found. And also the returned field's accessible attribute is set true,
     * using the {@link Field#setAccessible(boolean)} method.
     *
     * @param clazz The class to be searched.
     * @param type The type of the field.
     * @return The {@link Field} object representing the declared field.
     * @throws NoSuchFieldException if the {@link Field} object corresponding to the given type
     *             cannot be found.
     */
    public static Field getDeclaredField(final Class<?> clazz, final Class<?> type)
            throws NoSuchFieldException {
        // Only clazz's own fields are searched, and the match must be unique: two fields of the
        // type throw an exception naming both.
        Field[] fields = clazz.getDeclaredFields();
        Field result = null;

        for (Field field : fields) {
            if (field.getType() == type || type.isAssignableFrom(field.getType())) {
                if (result != null) {
                    // More than one matched field found, not good either.
                    throw new NoSuchFieldException("More than one matched field found: "
                            + result.getName() + " and " + field.getName());
                } else {
                    result = field;
                }
            }
        }

        if (result == null) {
            // No matched field found.
            throw new NoSuchFieldException("No such field found of type " + type.getName());
        }

        result.setAccessible(true);

        return result;
    }

    /**
     * Get the {@link Field} object representing the field of specific class by the given object
     * value.<br/>
     * The first field holding the given value is returned, and {@link NoSuchFieldException} is
     * thrown if no matched field can be found. And also the returned field's accessible attribute is
     * set true, using the {@link Field#setAccessible(boolean)} method.
     *
     * @param clazz The class to be searched, it can be left null, if holder is not.
     * @param holder The object holding the field, it can be left null, if clazz is not. When this
     *            method is used, at least one of the clazz and holder should not be null.
     * @param value The value of the field.
     * @return The field object representing the field with the specified value.
     * @throws NoSuchFieldException if the {@link Field} object corresponding to the given value
     *             cannot be found.
     * @throws IllegalArgumentException if both of the clazz and holder is null.
     */
    public static Field getDeclaredField(final Class<?> clazz, final Object holder,
            final Object value) throws NoSuchFieldException, IllegalArgumentException {
        Field[] fields;
        Field result = null;

        if (clazz == null && holder == null) {
            // This is the package's IllegalArgumentException, not java.lang's.
            throw new IllegalArgumentException("clazz and holder cannot be all null");
        } else {
            // A non-null clazz takes precedence over holder's class, and superclass fields are not
            // searched.
            fields = (clazz == null ? holder.getClass() : clazz).getDeclaredFields();
        }

        for (Field field : fields) {
            field.setAccessible(true);
            if (holder == null && !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object targetValue;
            try {
                // For a static field holder is ignored, so static fields are compared too.
                targetValue = field.get(holder);
            } catch (IllegalAccessException e) {
                // This should not happen, since we have already set the accessible flag.
                throw new RuntimeException(e);
            }
            // Uses identity comparison, not equals(): an equal but distinct object does not match,
            // and a null value matches the first field that holds null.
            if (targetValue == value) {
                result = field;
                break;
            }
        }

        if (result == null) {
            // No matched field found.
            throw new NoSuchFieldException("No such field found of value " + value);
        }

        result.setAccessible(true);

        return result;
    }

    /**
     * Get the {@link Field} object representing the declared field of specific class, which can be
     * matched with name or type. And also the returned field's accessible attribute is set true,
     * using the {@link Field#setAccessible(boolean)} method.
     *
     * @param clazz The class to be searched.
     * @param name The name of the field.
     * @param type The type of the field.
     * @return The field object representing the declared field.
     * @throws NoSuchFieldException if the {@link Field} object corresponding to the given name or
     *             type cannot be found.
     */
    public static Field getDeclaredField(Class<?> clazz, final String name,
            final Class<?> type) throws NoSuchFieldException {
        Field[] fields = clazz.getDeclaredFields();
        Field result = null;

        // A name match returns at once, and the type is not checked against it.
        if (name != null) {
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    result = field;
                    result.setAccessible(true);
                    return result;
                }
            }
        }

        // Reached when name is null or not declared. With both name and type null, the method
        // returns null rather than throwing.
        if (type != null) {
            for (Field field : fields) {
                if (field.getType() == type || type.isAssignableFrom(field.getType())) {
                    if (result != null) {
                        throw new NoSuchFieldException("More than one matched field found: "
                                + result.getName() + " and " + field.getName());
                    } else {
                        result = field;
                    }
                }
            }
            if (result == null) {
                throw new NoSuchFieldException("No such field found of type " + type.getName());
            }
            result.setAccessible(true);
        }

        return result;
    }

    /**
     * Replace all of the old value to new value on the fields of specified object.<br/>
     * Fields declared in the clazz and its super classes will be updated.
     *
     * @param clazz The class to find fields, when this is null, the class will be resolved using
     *            receiver's getClass() method.
     * @param receiver The receiver object
     * @param oldValue The old field value to be replaced.
     * @param newValue The new field value to replace the old one.
     * @throws IllegalArgumentException if both of the clazz and receiver is null.
     */
    public static void updateField(Class<?> clazz, final Object receiver, final Object oldValue,
            final Object newValue) throws IllegalArgumentException, IllegalAccessException {
        if (clazz == null && receiver == null) {
            throw new IllegalArgumentException("clazz and holder cannot be all null");
        }

        // A non-null clazz is used as is, so fields declared in receiver's subclasses below clazz
        // are not touched.
        clazz = clazz == null ? receiver.getClass() : clazz;

        while (clazz != null) {
            // Every field in clazz and its superclasses holding the identical oldValue (==) is
            // replaced, static fields included. A null oldValue replaces every field that is
            // currently null.
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    if ((receiver != null || Modifier.isStatic(field.getModifiers()))
                            && field.get(receiver) == oldValue) {
                        field.set(receiver, newValue);
                    }
                } catch (IllegalAccessException e) {
                    // This should not happen, as we have set the accessible flag
                    throw new RuntimeException(e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Copy the value of fields in the src object to dest object. A shallow copy will only copy the
     * values of fields in the current class, while a deep copy will copy values of fields in super
     * classes recursively.
     *
     * @param src The source object whose fields value are to be copied.
     * @param dest The dest object whose fields value are to be set.
     * @param deepCopy Whether the field value should be copied recursively, i.e., the super classes
     *            fields are included.
     * @return The dest object whose fields value are set.
     * @throws IllegalArgumentException if the src and dest object cannot be cast to of the same
     *             class.
     */
    public static Object copyObjectFields(final Object src, final Object dest,
            final boolean deepCopy) throws IllegalArgumentException {
        // In the first branch dest is src's class or a subclass of it, so src's Field objects
        // apply to dest directly. Otherwise fields are paired by name.
        if (src.getClass().isAssignableFrom(dest.getClass())) {
            try {
                // A deep copy walks all superclasses, while a shallow copy covers only fields
                // declared by src's own class, not inherited ones. Static fields other than
                // static final constants are included either way.
                if (deepCopy) {
                    Class<?> clazz = src.getClass();
                    while (clazz != null) {
                        for (Field field : clazz.getDeclaredFields()) {
                            field.setAccessible(true);
                            if (!Modifier.isStatic(field.getModifiers())
                                    || !Modifier.isFinal(field.getModifiers())) {
                                field.set(dest, field.get(src));
                            }
                        }
                        clazz = clazz.getSuperclass();
                    }
                } else {
                    for (Field field : src.getClass().getDeclaredFields()) {
                        field.setAccessible(true);
                        if (!Modifier.isStatic(field.getModifiers())
                                || !Modifier.isFinal(field.getModifiers())) {
                            field.set(dest, field.get(src));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                // This should not happen, as we have set the accessible flag
                throw new RuntimeException(e);
            }
        } else {
            // Filled from dest's class upward. A later put overwrites an earlier one, so if dest's
            // class and a superclass both declare a name, the superclass field is the one kept.
            HashMap<String, Field> fieldMap = new HashMap<String, Field>();
            Class<?> clazz = dest.getClass();

            while (clazz != null) {
                for (Field field : clazz.getDeclaredFields()) {
                    fieldMap.put(field.getName(), field);
                }
                clazz = clazz.getSuperclass();
            }

            try {
                if (deepCopy) {
                    clazz = src.getClass();
                    while (clazz != null) {
                        for (Field srcField : clazz.getDeclaredFields()) {
                            srcField.setAccessible(true);
                            // Source fields with no same-named dest field are skipped. A
                            // same-named field of an incompatible type makes Field.set throw
                            // java.lang.IllegalArgumentException.
                            Field destField = fieldMap.get(srcField.getName());
                            if (destField != null && (!Modifier.isStatic(destField.getModifiers())
                                    || !Modifier.isFinal(destField.getModifiers()))) {
                                destField.setAccessible(true);
                                destField.set(dest, srcField.get(src));
                            }
                        }
                        clazz = clazz.getSuperclass();
                    }
                } else {
                    for (Field srcField : src.getClass().getDeclaredFields()) {
                        srcField.setAccessible(true);
                        Field destField = fieldMap.get(srcField.getName());
                        if (destField != null && (!Modifier.isStatic(destField.getModifiers())
                                || !Modifier.isFinal(destField.getModifiers()))) {
                            destField.setAccessible(true);
                            destField.set(dest, srcField.get(src));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                // This should not happen, as we have set the accessible flag
                throw new RuntimeException(e);
            }
        }

        return dest;
    }

    /**
     * Set an additional field of object by name.<br/>
     * It will first check whether the object exists in the host collection. If no associated field
     * collection is found for the object, it will just create one and put it in the host map.
     *
     * @param object The object to be set with the new field and value.
     * @param fieldName The name of the field.
     * @param value The value of the field.
     * @return The old value of the field, null will be returned if the field is set the first time.
     * @throws NullPointerException if either of the object or fieldName is null.
     * @see ReflectUtils#getAdditionalField(Object, String)
     * @see ReflectUtils#removeAdditionalField(Object, String)
     */
    public static Object setAdditionalField(final Object object, final String fieldName,
            final Object value) {
        // The host map is a WeakHashMap, so an object's extra fields go away once the object is no
        // longer strongly reachable, provided none of the stored values refers back to it. Keys
        // are compared with equals() and hashCode(), so equal objects share one field map.
        if (object == null) {
            throw new NullPointerException("object must not be null");
        }

        if (fieldName == null) {
            throw new NullPointerException("fieldName must not be null");
        }

        // Get the object map corresponding to the object.
        HashMap<String, Object> objectFields;

        // The global lock covers only finding or creating the per-object map. The put happens
        // under that map's own lock, so different objects do not contend with each other.
        synchronized (sAdditionalFields) {
            objectFields = sAdditionalFields.get(object);
            if (objectFields == null) {
                objectFields = new HashMap<String, Object>();
                sAdditionalFields.put(object, objectFields);
            }
        }

        // Get the object field value map, and update the value.
        synchronized (objectFields) {
            // Returns the previous value, or null if there was none; storing null is allowed.
            return objectFields.put(fieldName, value);
        }
    }

    /**
     * Get the value of an additional field on specified object
     *
     * @param object The object to get field value from.
     * @param fieldName The name of the field.
     * @return The field value if set, or null if not set.
     * @throws NullPointerException if either of the object or fieldName is null.
     * @see ReflectUtils#setAdditionalField(Object, String, Object)
     * @see ReflectUtils#removeAdditionalField(Object, String)
     */
    public static Object getAdditionalField(final Object object, final String fieldName) {
        if (object == null) {
            throw new NullPointerException("object must not be null");
        }

        if (fieldName == null) {
            throw new NullPointerException("fieldName must not be null");
        }

        // Get the object map corresponding to the object.
        HashMap<String, Object> objectFields;

        // Null is returned both when the field was never set and when it was set to null.
        synchronized (sAdditionalFields) {
            objectFields = sAdditionalFields.get(object);
            if (objectFields == null) {
                return null;
            }
        }

        // Get the object field value map, and read the value.
        synchronized (objectFields) {
            return objectFields.get(fieldName);
        }
    }

    /**
     * Remove the value of an additional field on specified object
     *
     * @param object The object to get field value from.
     * @param fieldName The name of the field.
     * @return The field value if set, or null if not set.
     * @throws NullPointerException if either of the object or fieldName is null.
     * @see ReflectUtils#setAdditionalField(Object, String, Object)
     * @see ReflectUtils#getAdditionalField(Object, String)
     */
    public static Object removeAdditionalField(final Object object, final String fieldName) {
        if (object == null) {
            throw new NullPointerException("object must not be null");
        }

        if (fieldName == null) {
            throw new NullPointerException("fieldName must not be null");
        }

        // Get the object map corresponding to the object.
        HashMap<String, Object> objectFields;

        synchronized (sAdditionalFields) {
            // The per-object map is left in place even when it becomes empty, and goes only when
            // its key is collected.
            objectFields = sAdditionalFields.get(object);
            if (objectFields == null) {
                return null;
            }
        }

        // Get the object field value map, and remove the value.
        synchronized (objectFields) {
            return objectFields.remove(fieldName);
        }
    }
}
