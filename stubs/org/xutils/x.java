// Stand-in for xUtils 3 (org.xutils.x): the entry point to view injection, image loading, HTTP and the database.
package org.xutils;

import android.content.Context;

import org.xutils.db.DbManagerImpl;

public final class x {

    private static final ViewInjector VIEW = new ViewInjector();
    private static final ImageManager IMAGE = new ImageManager();
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static ImageManager image() {
        return IMAGE;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static DbManager getDb(DbManager.DaoConfig config) {
        return DbManagerImpl.getInstance(config);
    }

    /** The running application, as Android's ActivityThread knows it. */
    public static Context app() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
