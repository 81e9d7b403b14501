// Stand-in for the io.geewit bean utility: hands on to Spring's BeanUtils.copyProperties.
package io.geewit.core.utils.reflection;

public final class BeanUtils {

    private BeanUtils() {
    }

    public static void copyProperties(Object source, Object target, String... ignoreProperties) {
        org.springframework.beans.BeanUtils.copyProperties(source, target, ignoreProperties);
    }
}
