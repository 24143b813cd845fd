package collection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Builds fixed lists for constants. */
public final class ListFactory {
    private ListFactory() {}

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }
}
