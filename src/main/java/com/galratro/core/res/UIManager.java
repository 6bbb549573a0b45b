/*
 * Resolves SDK resources by name at runtime in the host app's own package, so the SDK's layouts,
 * ids and strings must be merged into that package. The layout and id lookups return the raw
 * identifier, while getString also loads the text.
 */
package com.galratro.core.res;

import android.content.Context;

/** Finds the SDK's resources by name in the app's package. */
public class UIManager {
    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static String getString(Context context, String name) {
        // getIdentifier gives 0 for an unknown name, and Context.getString then throws
        // Resources.NotFoundException.
        return context.getString(getIdentifier(context, name, "string"));
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
