/*
 * Copies four R.string ids into static fields; none of the fields is final, so any of them can be
 * reassigned at run time.
 */
package resources;

import org.cocos2dx.javascript.R;

/**
 * Ids of the strings GPSavedgame reads, kept in res/values/strings.xml.
 */
public abstract class StringRes {

    public static int handleExceptionFormat = R.string.handle_exception_format;
    public static int defaultError = R.string.default_error;
    public static int metadataOpenError = R.string.metadata_open_error;
    public static int nameOpenError = R.string.name_open_error;
}
