// Stand-in for xUtils 3's view injector (x.view()): @ContentView layouts, @ViewInject fields and @Event listeners by reflection.
package org.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ViewInjector {

    /** Sets the activity's @ContentView layout, then injects its views and listeners. */
    public void inject(Activity activity) {
        ContentView contentView = findContentView(activity.getClass());
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectObject(activity, activity.getWindow().getDecorView());
    }

    /** Injects the views under root into the handler (a fragment, holder or dialog). */
    public void inject(Object handler, View root) {
        injectObject(handler, root);
    }

    /** Inflates the fragment's @ContentView layout into container's params and injects it; null without a layout. */
    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        ContentView contentView = findContentView(fragment.getClass());
        if (contentView == null) {
            return null;
        }
        View root = inflater.inflate(contentView.value(), container, false);
        injectObject(fragment, root);
        return root;
    }

    private static ContentView findContentView(Class<?> type) {
        for (Class<?> c = type; isAppClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView;
            }
        }
        return null;
    }

    private static boolean isAppClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.");
    }

    private static void injectObject(Object handler, View root) {
        if (root == null) {
            return;
        }
        for (Class<?> c = handler.getClass(); isAppClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                // A view that is not found leaves the field unchanged in this stub, unlike xUtils,
                // which throws for an @ViewInject id it cannot find under the root.
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                method.setAccessible(true);
                Object listener = listener(event.type(), handler, method);
                for (int id : event.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        setListener(view, event.type(), listener);
                    }
                }
            }
        }
    }

    private static void setListener(View view, Class<?> type, Object listener) {
        try {
            view.getClass().getMethod("set" + type.getSimpleName(), type).invoke(view, listener);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            LogUtil.e(view.getClass().getName() + " takes no " + type.getName());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /** A listener of the given interface whose every call goes to target, with the listener's arguments. */
    private static Object listener(Class<?> type, final Object handler, final Method target) {
        // Every call reaches the target in this stub, while xUtils drops an onClick or onItemClick
        // that follows the last one too quickly.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getName() + " -> " + target.getName();
                }
            }
            Object result;
            try {
                result = target.invoke(handler, target.getParameterTypes().length == 0 ? new Object[0] : args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (method.getReturnType() == boolean.class) {
                return result instanceof Boolean ? result : Boolean.FALSE;
            }
            return null;
        });
    }
}
