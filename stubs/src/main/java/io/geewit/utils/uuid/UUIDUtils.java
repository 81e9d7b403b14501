// Stand-in for the io.geewit UUID utility: random UUIDs as text without dashes.
package io.geewit.utils.uuid;

import java.util.UUID;

public final class UUIDUtils {

    private UUIDUtils() {
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
