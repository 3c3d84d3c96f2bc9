/*
 * Builds reflection Type objects for nested generic types. Each builder level holds a raw class
 * and the arguments added to it. beginSubType opens a child level linked to its parent, and
 * endSubType folds the child's type into the parent and returns the parent. build works only on
 * the top level, and a level with no arguments yields its plain Class.
 */
package com.image.detect.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 泛型类型构造器，例如 DataResponse<List<ProductAdvert>>：
 * newInstance(DataResponse.class).beginSubType(List.class).addTypeParam(ProductAdvert.class).endSubType().build()
 */
public class TypeBuilder {
    private final Class<?> raw;
    private final TypeBuilder parent;
    /**
     * Arguments in the order added; each becomes one position in the resulting type's argument
     * list.
     */
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw, TypeBuilder parent) {
        this.raw = raw;
        this.parent = parent;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw, null);
    }

    // 开始一个嵌套的泛型参数
    public TypeBuilder beginSubType(Class<?> raw) {
        return new TypeBuilder(raw, this);
    }

    public TypeBuilder addTypeParam(Type type) {
        args.add(type);
        return this;
    }

    // 结束嵌套的泛型参数，并加入到上一级
    public TypeBuilder endSubType() {
        if (parent == null) {
            throw new IllegalStateException("endSubType without beginSubType");
        }
        // The child's finished type is appended as the parent's next argument, so sibling sub
        // types keep the order of the calls.
        parent.args.add(getType());
        return parent;
    }

    public Type build() {
        if (parent != null) {
            throw new IllegalStateException("beginSubType without endSubType");
        }
        return getType();
    }

    /**
     * For example, List with no added parameter yields List.class itself, while List plus String
     * yields a parameterized type with raw type List and arguments [String].
     */
    private Type getType() {
        if (args.isEmpty()) {
            return raw;
        }
        return new ParameterizedTypeImpl(raw, args.toArray(new Type[0]));
    }

    private static class ParameterizedTypeImpl implements ParameterizedType {
        private final Class<?> raw;
        private final Type[] args;

        ParameterizedTypeImpl(Class<?> raw, Type[] args) {
            this.raw = raw;
            this.args = args;
        }

        @Override
        public Type[] getActualTypeArguments() {
            // Returns a copy so callers can't change the stored arguments.
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType other = (ParameterizedType) o;
            // Equal to any ParameterizedType with the same raw class, a null owner and
            // element-wise equal arguments.
            return raw.equals(other.getRawType()) && other.getOwnerType() == null
                    && Arrays.equals(args, other.getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(args) ^ raw.hashCode();
        }
    }
}
