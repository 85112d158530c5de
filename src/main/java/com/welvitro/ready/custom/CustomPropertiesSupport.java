package com.welvitro.ready.custom;

import com.eviware.soapui.ready.virt.mock.VirtPropertyHolder;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Keeps the properties of a bean in the named properties of a model item: the property "x" of a
 * bean of class C is stored as "C@x". Values that are not text, booleans or numbers are turned
 * into text and back by the converters registered for their types.
 */
public class CustomPropertiesSupport<T> implements PropertyChangeListener {

    /**
     * Turns the values of one type into text and back.
     */
    public interface TypeConverter<V> {

        /**
         * Gets the stored text. populateAndWatchBindableObject never passes null here. Text that
         * doesn't parse, such as letters for Integer, throws out of that method.
         */
        V convert(String text);

        default String asString(V value) {
            return value == null ? null : value.toString();
        }

        /**
         * Used when the holder has no value. A null default leaves an object property null and a
         * primitive one unchanged.
         */
        default V defaultValue() {
            return null;
        }
    }

    private final VirtPropertyHolder propertyHolder;
    private final T bindableObject;
    private final boolean storeDefaults;
    private final Map<Class<?>, TypeConverter<?>> converters = new HashMap<>();
    private final Map<String, Class<?>> propertyTypes = new HashMap<>();

    /**
     * With storeDefaults, a property that the holder lacks is written with its default value.
     */
    public CustomPropertiesSupport(VirtPropertyHolder propertyHolder, T bindableObject, boolean storeDefaults) {
        this.propertyHolder = propertyHolder;
        this.bindableObject = bindableObject;
        this.storeDefaults = storeDefaults;
        // Boxed types turn missing text into null. Primitive types fall back to false or 0.
        addTypeConverter(String.class, text -> text);
        addTypeConverter(Boolean.class, text -> text == null ? null : Boolean.valueOf(text));
        addTypeConverter(boolean.class, new DefaultedConverter<>(Boolean::valueOf, false));
        addTypeConverter(Integer.class, text -> text == null ? null : Integer.valueOf(text));
        addTypeConverter(int.class, new DefaultedConverter<>(Integer::valueOf, 0));
        addTypeConverter(Long.class, text -> text == null ? null : Long.valueOf(text));
        addTypeConverter(long.class, new DefaultedConverter<>(Long::valueOf, 0L));
    }

    /**
     * Prefix of every key of the class, e.g. "Order@" for class Order. Only the simple name is
     * used, so same-named classes in different packages share keys.
     */
    public static String propertyKey(Class<?> beanClass) {
        return beanClass.getSimpleName() + "@";
    }

    /**
     * Replaces any converter already held for the type. Lookups match the exact class, not
     * supertypes.
     */
    public <V> void addTypeConverter(Class<V> type, TypeConverter<V> converter) {
        converters.put(type, converter);
    }

    @SuppressWarnings("unchecked")
    public <V> TypeConverter<V> getConverter(Class<V> type) {
        return (TypeConverter<V>) converters.get(type);
    }

    /**
     * Sets each property of the bean from the holder, then writes the bean's changes back to it.
     */
    @SuppressWarnings("unchecked")
    public void populateAndWatchBindableObject() {
        // Only properties with a converter are bound. Their types are recorded so that
        // propertyChange writes back just these.
        for (PropertyDescriptor descriptor : properties()) {
            TypeConverter<Object> converter = getConverter((Class<Object>) descriptor.getPropertyType());
            if (converter == null) {
                continue;
            }
            propertyTypes.put(descriptor.getName(), descriptor.getPropertyType());
            String key = key(descriptor.getName());
            String text = propertyHolder.getPropertyValue(key);
            Object value = text == null ? converter.defaultValue() : converter.convert(text);
            // Only a missing value is written back, and only when its default is not null.
            if (text == null && storeDefaults && value != null) {
                propertyHolder.setPropertyValue(key, converter.asString(value));
            }
            // A null can't be passed to a primitive setter, so such a property keeps the bean's
            // own value.
            if (value != null || !descriptor.getPropertyType().isPrimitive()) {
                invoke(descriptor.getWriteMethod().getName(), descriptor.getPropertyType(), value);
            }
        }
        // Added last, so the setter calls above are not written back to the holder.
        invoke("addPropertyChangeListener", PropertyChangeListener.class, this);
    }

    public void release() {
        invoke("removePropertyChangeListener", PropertyChangeListener.class, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void propertyChange(PropertyChangeEvent event) {
        Class<Object> type = (Class<Object>) propertyTypes.get(event.getPropertyName());
        // Events for unbound or unnamed properties are ignored.
        if (type != null) {
            propertyHolder.setPropertyValue(key(event.getPropertyName()), getConverter(type).asString(event.getNewValue()));
        }
    }

    private String key(String propertyName) {
        return propertyKey(bindableObject.getClass()) + propertyName;
    }

    private PropertyDescriptor[] properties() {
        try {
            // Stopping at Object leaves out getClass. Properties without both a getter and a
            // setter are dropped below.
            BeanInfo beanInfo = Introspector.getBeanInfo(bindableObject.getClass(), Object.class);
            return Arrays.stream(beanInfo.getPropertyDescriptors())
                    .filter(descriptor -> descriptor.getReadMethod() != null && descriptor.getWriteMethod() != null)
                    .toArray(PropertyDescriptor[]::new);
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only public methods are found. A bean without public
     * add/removePropertyChangeListener(PropertyChangeListener) fails with IllegalStateException.
     */
    private void invoke(String method, Class<?> parameterType, Object argument) {
        try {
            bindableObject.getClass().getMethod(method, parameterType).invoke(bindableObject, argument);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call " + method + " of " + bindableObject.getClass().getName(), e);
        }
    }

    private static class DefaultedConverter<V> implements TypeConverter<V> {
        private final Function<String, V> parse;
        private final V defaultValue;

        DefaultedConverter(Function<String, V> parse, V defaultValue) {
            this.parse = parse;
            this.defaultValue = defaultValue;
        }

        @Override
        public V convert(String text) {
            return text == null ? defaultValue : parse.apply(text);
        }

        @Override
        public V defaultValue() {
            return defaultValue;
        }
    }
}
