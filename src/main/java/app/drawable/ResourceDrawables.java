/*
 * Loads drawable resources first through DrawableLoader, wrapping the context in the given theme,
 * and otherwise through ThemedResources with an explicit theme. A missing class switches the first
 * path off for the rest of the process; a NotFoundException falls back for that call only. An
 * IllegalStateException is answered with ContextCompat when the two contexts belong to different
 * packages and rethrown otherwise.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import loader.DrawableLoader;
import res.ThemedResources;
import theme.ThemedContext;

public final class ResourceDrawables {
    /**
     * Volatile so that one thread turning the first path off is seen by all others.
     */
    private static volatile boolean useFrameworkDrawables = true;
    public static Drawable getDrawable(Context context, int resId, Resources.Theme theme) {
        return loadDrawable(context, context, resId, theme);
    }
    public static Drawable getDrawableForContext(
            Context context, Context forContext, int resId) {
        // A null theme lets the target context's own theme apply on either path.
        return loadDrawable(context, forContext, resId, null);
    }
    private static Drawable loadDrawable(
            Context context, Context forThemeContext, int resId, Resources.Theme theme) {
        try {
            if (useFrameworkDrawables) {
                return getDrawableWithThemeWrapper(forThemeContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            useFrameworkDrawables = false;
        } catch (IllegalStateException e) {
            if (!context.getPackageName().equals(forThemeContext.getPackageName())) {
                return ContextCompat.getDrawable(forThemeContext, resId);
            }
            throw e;
        } catch (Resources.NotFoundException e) {
            // fall back to loading from the resources below
        }
        // Without a caller theme the fallback path takes the target context's theme.
        if (theme == null) {
            theme = forThemeContext.getTheme();
        }
        return getDrawableFromResources(forThemeContext, resId, theme);
    }
    private static Drawable getDrawableFromResources(Context context, int resId, Resources.Theme theme) {
        return ThemedResources.getDrawable(context.getResources(), resId, theme);
    }
    private static Drawable getDrawableWithThemeWrapper(
            Context forThemeContext, int resId, Resources.Theme theme) {
        Context context = forThemeContext;
        // Wrapping only happens for an explicit theme; otherwise the target context is used as it
        // is.
        if (theme != null) {
            context = new ThemedContext(context, theme);
        }
        return DrawableLoader.getDrawable(context, resId);
    }
}
