/*
 * Inflates every layout file in src/main/res/layout by resolving its file name to an R.layout
 * field through reflection. It then finds each generated *_ViewBinding source under src/main/java,
 * builds its target with the no-argument constructor, inflates that target's layout and runs the
 * binding against it before unbinding. Errors from both passes are gathered as strings rather than
 * failing at once, so a single run lists every broken layout or binding in one assertEquals
 * against an empty list. The paths are relative, so the run depends on the working directory being
 * the module root.
 */
package com.solrovex.excluslive.ui;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.activity.maintenance.MaintenanceActivity;
import com.solrovex.excluslive.fragment.itemselector.ItemsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every layout inflates, and every screen's *_ViewBinding finds each view it requires in the layout
 * its screen inflates.
 */
public class LayoutsTest extends AppTestCase {

    /** Screens' fragments expect an AppActivity: the maintenance screen hosts them here. */
    private static View inflate(int layout) {
        // With the extras the app opens it with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceActivity.class).putExtra("message", "");
        // create() runs onCreate, so the activity can supply a themed inflater.
        MaintenanceActivity host = Robolectric.buildActivity(MaintenanceActivity.class, intent).create().get();
        // A parent with attachToRoot false lets the root's layout params resolve without adding
        // the view to the FrameLayout.
        return host.getLayoutInflater().inflate(layout, new FrameLayout(host), false);
    }

    @Test
    public void everyLayoutInflatesAndEveryBindingFindsItsViews() throws Exception {
        signIn();
        List<String> failures = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // activity_main.xml becomes the field activity_main; if no field matches, getField
                // throws NoSuchFieldException, a checked exception this catch does not take, so
                // the test fails outright.
                inflate(R.layout.class.getField(name).getInt(null));
            } catch (RuntimeException e) {
                // Inflation errors arrive wrapped, so the innermost cause is recorded.
                Throwable t = e; while (t.getCause() != null) t = t.getCause();
                failures.add(name + ": " + t);
            }
        }

        List<File> bindings = new ArrayList<>();
        collectBindings(new File("src/main/java"), bindings);
        // Keeps the scan from passing by finding nothing, as it would from another working
        // directory.
        assertTrue(bindings.size() > 50);
        for (File file : bindings) {
            // src/main/java/a/b/C_ViewBinding.java becomes the class name a.b.C_ViewBinding, and
            // dropping the suffix below gives a.b.C.
            String name = file.getPath().replace("src/main/java/", "").replace(".java", "").replace('/', '.');
            Class<?> targetClass = Class.forName(name.replace("_ViewBinding", ""));
            if (Modifier.isAbstract(targetClass.getModifiers())) {
                continue; // bound through its subclasses' bindings
            }
            try {
                Object target = targetClass.getDeclaredConstructor().newInstance();
                View source = inflate(layoutOf(target));
                // A Butter Knife binding's (target, View) constructor looks up each required view
                // and throws when one is absent.
                Unbinder binding = (Unbinder) Class.forName(name).getConstructor(targetClass, View.class)
                        .newInstance(target, source);
                binding.unbind();
            } catch (Exception e) {
                // Reflective construction wraps the binding's own error in
                // InvocationTargetException, so its cause is recorded.
                failures.add(name + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }

    private static int layoutOf(Object target) throws Exception {
        // These two screens get fixed layouts here instead of a getLayoutRes lookup.
        if (target instanceof MainActivity) {
            return R.layout.activity_main;
        }
        if (target instanceof ItemsFragment) {
            return R.layout.fragment_items;
        }
        // Walks up from the runtime class, so the most derived getLayoutRes is found first; if
        // none exists the loop ends at null and throws below.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod sees only methods declared on c itself, private ones included,
                // which is why the walk and setAccessible are needed.
                Method method = c.getDeclaredMethod("getLayoutRes");
                method.setAccessible(true);
                return (int) method.invoke(target);
            } catch (NoSuchMethodException e) {
                // declared further up
            }
        }
        throw new IllegalStateException("no layout for " + target.getClass());
    }

    /**
     * Recursive depth-first walk that keeps only files whose names end in _ViewBinding.java.
     */
    private static void collectBindings(File dir, List<File> out) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                collectBindings(file, out);
            } else if (file.getName().endsWith("_ViewBinding.java")) {
                out.add(file);
            }
        }
    }
}
