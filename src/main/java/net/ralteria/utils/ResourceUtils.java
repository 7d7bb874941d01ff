/*
 * Looks up drawable and string resources by name at run time in the net.ralteria package, falling
 * back when no resource has that name.
 */
package net.ralteria.utils;

import android.content.res.Resources;

public class ResourceUtils {
    private static final String APPLICATION_PACKAGE = "net.ralteria";
    private static final String DRAWABLE_RESOURCE = "drawable";
    private static final String STRING_RESOURCE = "string";

    public static int getDrawableByName(Resources resources, String name, int defaultId) {
        // getIdentifier returns 0 for an unknown name, which selects defaultId.
        int id = resources.getIdentifier(name, DRAWABLE_RESOURCE, APPLICATION_PACKAGE);
        return id != 0 ? id : defaultId;
    }

    public static String getStringResourceByName(Resources resources, String name, Object[] args) {
        int id = resources.getIdentifier(name, STRING_RESOURCE, APPLICATION_PACKAGE);

        // A null args array uses the plain getString; otherwise args fill the string's format
        // placeholders. An unknown name comes back as it is, without applying args.
        if (args == null) {
            return id != 0 ? resources.getString(id) : name;
        }

        return id != 0 ? resources.getString(id, args) : name;
    }

    public static String getStringResourceByName(Resources resources, String name) {
        int id = resources.getIdentifier(name, STRING_RESOURCE, APPLICATION_PACKAGE);
        return id != 0 ? resources.getString(id) : name;
    }
}
